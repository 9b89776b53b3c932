// Stand-in for the IM SDK's com.hyphenate.chat.EMCmdMessageBody (in-process IM stand-in).
package com.hyphenate.chat;

/**
 * A command ("transparent") message: an action string. Command messages are handed to
 * EMMessageListener.onCmdMessageReceived and never stored in a conversation.
 */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    /**
     * Marks the command for online recipients only. The stand-in keeps no offline queue for
     * commands, so every command is delivered only to a recipient that is logged in.
     */
    public void deliverOnlineOnly(boolean onlineOnly) {
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
