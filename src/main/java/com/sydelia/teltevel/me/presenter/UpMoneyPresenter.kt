/*
 * Submits a refund request from the values passed by the caller, adds the logged-in uid from
 * PreferUserUtils, and reports the result to UpMoneyView through RxMineAPI.refund.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.request.RefundParam
import com.sydelia.core.module.me.response.RefundInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.me.view.UpMoneyView
import com.sydelia.teltevel.ui.BasePresenter

class UpMoneyPresenter : BasePresenter<UpMoneyView>() {

    /**
     * Copies each argument unchanged into RefundParam under its lowercase field name, next to the
     * stored uid; certificationType goes into certificationtype.
     */
    fun refund(
        cardno: String,
        certificationType: Int,
        name: String,
        phone: String,
        why: String,
        zfbno: String
    ) {
        mView.onShow()
        val eparam = RefundParam()
        eparam.uid = PreferUserUtils.getInstance().login.uid
        eparam.cardno = cardno
        eparam.certificationtype = certificationType
        eparam.name = name
        eparam.phone = phone
        eparam.why = why
        eparam.zfbno = zfbno
        RxMineAPI.refund(
            pageId,
            eparam,
            object : KJJSubscriber<RefundInfo>() {
                // The server msg reaches the view for most codes: code 0 passes it to
                // submitUpMoneySuccess, 998 opens login instead, and any other code passes it to
                // submitUpMoneyFail. onHide runs first, so the loading state clears in each case.
                override fun onSuccess(data: RefundInfo?) {
                    super.onSuccess(data)
                    mView.onHide()
                    if (data == null) {
                        throw NullPointerException()
                    }
                    if (data.code == 0) {
                        mView.submitUpMoneySuccess(data.msg)
                    } else if (data.code == 998) {
                        mView.openLogin()
                    } else {
                        mView.submitUpMoneyFail(data.msg)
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
