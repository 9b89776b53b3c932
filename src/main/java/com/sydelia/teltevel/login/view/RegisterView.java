package com.sydelia.teltevel.login.view;

import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.module.login.response.RegisterInfo;
import com.sydelia.teltevel.ui.IView;

/**
 * Registration, followed by the login with the new account.
 */
public interface RegisterView extends IView {

    void registerSuccess(RegisterInfo info, String msg);

    void registerFail(String fail);

    void loginSuccess(LoginInfo loginInfo);

    void loginFail(String fail);
}
