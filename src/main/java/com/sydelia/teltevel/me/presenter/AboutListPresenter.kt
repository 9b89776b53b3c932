/*
 * Loads the logged-in user's follow list one page at a time and lets the user unfollow someone
 * from it. doRefresh restarts at page 1 and doLoadMore requests nextPager. Both send a request
 * only while isEmpty() holds, and the shared status field tells the response handler whether to
 * replace or append the list. Both focus-list callbacks set status back to STATUS_EMPTY.
 * Unfollowing is a separate request that leaves the paging fields alone.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.core.module.home.RxHomeAPI
import com.sydelia.core.module.home.request.FocusParam
import com.sydelia.core.module.home.request.RemoveFocusParam
import com.sydelia.core.module.login.response.RemoveFocusInfo
import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.response.FocusListInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.me.view.AboutView
import com.sydelia.teltevel.ui.ListPresenter

class AboutListPresenter : ListPresenter<AboutView>() {

    fun doRefresh() {
        if (isEmpty()) {
            mView.onShowRefresh()
            status = STATUS_REFRESH
            // Paging restarts at 1. pagerCount is seeded at 2 until the first successful response
            // replaces it with the server's totalPage.
            nextPager = 1
            pagerCount = 2
            reqGetRelations(nextPager)
        }
    }

    fun doLoadMore() {
        if (canLoadMore()) {
            if (isEmpty()) {
                mView.onShowLoadMore()
                status = STATUS_LOAD_MORE
                reqGetRelations(nextPager)
            }
        } else {
            // Reached when canLoadMore() is false, and no request is sent.
            mView.onNoMore()
        }
    }

    private fun reqGetRelations(page: Int) {
        val param = FocusParam()
        param.uid = PreferUserUtils.getInstance().login.uid
        param.currPage = page
        RxMineAPI.focusList(pageId, param, object : KJJSubscriber<FocusListInfo>() {
            override fun onSuccess(data: FocusListInfo?) {
                super.onSuccess(data)
                onHideView()
                if (data == null) throw NullPointerException()
                if (data!!.code == 0) {
                    // nextPager advances only on code 0, so a page that failed is requested again
                    // next time. For example, once page 1 of totalPage 3 succeeds, nextPager is 2
                    // and pagerCount is 3.
                    nextPager++
                    pagerCount = data!!.page.totalPage
                    // status still holds the mode set when the request started, so it decides
                    // between append and replace before it is reset below.
                    if (status == STATUS_LOAD_MORE) {
                        mView.getFollowListMoreSuccess(data!!.page.list)
                    } else if (status == STATUS_REFRESH) {
                        mView.getFollowListSuccess(data!!.page.list)
                    }
                } else if (data.code == 998) {
                    mView.openLogin()
                } else {
                    mView.getFollowListFail(data!!.msg)
                }
                status = STATUS_EMPTY
            }

            override fun onFail(throwable: Throwable?) {
                super.onFail(throwable)
                onHideView()
                // status is reset here as in onSuccess, so a failed request also leaves the
                // refresh or load-more state.
                status = STATUS_EMPTY
                if (throwable == null) throw NullPointerException()
                mView.onError(throwable!!.message)
            }
        })
    }

    /**
     * position is only echoed back to removeFocuseSuccess so the view can drop that row. otherId
     * is sent as buid alongside the logged-in uid.
     */
    fun removeFocuse(otherId: Int, position: Int) {
        mView.onShow()
        val param = RemoveFocusParam()
        param.buid = otherId
        param.uid = PreferUserUtils.getInstance().login.uid
        RxHomeAPI.removeFocus(pageId, param, object : KJJSubscriber<RemoveFocusInfo>() {
            override fun onSuccess(data: RemoveFocusInfo?) {
                super.onSuccess(data)
                mView.onHide()
                if (data == null) throw NullPointerException()
                if (data!!.code == 0) {
                    mView.removeFocuseSuccess(position)
                } else {
                    mView.removeFocuseFail(data!!.msg)
                }
            }

            override fun onFail(throwable: Throwable?) {
                super.onFail(throwable)
                mView.onHide()
                if (throwable == null) throw NullPointerException()
                mView.onError(throwable!!.message)
            }
        })
    }
}
