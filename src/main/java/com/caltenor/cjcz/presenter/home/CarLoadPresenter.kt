/*
 * Pages a nearby list into CarLoadView through RxHomeAPI.getHomeNearPerson, thirty items per page,
 * with position and uid taken from the stored login. doRefresh and doLoadMore start a request only
 * while the inherited status is STATUS_EMPTY, and they mark it as a refresh or a load-more. The
 * callback delivers the page to the matching view method by that status and then sets status back
 * to empty, so only one list request is in flight at a time.
 */
package com.caltenor.cjcz.presenter.home

import com.sydelia.core.module.home.RxHomeAPI
import com.sydelia.core.module.home.request.HomeCarSeeParam
import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.home.view.CarLoadView
import com.sydelia.teltevel.ui.ListPresenter

class CarLoadPresenter: ListPresenter<CarLoadView>() {
    fun doRefresh() {
        if (isEmpty()) {
            mView.onShowRefresh()
            nextPager = 1
            // Setting pagerCount to 2 keeps canLoadMore true (1 < 2) until the first successful
            // response replaces it with totalPage.
            pagerCount = 2
            status = STATUS_REFRESH
            getCarLoad(1)
        }
    }
    fun doLoadMore() {
        if (canLoadMore()) {
            if (isEmpty()) {
                mView.onShowLoadMore()
                status = STATUS_LOAD_MORE
                getCarLoad(nextPager)
            }
        } else {
            mView.onNoMore()
        }
    }


    fun getCarLoad(pager: Int) {
        val homeCarSeeParam = HomeCarSeeParam()
        homeCarSeeParam.currPage=pager

        var loginInfo = PreferUserUtils.getInstance().login
        homeCarSeeParam.latitude=loginInfo.latitude
        homeCarSeeParam.longitude=loginInfo.longitude
        homeCarSeeParam.pageSize=30
        homeCarSeeParam.uid=loginInfo.uid

        RxHomeAPI.getHomeNearPerson(
            pageId, homeCarSeeParam,

            object : KJJSubscriber<HomeAndNearInfo>() {
                override fun onSuccess(data: HomeAndNearInfo) {
                    super.onSuccess(data)
                    // This must run before status is reset, because onHideView picks which
                    // indicator to hide from the current status.
                    onHideView()
                    if (data.code == 0) {
                        // Only code 0 advances the cursor: a refresh of page 1 leaves nextPager at
                        // 2, and with totalPage 5 the next load-more asks for page 2.
                        nextPager++
                        pagerCount = data.page.totalPage
                        if (status == STATUS_REFRESH) {
                            mView.carLoadSuccess(data.page.list)
                        }
                        if (status == STATUS_LOAD_MORE) {
                            mView.carLoadMoreSuccess(data.page.list)
                        }
                    } else if(data.code==998) {
                        // 998：跳转登录
                        mView.openLogin()
                    }
                    else {
                        mView.carLoadFail(data.msg)
                    }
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
