/*
 * Callbacks a login presenter makes on its screen: one success and failure pair for sending the
 * SMS code, one for the login.
 */
package com.sydelia.teltevel.login.view;

import com.sydelia.core.module.login.response.CheckAndSendSmsInfo;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.teltevel.ui.IView;

/**
 * Login by password or by SMS code.
 */
public interface LoginView extends IView {

    void sendCodeSuccess(CheckAndSendSmsInfo info);

    void sendCodeFail(String fail);

    void loginSuccess(LoginInfo loginInfo);

    void loginFail(String fail);
}
