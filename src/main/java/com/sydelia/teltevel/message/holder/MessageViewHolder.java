/*
 * Renders one Hyphenate conversation as a list row showing the peer's avatar and name, the unread
 * count, the last message's time, and a text digest of that message with emoticons turned into
 * images. The peer comes from the last message: its recipient when we sent it, otherwise its
 * sender. Name and avatar come either from attributes carried on a received message or from a
 * lookup through MyEaseUserUtils. Tapping the row opens a chat with the conversation id, unless
 * that id is the logged-in user.
 */
package com.sydelia.teltevel.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lemon.view.adapter.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.message.activity.ChatActivity;
import com.sydelia.teltevel.widgets.CircleImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.MyEaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;

import java.util.Date;

public class MessageViewHolder extends BaseViewHolder<EMConversation> {

    @BindView(R.id.iv_message_header)
    CircleImageView ivHeader;//头像
    @BindView(R.id.tv_message_name)
    TextView tvName;//名称
    @BindView(R.id.tv_message_content)
    TextView content;//内容
    @BindView(R.id.tv_message_time)
    TextView datetime;//时间
    @BindView(R.id.iv_UnRead)
    ImageView newMsgDisturb;//免打扰红点
    @BindView(R.id.new_msg_number)
    TextView newMsgNumber;//新消息数

    public MessageViewHolder(ViewGroup parent) {
        super(parent, R.layout.holder_message);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(EMConversation data) {
        super.setData(data);

        EMMessage message = data.getLastMessage();
        // Rows are recycled, so the avatar and name are reset before any lookup; otherwise a
        // failed or slow lookup would leave the previous conversation's values showing.
        Glide.with(itemView).load(R.mipmap.default_header).into(ivHeader);
        tvName.setText("");
        tvName.setTag(getAdapterPosition());
        try {
            // getStringAttribute throws HyphenateException when the attribute is missing; the
            // catch then looks the peer up by IM name alone.
            String nickname = message.getStringAttribute("nickname");
            // All three attributes are read before branching, so a message that has nickname but
            // no photo still lands in the catch. That catch then does the same lookup the branches
            // below would do.
            String photo = message.getStringAttribute("photo");
            String uid = message.getStringAttribute("uid");
            // For a sent message the peer is the recipient (getTo), and the message's own nickname
            // and photo attributes are not used for display.
            if(message.direct() == EMMessage.Direct.SEND){
                MyEaseUserUtils userUtils = MyEaseUserUtils.getInstance();
                userUtils.setUserAvatar(itemView.getContext(), message.getTo(), ivHeader);
                userUtils.setUserNick(message.getTo(),tvName);
            } else {
                // TextUtils.isEmpty treats null and "" alike, so only a received message with a
                // real photo URL uses its attached nickname and photo. Glide shows default_header
                // while the photo loads.
                if(!TextUtils.isEmpty(photo)){
                    Glide.with(itemView).load(photo).apply(RequestOptions.placeholderOf(R.mipmap.default_header)).into(ivHeader);
                    tvName.setText(nickname);
                }else{
                    MyEaseUserUtils userUtils = MyEaseUserUtils.getInstance();
                    userUtils.setUserAvatar(itemView.getContext(), message.getUserName(), ivHeader);
                    userUtils.setUserNick(message.getUserName(), tvName);
                }
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
            // This resolves the same peer as the try block, so a message without the attributes
            // still gets a name and avatar.
            String peer = message.direct() == EMMessage.Direct.SEND ? message.getTo() : message.getUserName();
            MyEaseUserUtils.getInstance().setUserAvatar(itemView.getContext(), peer, ivHeader);
            MyEaseUserUtils.getInstance().setUserNick(peer, tvName);
        }

        // Example: 3 unread shows "3"; 0 hides the badge with INVISIBLE, which keeps its layout
        // space so the row does not shift.
        if (data.getUnreadMsgCount() > 0) {
            // show unread message count
            newMsgNumber.setText(String.valueOf(data.getUnreadMsgCount()));
            newMsgNumber.setVisibility(View.VISIBLE);
        } else {
            newMsgNumber.setVisibility(View.INVISIBLE);
        }
        // getMsgTime is in epoch milliseconds, which is why it is wrapped in a Date for the
        // formatter.
        datetime.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
        // The digest gives a text summary for the message type, and getSmiledText turns emoticon
        // codes in it into image spans. That is why the SPANNABLE buffer type is used.
        String msgStr = EaseCommonUtils.getMessageDigest(message, itemView.getContext());
        content.setText(EaseSmileUtils.getSmiledText(itemView.getContext(), msgStr), TextView.BufferType.SPANNABLE);
    }


    @Override
    public void onItemViewClick(EMConversation data) {
        super.onItemViewClick(data);
        String userId = data.conversationId();
        // The chat title passed on is whatever tvName shows at the moment of the tap, which stays
        // empty if setData found no name.
        if (userId.equals(EMClient.getInstance().getCurrentUser())) {
            Toast.makeText(itemView.getContext(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
        } else {
            ChatActivity.Companion.startActivity(itemView.getContext(), userId, tvName.getText().toString(), "未知");
        }
    }
}
