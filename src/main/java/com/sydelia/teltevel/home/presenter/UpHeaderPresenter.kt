/*
 * Submits certification media: upHeader shows the loading state and sends the image url and the
 * video url with the stored login uid through RxMineAPI.addCertificationPeopleViode. The outcome
 * is reported to the view after the loading is hidden.
 */
package com.sydelia.teltevel.home.presenter

import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.request.AddCertificationPeopleViodeParam
import com.sydelia.core.module.me.response.AddCertificationPeopleViodeInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.home.view.UpHeaderView
import com.sydelia.teltevel.ui.BasePresenter

class UpHeaderPresenter : BasePresenter<UpHeaderView>() {


    fun upHeader(imageUrl:String,videUrl:String){
        mView.onShow()
        val param= AddCertificationPeopleViodeParam()
        // The uid comes from the stored login when the call is made.
        param.uid= PreferUserUtils.getInstance().getLogin().uid
        param.imgphoto=imageUrl
        param.videourl=videUrl

        RxMineAPI.addCertificationPeopleViode(getPageId(),param,object : KJJSubscriber<AddCertificationPeopleViodeInfo>() {
            override fun onSuccess(data: AddCertificationPeopleViodeInfo) {
                super.onSuccess(data)
                mView.onHide()
                // Code 0 calls upVideoSuccess. There is no login branch, so every other code
                // passes the server message to upVideoFail.
                if (data.code==0){
                    mView.upVideoSuccess()
                }else{
                    mView.upVideoFail(data.msg)
                }

            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                // A transport failure hides the loading and reaches onError, with e.message, which
                // may be null.
                mView.onHide()
                mView.onError(e.message)
            }

        })

    }
}
