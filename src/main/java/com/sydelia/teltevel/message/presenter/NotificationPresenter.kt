/*
 * Loads the notification list for the attached view, ten items per page. doRefresh and doLoadMore
 * start a request only while isEmpty holds, and first set status to the kind of load.
 * getNotification's callback reads that status to pick the view method that gets the list, then
 * sets status back to STATUS_EMPTY. nextPager carries the page number between calls: a refresh
 * resets it to 1, and each successful page advances it.
 */
package com.sydelia.teltevel.message.presenter

import com.sydelia.core.module.message.RxMessageAPI
import com.sydelia.core.module.message.request.NotifyMessageParam
import com.sydelia.core.module.message.response.InfomationlistInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.message.view.NotificationView
import com.sydelia.teltevel.ui.ListPresenter

class NotificationPresenter : ListPresenter<NotificationView>() {

    fun doRefresh() {
        if (isEmpty) {
            mView.onShowRefresh()
            status = STATUS_REFRESH
            nextPager = 1
            pagerCount = 2
            getNotification()
        }
    }
    fun doLoadMore() {
        // This check comes before the isEmpty gate, so the view gets onNoMore even while another
        // load is still running.
        if (!canLoadMore()) {
            mView.onNoMore()
            return
        }
        if (isEmpty) {
            mView.onShowLoadMore()
            status = STATUS_LOAD_MORE
            getNotification()
        }
    }

    fun getNotification() {
        val param = NotifyMessageParam()
        param.uid = PreferUserUtils.getInstance().login.uid
        param.currPage = nextPager
        param.pageSize = 10
        RxMessageAPI.notifyMessage(pageId, param, object : KJJSubscriber<InfomationlistInfo>() {
            override fun onSuccess(data: InfomationlistInfo) {
                super.onSuccess(data)
                onHideView()

                if (data.code == 0) {
                    // Only a code 0 reply advances the page, so a failed page is requested again
                    // next time. Example: a refresh asks for page 1, succeeds, and the next
                    // load-more asks for page 2.
                    nextPager ++
                    pagerCount = data.page.totalCount
                    if (status == STATUS_REFRESH) {
                        mView.getNotifyMessageSuccess(data.page.list)
                    }
                    if (status == STATUS_LOAD_MORE) {
                        mView.getNotificationMoreSuccess(data.page.list)
                    }
                } else if (data.code == 998) {
                    // session expired, ask the user to log in again
                    mView.openLogin()
                } else {
                    mView.getNotifyMessageFail(data.msg)
                }
                // This reset runs after every server answer, including the login and error
                // branches, so the next doRefresh or doLoadMore is accepted.
                status = STATUS_EMPTY
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                onHideView()
                mView.onError(e.message)
                status = STATUS_EMPTY
            }
        })
    }
}
