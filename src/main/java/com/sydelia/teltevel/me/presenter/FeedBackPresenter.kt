/*
 * Submits feedback text and image data together with the signed-in uid. The request is wrapped in
 * the view's onShow/onHide indicator, and the result is mapped onto FeedBackView callbacks.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.request.FeedBackParam
import com.sydelia.core.module.me.response.FeedbackInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.me.view.FeedBackView
import com.sydelia.teltevel.ui.BasePresenter

class FeedBackPresenter : BasePresenter<FeedBackView>() {
    /**
     * 提交反馈
     *
     * @param content 内容
     * @param imgs 图片
     */
    fun reqFeedback(content: String, imgs: String) {
        mView.onShow()
        val param = FeedBackParam()
        param.content = content
        param.imgs = imgs
        param.uid = PreferUserUtils.getInstance().login.uid
        RxMineAPI.feedBack(pageId, param, object : KJJSubscriber<FeedbackInfo>() {
            override fun onSuccess(data: FeedbackInfo) {
                super.onSuccess(data)
                mView.onHide()
                // Code 0 forwards the server message to feedBackSuccess, and any other code except
                // 998 forwards it to feedBackFail; 998 opens login instead.
                if (data.code == 0) {
                    mView.feedBackSuccess(data.msg)
                } else if (data.code == 998) {
                    mView.openLogin()
                } else {
                    mView.feedBackFail(data.msg)
                }
            }

            // Transport errors hide the indicator before reporting, just as the success path does.
            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e.message)
            }
        })
    }
}
