/*
 * Drives the authentication-type selection screen through two independent network calls, and
 * pushes their results to the attached AuthSelectTypeView. getAuthInfo wraps its request in
 * onShow/onHide, while reqRefreshToken runs with no loading indicator. Both branch on the response
 * code, and transport failures go to onError with the exception message.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.core.module.login.RxLoginAPI
import com.sydelia.core.module.login.request.TokenParam
import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.request.CertificationAmountConfParam
import com.sydelia.core.module.me.response.CertificationAmountConfInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.me.view.AuthSelectTypeView
import com.sydelia.teltevel.ui.BasePresenter

class AuthSelectTypePresenter : BasePresenter<AuthSelectTypeView>() {
    fun getAuthInfo() {
        // The indicator is hidden again in both callbacks, so it clears whether the request
        // answers or fails.
        mView.onShow()
        val param = CertificationAmountConfParam()
        param.uid = PreferUserUtils.getInstance().login.uid
        RxMineAPI.certificationAmountConf(pageId, param,object : KJJSubscriber<CertificationAmountConfInfo>() {
            override fun onSuccess(data: CertificationAmountConfInfo) {
                super.onSuccess(data)
                mView.onHide()
                // Any non-zero code, 998 included, goes to getAuthInfoFail here; this call has no
                // openLogin branch.
                if (data.code == 0) {
                    mView.getAuthInfoSuccess(data.conf)
                }else{
                    mView.getAuthInfoFail(data.msg)
                }            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e.message)
            }
        })
    }
    /**
     * There is no onShow/onHide pairing here. The outcome reaches the view only through
     * refreshTokenSuccess, openLogin, refreshTokenFail or onError.
     */
    fun reqRefreshToken(tokenUpdate: Boolean) {
        val param = TokenParam()
        param.norefresh = tokenUpdate
        RxLoginAPI.requestToken(pageId, param,object : KJJSubscriber<LoginInfo>() {
            override fun onSuccess(data: LoginInfo) {
                super.onSuccess(data)
                // Code 0 passes the whole LoginInfo to the view, 998 opens login, and any other
                // code passes only the server message.
                if (data.code == 0) {
                    mView.refreshTokenSuccess(data)
                } else if(data.code == 998){
                    mView.openLogin()
                } else {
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
