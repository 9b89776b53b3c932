/*
 * Sends a report about another user's dynamic post for the logged-in user and passes the outcome
 * to a ReportView. reqReport shows progress, fills a TellOnParam and calls RxParkAPI.tellOn; both
 * callbacks hide progress before giving the view a success message, a login prompt for code 998, a
 * failure message, or the error's message.
 */
package com.sydelia.teltevel.part.presenter

import com.sydelia.core.module.part.RxParkAPI
import com.sydelia.core.module.part.request.TellOnParam
import com.sydelia.core.module.part.response.TellOnInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.part.view.ReportView
import com.sydelia.teltevel.ui.BasePresenter

class ReportPresenter : BasePresenter<ReportView>() {
    fun reqReport(
        type: Int,
        otherId: Int,
        reason: String?,
        imgs: String,
        dynamicid: Int,
        why: String?
    ) {
        mView.onShow()
        val param = TellOnParam()
        // TellOnParam takes type and dynamicid as strings, so both Int arguments are converted
        // here; otherId is sent as buid.
        param.type = type.toString()
        param.buid = otherId
        // reason is sent as the content field and why as the why field; imgs is passed on
        // unchanged.
        param.content = reason
        param.imgs = imgs
        param.uid = PreferUserUtils.getInstance().login.uid
        param.dynamicid = dynamicid.toString()
        param.why = why
        RxParkAPI.tellOn(pageId, param, object : KJJSubscriber<TellOnInfo>() {
            override fun onSuccess(data: TellOnInfo) {
                super.onSuccess(data)
                mView.onHide()
                if (data.code == 0) {
                    mView.reportSuccess(data.msg)
                } else if (data.code == 998) {
                    mView.openLogin()
                } else {
                    mView.reportFail(data.msg)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                // Progress is hidden before the error is shown, as it is in onSuccess.
                mView.onHide()
                mView.onError(e.message)
            }
        })
    }
}
