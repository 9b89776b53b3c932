/*
 * Drives CarSeeView with a paged home list from RxHomeAPI.getHome, twenty items per page, plus a
 * follow action. Paging follows the ListPresenter protocol. A request starts only while status is
 * STATUS_EMPTY, and status records whether it is a refresh or a load-more. The callback hides the
 * matching indicator, advances nextPager on code 0 and routes the page by status, then returns
 * status to empty. The follow request touches neither status nor paging, so it can run alongside a
 * list request.
 */
package com.caltenor.cjcz.presenter.home

import com.sydelia.core.module.home.RxHomeAPI
import com.sydelia.core.module.home.request.AddFocusParam
import com.sydelia.core.module.home.request.HomeCarSeeParam
import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.core.module.login.response.AddFocusInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.home.view.CarSeeView
import com.sydelia.teltevel.ui.ListPresenter

class CarSeePresenter: ListPresenter<CarSeeView>() {
    fun doRefresh() {
        if (isEmpty()){
            nextPager = 1
            pagerCount = 2
            mView.onShowRefresh()
            status = STATUS_REFRESH
            reqRecommend(nextPager)
        }
    }

    fun doLoadMore() {
        if (canLoadMore()) {
            if (isEmpty()) {
                mView.onShowLoadMore()
                status = STATUS_LOAD_MORE
                reqRecommend(nextPager)
            }
        } else {
            mView.onNoMore()
        }
    }

    private fun reqRecommend(page: Int) {
        var loginInfo = PreferUserUtils.getInstance().login
        var homeCarSeeParam = HomeCarSeeParam()
        homeCarSeeParam.currPage=nextPager
        homeCarSeeParam.latitude=loginInfo.latitude
        homeCarSeeParam.longitude=loginInfo.longitude
        homeCarSeeParam.pageSize=20
        homeCarSeeParam.uid=loginInfo.uid
        RxHomeAPI.getHome(pageId,homeCarSeeParam
        ,object:KJJSubscriber<HomeAndNearInfo>(){
            override fun onSuccess(data: HomeAndNearInfo) {
                super.onSuccess(data)
                onHideView()
                if(data.code==0){
                    // This runs on code 0 only: after a refresh nextPager goes from 1 to 2, and
                    // with totalPage 4 canLoadMore (2 < 4) lets the next load-more request page 2.
                    this@CarSeePresenter.nextPager++
                    pagerCount=data.page.totalPage
                    if(status== STATUS_REFRESH){
                        mView.getCarSeeSuccess(data.page.list,true)
                    }

                    if(status== STATUS_LOAD_MORE){
                        mView.getCarSeeLoadMoreSuccess(data.page.list,true)
                    }
                }else if(data.code==998){
                    // 998：跳转登录
                    mView.openLogin()
                }
                else{
                    mView.getCarSeeFail(data.msg)
                }
                // Status is reset after every response, including code 998 and other error codes,
                // so the next doRefresh or doLoadMore is not blocked.
                status = STATUS_EMPTY
            }

            // A network failure clears the loading state and shows its message.
            override fun onFail(e: Throwable) {
                super.onFail(e)
                onHideView()
                mView.onError(e.message)
                status = STATUS_EMPTY
            }
        })
    }

    /**
     * Follows the user whose id is uid on behalf of the logged-in user. postion is passed back
     * untouched so the view can update that row, and both error codes and network failures go to
     * followFail.
     */
    fun reqHandleRela(uid: Int,postion: Int) {
        var addFocusParam = AddFocusParam()
        var loginInfo = PreferUserUtils.getInstance().login
        addFocusParam.uid=loginInfo.uid
        addFocusParam.buid=uid
        RxHomeAPI.addFocus(pageId,addFocusParam
            ,object:KJJSubscriber<AddFocusInfo>(){
                override fun onSuccess(data: AddFocusInfo) {
                    super.onSuccess(data)

                    if (data.code==0){
                        mView.followSuccess(postion)
                    }else if (data.code==998){
                        // 998：跳转登录
                        mView.openLogin()
                    }
                    else{
                        mView.followFail(data.msg)
                    }

                }
                override fun onFail(e: Throwable) {
                    super.onFail(e)
                    mView.followFail(e.message)
                }
            })
    }
}
