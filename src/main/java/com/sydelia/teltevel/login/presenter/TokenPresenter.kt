/*
 * Asks the server for a token through requestToken and sends the outcome to TokenView. No loading
 * state is shown or hidden around the call.
 */
package com.sydelia.teltevel.login.presenter

import com.sydelia.core.module.login.RxLoginAPI
import com.sydelia.core.module.login.request.TokenParam
import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.teltevel.login.view.TokenView
import com.sydelia.teltevel.ui.BasePresenter

class TokenPresenter  : BasePresenter<TokenView>()  {

   fun reqRefreshToken(tokenUpdate:Boolean){
      val param = TokenParam()
       // The tokenUpdate argument is stored unchanged as norefresh.
       param.norefresh = tokenUpdate
       RxLoginAPI.requestToken(pageId,param,object : KJJSubscriber<LoginInfo>(){
           override fun onSuccess(data: LoginInfo) {
               super.onSuccess(data)
               // There are three outcomes. Code 0 succeeds. Code 998 sends the view to openLogin
               // instead of reporting a failure. Any other code passes msg to refreshTokenFail.
               if(data.code==0){
                   mView.refreshTokenSuccess(data)
               }else if(data.code == 998){
                   mView.openLogin()
               }else{
                   mView.refreshTokenFail(data.msg)
               }
           }

           override fun onFail(e: Throwable) {
               super.onFail(e)
               mView.onError(e.message)
           }
       })
   }
}
