package com.sydelia.teltevel.login.view;

import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.teltevel.ui.IView;

/**
 * Token refresh: the new login on success, the server's text otherwise. A 998 answer goes to
 * openLogin (from IView).
 */
public interface TokenView extends IView {

    void refreshTokenSuccess(LoginInfo loginInfo);

    void refreshTokenFail(String fail);

    void refreshTokenAccountNoUse(String message);
}
