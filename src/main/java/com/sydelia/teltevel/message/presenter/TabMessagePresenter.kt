/*
 * Fetches only the first page of ten notifications for the attached view and keeps no paging
 * state. Every call sends a new request, even if one is already running. The reply goes to the
 * same success, login and failure view methods that the paged list uses.
 */
package com.sydelia.teltevel.message.presenter

import com.sydelia.core.module.message.RxMessageAPI
import com.sydelia.core.module.message.request.NotifyMessageParam
import com.sydelia.core.module.message.response.InfomationlistInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.message.view.TabMessageView
import com.sydelia.teltevel.ui.ListPresenter

class TabMessagePresenter : ListPresenter<TabMessageView>() {
    fun getNotification() {
        mView.onShowRefresh()
        status = STATUS_REFRESH
        val param = NotifyMessageParam()
        param.uid = PreferUserUtils.getInstance().login.uid
        // The page is fixed at 1, so repeated calls reload the same first page instead of moving
        // forward.
        param.currPage = 1
        param.pageSize = 10
        RxMessageAPI.notifyMessage(pageId, param, object : KJJSubscriber<InfomationlistInfo>() {
            override fun onSuccess(data: InfomationlistInfo) {
                super.onSuccess(data)
                onHideView()

                if (data.code == 0) {
                    mView.getNotifyMessageSuccess(data.page.list)
                } else if (data.code == 998) {
                    // session expired, ask the user to log in again
                    mView.openLogin()
                } else {
                    mView.getNotifyMessageFail(data.msg)
                }
                // Status goes back to STATUS_EMPTY after any server answer, just as in the failure
                // path below.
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
