package com.sydelia.easeui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.MyEaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.sydelia.core.module.message.response.GetUserIMBasceInfoInfo;

/**
 * Notice left in place of a recalled message (a text message with the attribute
 * message_recall): "你撤回了一条消息" for an own message, "<sender> 撤回了一条消息" otherwise. The
 * sender is named by the message's nickname attribute, else by the cached profile, else by the
 * IM user name.
 */
public class EaseChatRowRecall extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_recall_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        if (message.direct() == EMMessage.Direct.SEND) {
            contentView.setText(R.string.ease_msg_recall_by_self);
        } else {
            contentView.setText(context.getString(R.string.ease_msg_recall_by_user, senderName()));
        }
    }

    private String senderName() {
        String nickname = message.getStringAttribute("nickname", null);
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        GetUserIMBasceInfoInfo.Item user = MyEaseUserUtils.getInstance().getUserInfo(message.getFrom());
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        return message.getFrom();
    }

    /** The notice has no status to show. */
    @Override
    protected void onViewUpdate(EMMessage msg) {
    }
}
