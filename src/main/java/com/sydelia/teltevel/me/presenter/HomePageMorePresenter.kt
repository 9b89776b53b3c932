/*
 * Handles the extra actions on another user's home page: blocking them, unblocking them and
 * setting a note name for them. Each method builds a request carrying the signed-in uid and the
 * target id. Each maps code 0 to a success callback, 998 to openLogin, and other codes to a
 * failure callback with the server message. addBlack and removeBlack wrap the call in
 * onShow/onHide, while reqUpNote shows no indicator.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.request.AddBlackParam
import com.sydelia.core.module.me.request.NoteNameParam
import com.sydelia.core.module.me.request.RemoveBlackParam
import com.sydelia.core.module.me.response.AddBlackInfo
import com.sydelia.core.module.me.response.NoteNameInfo
import com.sydelia.core.module.me.response.RemoveBlackInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.me.view.HomePageMoreView
import com.sydelia.teltevel.ui.BasePresenter

class HomePageMorePresenter : BasePresenter<HomePageMoreView>() {
    fun addBlack(sid:Int) {
        mView.onShow()
        val param = AddBlackParam()
        // The target user's id goes in buid, the same field removeBlack fills from its own
        // argument.
        param.buid = sid
        param.uid = PreferUserUtils.getInstance().login.uid
        RxMineAPI.addBlack(pageId, param,object : KJJSubscriber<AddBlackInfo>() {
            override fun onSuccess(data: AddBlackInfo) {
                super.onSuccess(data)
                mView.onHide()
                if (data.code == 0) {
                    mView.upBlackSuccess()
                } else if(data.code == 998){
                    mView.openLogin()
                } else {
                    mView.upBlackFail(data.msg)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e.message)
            }
        })
    }
    fun removeBlack(buid:Int) {
        mView.onShow()
        val param = RemoveBlackParam()
        param.buid = buid
        param.uid = PreferUserUtils.getInstance().login.uid
        RxMineAPI.removeBlack(pageId, param,object : KJJSubscriber<RemoveBlackInfo>() {
            override fun onSuccess(data: RemoveBlackInfo) {
                super.onSuccess(data)
                mView.onHide()
                if (data.code == 0) {
                    // Success here reports dropRelaSuccess, even though the request is the same
                    // removeBlack call that BlackListPresenter makes.
                    mView.dropRelaSuccess()
                } else if(data.code == 998){
                    mView.openLogin()
                } else {
                    mView.dropRelaFail(data.msg)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e.message)
            }
        })
    }
    fun reqUpNote(note: String,sid:Int) {
        val param = NoteNameParam()
        param.buid=sid
        param.notename = note
        param.uid = PreferUserUtils.getInstance().login.uid
        RxMineAPI.noteName(pageId, param, object : KJJSubscriber<NoteNameInfo>() {
            override fun onSuccess(data: NoteNameInfo) {
                super.onSuccess(data)
                if (data.code == 0) {
                    // The view receives the note string this method sent, not a value read back
                    // from the response, together with the server message.
                    mView.noteSuccess(note, data.msg)
                } else if(data.code == 998){
                    mView.openLogin()
                } else {
                    mView.noteFail(data.msg)
                }
            }

            // No indicator was shown, so a failure only reports the message.
            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onError(e.message)
            }
        })
    }
}
