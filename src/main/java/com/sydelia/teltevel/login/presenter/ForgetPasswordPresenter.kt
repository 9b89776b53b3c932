/*
 * Drives the forgotten-password screen. Each method shows the view's loading state, builds a
 * request object, sends it through an Rx API with a KJJSubscriber callback and reports back to
 * ForgetPasswordView. Both methods hide loading on every outcome. They then split replies by code:
 * 0 counts as success, and any other code passes msg to a fail callback. Thrown errors go to
 * onError.
 */
package com.sydelia.teltevel.login.presenter

import com.sydelia.core.module.login.RxLoginAPI
import com.sydelia.core.module.login.request.CheckAndSendSmsParam
import com.sydelia.core.module.login.request.ResetPwdParam
import com.sydelia.core.module.login.response.CheckAndSendSmsInfo
import com.sydelia.core.module.login.response.ResetPwdInfo
import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.teltevel.login.view.ForgetPasswordView
import com.sydelia.teltevel.ui.BasePresenter

class ForgetPasswordPresenter  : BasePresenter<ForgetPasswordView>()  {

    fun submit(newPassWord:String,phone:String,validNum:String){
        mView.onShow()
        val param = ResetPwdParam()
        param.loginPwd = newPassWord
        param.phone = phone
        param.validateNum = validNum
        // The reset request goes through RxMineAPI, while the SMS request below uses RxLoginAPI.
        // validNum fills validateNum, the same field the register and SMS-login requests use for
        // the code.
        RxMineAPI.resetPassword(pageId,param,object :KJJSubscriber<ResetPwdInfo>(){
            override fun onSuccess(data: ResetPwdInfo) {
                super.onSuccess(data)
                mView.onHide()
                // A non-zero code is a failure reported in the reply, not an exception, so it
                // reaches submitFail with the server's msg rather than onError.
                if(data.code==0){
                    mView.submitSuccess(data)
                }else{
                    mView.submitFail(data.msg)
                }

            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e.message)
            }
        })
    }

   fun sendSmsCode(phone:String){
       mView.onShow()
       val param = CheckAndSendSmsParam()
       param.phone = phone
       // This uses getSms, the same call as the login screen's sendCode. The phone-entry screen
       // uses sendSms instead.
       RxLoginAPI.getSms(pageId,param,object :KJJSubscriber<CheckAndSendSmsInfo>(){
           override fun onSuccess(data: CheckAndSendSmsInfo) {
               super.onSuccess(data)
               mView.onHide()
               if(data.code==0){
                   mView.sendCodeSuccess(data)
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
