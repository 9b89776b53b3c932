/*
 * Requests an SMS code for the phone-number entry screen and routes the reply to
 * InputPhoneNumberView. Loading is shown before the call and hidden on every outcome.
 */
package com.sydelia.teltevel.login.presenter

import com.sydelia.core.module.login.RxLoginAPI
import com.sydelia.core.module.login.request.CheckAndSendSmsParam
import com.sydelia.core.module.login.response.CheckAndSendSmsInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.teltevel.login.view.InputPhoneNumberView
import com.sydelia.teltevel.ui.BasePresenter

class InputPhoneNumberPresenter : BasePresenter<InputPhoneNumberView>() {
    /**
     * 请求验证码
     */
    fun reqCheckSms(phone:String){
        mView.onShow()
        val param = CheckAndSendSmsParam()
        param.phone = phone
        RxLoginAPI.sendSms(pageId,param,object : KJJSubscriber<CheckAndSendSmsInfo>(){
            override fun onSuccess(data: CheckAndSendSmsInfo) {
                super.onSuccess(data)
                mView.onHide()
                // Unlike the other presenters, this reply has two success codes. Code 1 goes to
                // sendCodeSuccess and code 0 to sendCodeRegisterSuccess. Any other code, for
                // example 2, passes msg to sendCodeFail.
                if(data.code==1){
                    mView.sendCodeSuccess(data)
                }else if(data.code==0){
                    mView.sendCodeRegisterSuccess(data)
                }else{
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
}
