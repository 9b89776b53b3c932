/*
 * Saves the user's profile: saveUserInfo shows the loading state and copies every field, plus the
 * stored login uid, into one UpdateUserBaseInfoParam. It sends this through
 * RxMineAPI.updateUserBaseInfo, tagged with getPageId(). The subscriber hides the loading first,
 * then reports success or failure to the view.
 */
package com.sydelia.teltevel.home.presenter

import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.request.UpdateUserBaseInfoParam
import com.sydelia.core.module.me.response.UpdateUserBaseInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.home.view.SettingUserInfoView
import com.sydelia.teltevel.ui.BasePresenter

class SettingUserInfoPresenter :BasePresenter<SettingUserInfoView>(){
    /**
     * Sends the whole profile in one request. photo, mainphoto, mainHeight and mainWidh may be
     * null and are passed through unchanged.
     */
    fun saveUserInfo(city: String,province: String,photo: String?,nickname: String,
                     birthday: String, height: String, weight: String,signature: String,like: String,mainphoto:String?
                     ,mainHeight:String?,mainWidh:String?){
        mView.onShow()
        val param=UpdateUserBaseInfoParam()
        // The uid is read from the stored login when the call is made, not passed in by the
        // caller.
        param.uid=PreferUserUtils.getInstance().getLogin().uid
        param.city=city
        param.province=province
        param.photo=photo
        param.nickname=nickname
        param.birthday=birthday
        param.height=height
        param.weight=weight
        param.signature=signature
        param.like=like
        param.mainphoto=mainphoto
        param.mainphotoHeight=mainHeight
        param.mainphotoWidth=mainWidh
        RxMineAPI.updateUserBaseInfo(getPageId(),param,object : KJJSubscriber<UpdateUserBaseInfo>(){
            override fun onSuccess(data: UpdateUserBaseInfo?) {
                super.onSuccess(data)
                mView.onHide()
                // Only code 0 counts as success, and this method has no 998 branch, so every other
                // code, 998 included, reaches updateUserInfoFail. A null response throws at data!!
                // after the loading is already hidden.
                if (data!!.code==0){
                    mView.updateUserInfoSuccess()
                }else{
                    mView.updateUserInfoFail(data.msg)
                }
            }

            override fun onFail(e: Throwable?) {
                super.onFail(e)
                mView.onHide()
                // The Throwable is formatted by string interpolation, so onError always gets a
                // non-null string, and gets "null" when e is null.
                mView.onError("$e")
            }
        })
    }
}
