/*
 * Loads pages of nearby users for a list screen. Refresh and load-more share one request method.
 * Both entry points send a request only while isEmpty holds. The status field records which kind
 * of request is in flight, so the reply goes to the refresh or the load-more view method. Status
 * is reset to empty after every reply or failure, which lets the next call through. nextPager
 * moves forward only on a code-0 reply.
 */
package com.sydelia.teltevel.home.presenter

import com.sydelia.core.module.home.RxHomeAPI
import com.sydelia.core.module.home.request.HomeCarSeeParam
import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.home.view.CarModleView
import com.sydelia.teltevel.ui.ListPresenter

class CarModlePresenter : ListPresenter<CarModleView>() {

    fun doRefresh() {
        if (isEmpty) {
            // Refresh starts again at page 1, and pagerCount stays 2 until the first reply
            // replaces it with the server's totalPage.
            nextPager = 1
            pagerCount = 2
            mView.onShowRefresh()
            status = ListPresenter.STATUS_REFRESH
            reqRecommend(nextPager)
        }
    }

    fun doLoadMore() {
        // canLoadMore from ListPresenter makes this decision. When it is false, the view is told
        // there is nothing more, even if a request is running.
        if (canLoadMore()) {
            if (isEmpty) {
                mView.onShowLoadMore()
                status = ListPresenter.STATUS_LOAD_MORE
                reqRecommend(nextPager)
            }
        } else {
            mView.onNoMore()
        }
    }

    private fun reqRecommend(page: Int) {
        // The request is built from the stored login: currPage is the nextPager field, 30 items
        // per page, plus the user's latitude, longitude and uid.
        val loginInfo = PreferUserUtils.getInstance().login
        val carSeeParam = HomeCarSeeParam()
        carSeeParam.currPage = nextPager
        carSeeParam.latitude = loginInfo.latitude
        carSeeParam.longitude = loginInfo.longitude
        carSeeParam.pageSize = 30
        carSeeParam.uid = loginInfo.uid

        RxHomeAPI.getHomeNearPerson(pageId, carSeeParam, object : KJJSubscriber<HomeAndNearInfo>() {
            override fun onSuccess(data: HomeAndNearInfo) {
                super.onSuccess(data)
                onHideView()
                if (data.code == 0) {
                    // After page 1 succeeds, nextPager becomes 2, so the next load-more asks for
                    // page 2.
                    nextPager += 1
                    pagerCount = data.page.totalPage

                    if (status == ListPresenter.STATUS_REFRESH) {
                        mView.getCarSeeSuccess(data.page.list, true)
                    }
                    if (status == ListPresenter.STATUS_LOAD_MORE) {
                        mView.getCarSeeLoadMoreSuccess(data.page.list, true)
                    }
                } else if (data.code == 998) {
                    mView.openLogin()
                } else {
                    mView.getCarSeeFail(data.msg)
                }
                // Status is reset whatever code came back, so doRefresh and doLoadMore accept
                // their next call.
                status = ListPresenter.STATUS_EMPTY
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                onHideView()
                mView.onError(e.message)
                status = ListPresenter.STATUS_EMPTY
            }
        })
    }

}
