/*
 * Logs the current user out by sending the uid stored in PreferUserUtils to RxMineAPI.logOut with
 * pageId, then maps the reply onto SettingView.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.request.LogoutParam
import com.sydelia.core.module.me.response.LogoutInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.me.view.SettingView
import com.sydelia.teltevel.ui.BasePresenter

class SettingPresenter : BasePresenter<SettingView>() {

    fun logOut() {
        mView.onShow()
        val logoutParam = LogoutParam()
        logoutParam.uid = PreferUserUtils.getInstance().login.uid
        // onHide runs before any branch. Code 0 then calls logOutSuccess, 998 opens login, and any
        // other code passes msg to logOutFail; a network failure goes to onError.
        RxMineAPI.logOut(pageId, logoutParam, object : KJJSubscriber<LogoutInfo>() {
            override fun onSuccess(data: LogoutInfo?) {
                super.onSuccess(data)
                mView.onHide()
                if (data == null) {
                    throw NullPointerException()
                }
                if (data.code == 0) {
                    mView.logOutSuccess()
                } else if (data.code == 998) {
                    mView.openLogin()
                } else {
                    mView.logOutFail(data.msg)
                }
            }

            override fun onFail(e: Throwable?) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e!!.message)
            }
        })
    }

}
