package com.sydelia.teltevel.login.view;

import com.sydelia.core.module.login.response.CheckAndSendSmsInfo;
import com.sydelia.teltevel.ui.IView;

/**
 * Phone check: sendCodeSuccess for a registered number (go to login), sendCodeRegisterSuccess
 * for a new one (a code was sent; go to register).
 */
public interface InputPhoneNumberView extends IView {

    void sendCodeSuccess(CheckAndSendSmsInfo info);

    void sendCodeRegisterSuccess(CheckAndSendSmsInfo info);

    void sendCodeFail(String fail);
}
