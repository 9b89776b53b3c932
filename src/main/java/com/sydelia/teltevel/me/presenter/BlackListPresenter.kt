/*
 * Loads the signed-in user's blacklist page by page and removes single entries from it, reporting
 * the results to BlackListView. doRefresh and doLoadMore each start a request only when isEmpty()
 * is true, record in status which kind of load is running, and hand off to reqGetRelations. That
 * shared callback advances nextPager, stores the server's totalPage in pagerCount, picks the view
 * method by status, and then resets status to STATUS_EMPTY.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.core.module.me.RxMineAPI
import com.sydelia.core.module.me.request.BlackListParam
import com.sydelia.core.module.me.request.RemoveBlackParam
import com.sydelia.core.module.me.response.BlackListInfo
import com.sydelia.core.module.me.response.RemoveBlackInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.me.view.BlackListView
import com.sydelia.teltevel.ui.ListPresenter

class BlackListPresenter : ListPresenter<BlackListView>() {
    fun doRefresh() {
        if (isEmpty()) {
            mView.onShowRefresh()
            status = STATUS_REFRESH
            // Paging restarts from page 1. The pagerCount of 2 stands until the first successful
            // response replaces it with totalPage.
            nextPager = 1
            pagerCount = 2
            reqGetRelations(nextPager)
        }
    }
    fun doLoadMore() {
        // When canLoadMore is false the view is told onNoMore. When it is true but isEmpty() is
        // false, the call does nothing.
        if (canLoadMore()) {
            if (isEmpty()) {
                mView.onShowLoadMore()
                status = STATUS_LOAD_MORE
                reqGetRelations(nextPager)
            }
        } else {
            mView.onNoMore()
        }
    }
    private fun reqGetRelations(page: Int){
        val param = BlackListParam()
        param.uid = PreferUserUtils.getInstance().login.uid
        param.currPage = page
        RxMineAPI.blackList(pageId, param, object : KJJSubscriber<BlackListInfo?>() {
            override fun onSuccess(data: BlackListInfo?) {
                super.onSuccess(data)
                onHideView()
                if (data == null) throw NullPointerException()
                if (data.code == 0) {
                    // Only a code-0 response advances the page. After a refresh of page 1,
                    // nextPager becomes 2, so the next doLoadMore asks for page 2.
                    nextPager++
                    pagerCount = data.page.totalPage
                    if (status == STATUS_LOAD_MORE) {
                        mView.getBlackListMoreSuccess(data.page.list)
                    } else if (status == STATUS_REFRESH) {
                        mView.getBlackListSuccess(data.page.list)
                    }
                } else if(data.code == 998){
                    mView.openLogin()
                }
                else {
                    mView.getBlackListFail(data.msg)
                }
                // Status is reset after every non-null response, whatever the code, so it never
                // stays at refresh or load-more once a reply is handled.
                status = STATUS_EMPTY
            }

            override fun onFail(e: Throwable?) {
                super.onFail(e)
                onHideView()
                status = STATUS_EMPTY
                mView.onError(e!!.message)
            }
        })
    }
    /**
     * position is never sent to the server. It is only passed back to removeBlackSuccess on code 0.
     */
    fun removeBlack(buid: Int, position: Int) {
        mView.onShow()
        val param = RemoveBlackParam()
        param.buid = buid
        param.uid = PreferUserUtils.getInstance().login.uid
        RxMineAPI.removeBlack(pageId, param,object : KJJSubscriber<RemoveBlackInfo>() {
            override fun onSuccess(data: RemoveBlackInfo) {
                super.onSuccess(data)
                mView.onHide()
                if (data.code == 0) {
                    mView.removeBlackSuccess(position)
                } else if(data.code == 998){
                    mView.openLogin()
                } else {
                    mView.removeBlackFail(data.msg)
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
