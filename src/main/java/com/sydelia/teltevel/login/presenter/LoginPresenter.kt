/*
 * Backs the login screen with three requests against RxLoginAPI: fetching an SMS code, logging in
 * with that code and logging in with a password. Each method shows loading first and wraps its
 * inputs in a request object. A reply code of 0 goes to the success callback, and any other code
 * sends msg to the fail callback. Thrown errors reach onError after loading is hidden. Both login
 * paths report through the same loginSuccess and loginFail callbacks, so the view gets no sign of
 * which path produced the result.
 */
package com.sydelia.teltevel.login.presenter

import com.sydelia.core.module.login.RxLoginAPI
import com.sydelia.core.module.login.request.CheckAndSendSmsParam
import com.sydelia.core.module.login.request.LoginParam
import com.sydelia.core.module.login.request.SmsLoginParam
import com.sydelia.core.module.login.response.CheckAndSendSmsInfo
import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.teltevel.login.view.LoginView
import com.sydelia.teltevel.ui.BasePresenter

class LoginPresenter : BasePresenter<LoginView>() {
    /**
     * 获取验证码
     */
    fun sendCode(phone: String) {
        mView.onShow()
        val param = CheckAndSendSmsParam()
        param.phone = phone
        // This is the same getSms call the password-reset screen makes, with only the phone set on
        // CheckAndSendSmsParam.
        RxLoginAPI.getSms(pageId, param, object : KJJSubscriber<CheckAndSendSmsInfo>() {
            override fun onSuccess(data: CheckAndSendSmsInfo) {
                super.onSuccess(data)
                mView.onHide()
                if (data.code == 0) {
                    mView.sendCodeSuccess(data)
                } else {
                    mView.sendCodeFail(data.msg)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e.message)
            }
        })
    }

    /**
     * 验证码登录
     */
    fun smsLogin(phone: String,verifica:String) {
        mView.onShow()
        val param = SmsLoginParam()
        param.phone = phone
        // verifica fills validateNum, the field that the reset and register requests also use for
        // the SMS code.
        param.validateNum = verifica
        RxLoginAPI.smsLogin(pageId, param, object : KJJSubscriber<LoginInfo>() {
            override fun onSuccess(data: LoginInfo) {
                super.onSuccess(data)
                if (data.code == 0) {
                    mView.loginSuccess(data)
                } else {
                    mView.loginFail(data.msg)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e.message)
            }

        })
    }

    /**
     * 密码登录
     */
    fun passwordLogin(password: String,phone: String) {
        mView.onShow()
        val param = LoginParam()
        param.phone = phone
        param.loginPwd = password
        // This is the same passWordLogin call that RegisterPresenter.login makes, with phone and
        // password placed into LoginParam the same way.
        RxLoginAPI.passWordLogin(pageId, param, object : KJJSubscriber<LoginInfo>() {
            override fun onSuccess(data: LoginInfo) {
                super.onSuccess(data)
                if (data.code == 0) {
                    mView.loginSuccess(data)
                } else {
                    mView.loginFail(data.msg)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e.message)
            }

        })
    }
}
