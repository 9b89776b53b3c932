/*
 * Searches users by nickname and sends the result to the search view. reqSearch shows the view's
 * progress state first. Every reply or failure hides it again before the result is handled: code 0
 * passes the whole response, 998 asks for login, and any other code passes the server message.
 */
package com.sydelia.teltevel.home.presenter

import com.sydelia.core.module.home.RxHomeAPI
import com.sydelia.core.module.home.request.SearchUserParam
import com.sydelia.core.module.home.response.SearchUserInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.teltevel.home.view.ISearchView
import com.sydelia.teltevel.ui.ListPresenter

class SearchPresenter : ListPresenter<ISearchView>() {

    fun reqSearch(keyWord: String) {
        mView.onShow()
        val searchUserParam = SearchUserParam()
        // The keyword is sent as given, with no paging fields set.
        searchUserParam.nickname = keyWord
        RxHomeAPI.searchUser(pageId, searchUserParam, object : KJJSubscriber<SearchUserInfo>() {
            override fun onSuccess(data: SearchUserInfo) {
                super.onSuccess(data)
                mView.onHide()
                if (data.code == 0) {
                    mView.searchSuccess(data)
                } else if (data.code == 998) {
                    mView.openLogin()
                } else {
                    mView.searchFail(data.msg)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e.message)
            }
        })
    }
}
