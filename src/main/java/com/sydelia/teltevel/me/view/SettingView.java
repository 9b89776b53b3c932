/*
 * Receives the outcome of logging out, with a message when logout fails.
 */
package com.sydelia.teltevel.me.view;

import com.sydelia.teltevel.ui.IView;

public interface SettingView extends IView {
    void logOutSuccess();

    void logOutFail(String msg);
}
