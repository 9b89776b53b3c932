/*
 * Publishes a post: sendPublish shows the loading state, then fills a CreateDynamicParam with the
 * text, the image string, the image size and the stored login uid. It sends the param through
 * RxParkAPI.createDynamic, tagged with getPageId(). The subscriber hides the loading on every
 * outcome, then picks one view callback from the response code.
 */
package com.sydelia.teltevel.home.presenter

import com.sydelia.core.module.part.RxParkAPI
import com.sydelia.core.module.part.request.CreateDynamicParam
import com.sydelia.core.module.part.response.CreateDynamicInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.home.view.SendPublishView
import com.sydelia.teltevel.ui.BasePresenter

class SendPublishPresenter : BasePresenter<SendPublishView>(){


    fun sendPublish(content: String,imgs:String?,height:Int,width:Int) {
        mView.onShow()
        val param= CreateDynamicParam()
        param.content=content
        param.imgs=imgs
        param.imgheight=height
        param.imgwidth=width
        param.uid=PreferUserUtils.getInstance().getLogin().uid
        RxParkAPI.createDynamic(getPageId(),param,object : KJJSubscriber<CreateDynamicInfo>() {
            override fun onSuccess(data: CreateDynamicInfo) {
                super.onSuccess(data)
                mView.onHide()
                // Code 0 reports success with the server message, and 998 opens login instead of
                // failing. Any other code reports failure with the message.
                if (data.code==0){
                    mView.sendPublisSuccess(data.msg)
                }else if(data.code==998){
                    mView.openLogin()
                }else{
                    mView.sendPublishFail(data.msg)
                }

            }
            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                // A transport failure calls both onError and sendPublishFail, so the view gets two
                // calls with the same message, which may be null.
                mView.onError(e.message)
                mView.sendPublishFail(e.message)
            }
        })
    }
}
