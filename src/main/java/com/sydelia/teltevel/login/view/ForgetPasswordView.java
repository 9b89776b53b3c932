package com.sydelia.teltevel.login.view;

import com.sydelia.core.module.BaseData;
import com.sydelia.core.module.login.response.CheckAndSendSmsInfo;
import com.sydelia.teltevel.ui.IView;

/**
 * Password reset: sending the SMS code, then submitting the new password.
 */
public interface ForgetPasswordView extends IView {

    void sendCodeSuccess(CheckAndSendSmsInfo info);

    void sendCodeFail(String fail);

    void submitSuccess(BaseData data);

    void submitFail(String fail);
}
