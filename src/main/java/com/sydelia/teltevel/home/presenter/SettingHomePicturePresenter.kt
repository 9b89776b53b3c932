/*
 * Sets the home page picture: setHomePicture shows the loading state and sends the image url and
 * its size, given as strings, with the stored login uid through RxHomeAPI.uploadMainImage. The
 * reply goes to the view after the loading is hidden.
 */
package com.sydelia.teltevel.home.presenter

import com.sydelia.core.module.home.RxHomeAPI
import com.sydelia.core.module.home.request.UploadMainImageParam
import com.sydelia.core.module.home.response.UploadMainImgInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.home.view.SettingHomePictureView
import com.sydelia.teltevel.ui.BasePresenter

class SettingHomePicturePresenter : BasePresenter<SettingHomePictureView>() {



    fun setHomePicture(url: String,height:String,width:String){
        mView.onShow()
        val param = UploadMainImageParam()
        param.mainImgUrl = url
        param.height=height
        param.width=width
        param.uid = PreferUserUtils.getInstance().getLogin().uid
        RxHomeAPI.uploadMainImage(getPageId(), param, object : KJJSubscriber<UploadMainImgInfo>() {
            override fun onSuccess(data: UploadMainImgInfo) {
                super.onSuccess(data)
                mView.onHide()
                // Code 0 means success and 998 opens login. Any other code passes the server
                // message to setHomePictureFail.
                if (data.code == 0) {
                    mView.setHomePictureSuccess()
                } else if(data.code==998){
                    mView.openLogin()
                } else {
                    mView.setHomePictureFail(data.msg)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                // A transport failure, unlike a rejected code, goes only to onError, and
                // setHomePictureFail is not called.
                mView.onError(e.message)
            }
        })
    }
}
