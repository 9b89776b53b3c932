/*
 * Submits the user's three vehicle certification images in one request and reports acceptance,
 * rejection or a network error to AuthCarInfoView.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.request.AddCertificationCardImgParam
import com.sydelia.core.module.me.response.AddCertificationCardImgInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.me.view.AuthCarInfoView
import com.sydelia.teltevel.ui.BasePresenter

class AuthCarInfoPresenter : BasePresenter<AuthCarInfoView>() {

    /**
     * The strings are sent unchanged as imgcard, imgdrive1 and imgdrive2 with the logged-in uid.
     * The loading view is shown first and hidden in both callbacks before any result is delivered.
     */
    fun saveAuthCarInfo(imgcard: String, imgDrive1: String, imgDrive2: String) {
        mView.onShow()
        val param = AddCertificationCardImgParam()
        param.uid = PreferUserUtils.getInstance().login.uid
        param.imgcard = imgcard
        param.imgdrive1 = imgDrive1
        param.imgdrive2 = imgDrive2
        RxMineAPI.addCertificationCardImg(
            pageId, param,
            object : KJJSubscriber<AddCertificationCardImgInfo>() {
                override fun onSuccess(data: AddCertificationCardImgInfo?) {
                    super.onSuccess(data)
                    mView.onHide()
                    if (data == null) throw NullPointerException()
                    // Code 0 means accepted. Any other code passes the server's msg to
                    // carAuthFail.
                    if (data!!.code == 0) {
                        mView.carAuthSuccess()
                    } else {
                        mView.carAuthFail(data!!.msg)
                    }
                }

                // Transport errors go to onError with the throwable's message, kept apart from
                // server rejections.
                override fun onFail(throwable: Throwable?) {
                    super.onFail(throwable)
                    mView.onHide()
                    if (throwable == null) throw NullPointerException()
                    mView.onError(throwable!!.message)
                }
            })
    }
}
