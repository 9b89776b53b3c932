/*
 * Callbacks reporting whether a car authentication request succeeded or failed with a message.
 */
package com.sydelia.teltevel.me.view;

import com.sydelia.teltevel.ui.IView;

public interface AuthCarInfoView extends IView {
    void carAuthSuccess();

    void carAuthFail(String msg);

}
