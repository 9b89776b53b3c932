/*
 * Runs sign-up and a password login for the register screen. register sends password, SMS code and
 * phone as a RegisterParam. login sends phone and password as a LoginParam through the same
 * passWordLogin call the login screen uses. In both methods, loading is shown before the request
 * and hidden on every outcome. Code 0 selects the success callback, other codes send msg to the
 * fail callback, and thrown errors reach onError.
 */
package com.sydelia.teltevel.login.presenter

import com.sydelia.core.module.login.RxLoginAPI
import com.sydelia.core.module.login.request.LoginParam
import com.sydelia.core.module.login.request.RegisterParam
import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.module.login.response.RegisterInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.teltevel.login.view.RegisterView
import com.sydelia.teltevel.ui.BasePresenter

class RegisterPresenter : BasePresenter<RegisterView>() {
    /**
     * 注册
     */
    fun register(validNum:String,phone:String,password:String){
      mView.onShow()
        val param = RegisterParam()
        param.loginPwd = password
        param.validateNum = validNum
        param.phone = phone
        RxLoginAPI.register(pageId, param, object : KJJSubscriber<RegisterInfo>() {
            override fun onSuccess(data: RegisterInfo) {
                super.onSuccess(data)
                mView.onHide()
                if (data.code == 0) {
                    // On success the server's msg is passed along with the data, so the view can
                    // show it even when the call succeeded.
                    mView.registerSuccess(data,data.msg)
                } else {
                    mView.registerFail(data.msg)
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
     * 登录
     */
    fun login(phone:String,password: String) {
        mView.onShow()
        val param = LoginParam()
        param.loginPwd = password
        param.phone = phone
        RxLoginAPI.passWordLogin(pageId, param, object : KJJSubscriber<LoginInfo>() {
            override fun onSuccess(data: LoginInfo) {
                super.onSuccess(data)
                mView.onHide()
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
