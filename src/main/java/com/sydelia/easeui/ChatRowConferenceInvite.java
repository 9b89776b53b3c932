/*
 * Chat row for a conference invitation, showing a title above the message text. onInflateView,
 * onFindViewById and onSetUpView must run in that order, since each uses the views the step before
 * created. onViewUpdate later refreshes the send progress and failure marks. Subclasses change
 * only the title, by overriding titleRes.
 */
package com.sydelia.easeui;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Row of a conference invitation (a text message with a non-empty conferenceId attribute): the
 * title "会议邀请" and the invitation text.
 */
public class ChatRowConferenceInvite extends EaseChatRow {

    private TextView titleView;
    private TextView contentView;

    public ChatRowConferenceInvite(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Received and sent messages use mirrored layouts. Both must contain tv_title and
        // tv_chatcontent, or the lookups below return null and setText fails.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_titled_text : R.layout.ease_row_sent_titled_text, this);
    }

    @Override
    protected void onFindViewById() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    /** The row's title. */
    protected int titleRes() {
        // ChatRowLive overrides this to reuse the whole row with another title.
        return R.string.ease_conference_invite;
    }

    @Override
    protected void onSetUpView() {
        titleView.setText(titleRes());
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else {
            // For a non-text body this clears the view instead of leaving its previous text.
            contentView.setText("");
        }
    }

    /** Sent rows: a progress bar while sending, the failure mark when sending failed. */
    @Override
    protected void onViewUpdate(EMMessage msg) {
        // These views come from the base row and are checked because they may be absent.
        if (progressBar != null) {
            progressBar.setVisibility(msg.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(msg.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
    }
}
