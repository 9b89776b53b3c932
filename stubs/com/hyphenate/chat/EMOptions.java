// Stand-in for the IM SDK's com.hyphenate.chat.EMOptions (in-process IM stand-in).
package com.hyphenate.chat;

/**
 * Client options. autoLogin keeps the last logged-in account signed in when the app starts again
 * (EMClient.init); acceptInvitationAlways is kept, but the stand-in has no contact invitations.
 */
public class EMOptions {
    private boolean acceptInvitationAlways = true;
    private boolean autoLogin = true;

    public void setAcceptInvitationAlways(boolean value) {
        this.acceptInvitationAlways = value;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }
}
