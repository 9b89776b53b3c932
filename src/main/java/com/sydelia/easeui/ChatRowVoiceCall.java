package com.sydelia.easeui;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Row of a voice or video call record (a text message with the attribute is_voice_call or
 * is_video_call): the call kind as title, the message text below it.
 */
public class ChatRowVoiceCall extends EaseChatRow {

    private TextView callTypeView;
    private TextView contentView;

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_titled_text : R.layout.ease_row_sent_titled_text, this);
    }

    @Override
    protected void onFindViewById() {
        callTypeView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        callTypeView.setText(message.getBooleanAttribute("is_video_call", false)
                ? R.string.ease_video_call : R.string.ease_voice_call);
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else {
            contentView.setText("");
        }
    }

    /** Sent rows: a progress bar while sending, the failure mark when sending failed. */
    @Override
    protected void onViewUpdate(EMMessage msg) {
        if (progressBar != null) {
            progressBar.setVisibility(msg.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(msg.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
    }
}
