/*
 * Requests a payment order for a certification type, channel, month count and device id on behalf
 * of the signed-in user. The loading indicator stays up until either callback runs.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.request.OrderParam
import com.sydelia.core.module.me.response.OrderInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.me.view.PayView
import com.sydelia.teltevel.ui.BasePresenter

class PayPresenter : BasePresenter<PayView>() {
    fun getOder(certificationType: Int,channelId: String,month:Int,deviceId:String) {
        mView.onShow()
        val param = OrderParam()
        param.uid = PreferUserUtils.getInstance().login.uid
        param.certificationType = certificationType
        param.channelId = channelId
        param.month = month
        param.device = deviceId
        RxMineAPI.getOrder(pageId, param,object : KJJSubscriber<OrderInfo?>() {
            override fun onSuccess(data: OrderInfo?) {
                super.onSuccess(data)
                mView.onHide()
                // onHide has already run by the time a null body is rejected here.
                if (data == null) throw NullPointerException()
                // Only code 0 passes the whole OrderInfo on. Every other code, 998 included, goes
                // to getOrderFailj with the message.
                if (data.code == 0) {
                    mView.getOrderSuccess(data)
                } else {
                    mView.getOrderFailj(data.msg)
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
