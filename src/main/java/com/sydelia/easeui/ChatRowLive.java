package com.sydelia.easeui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Row of a live invitation (a text message whose em_conference_op attribute is "invite"): the
 * conference invitation row with the title "直播邀请".
 */
public class ChatRowLive extends ChatRowConferenceInvite {

    public ChatRowLive(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected int titleRes() {
        return R.string.ease_live_invite;
    }
}
