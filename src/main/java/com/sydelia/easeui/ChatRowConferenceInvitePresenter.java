/*
 * Presenter that EaseUI uses to build the row for a conference-invite chat message, creating a
 * ChatRowConferenceInvite for it.
 */
package com.sydelia.easeui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class ChatRowConferenceInvitePresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowConferenceInvite(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // EaseUI's default bubble-click handling runs first. Each attribute read afterwards falls
        // back to an empty string when the message lacks it.
        super.onBubbleClick(message);
        String confId = message.getStringAttribute("conferenceId", "");
        String password = message.getStringAttribute("password", "");
        String groupId = message.getStringAttribute("msg_extension", "");
    }
}
