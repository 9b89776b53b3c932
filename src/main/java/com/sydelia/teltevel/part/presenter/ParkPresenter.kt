/*
 * Loads a paged list of parking-lot dynamic posts into a PartView, and sends like and remove-like
 * requests for single posts. doFirst and doLoadMore set the status field before calling
 * reqGetTrendList. Its success callback reads that status to decide whether the page replaces or
 * extends the view's list, and both of its callbacks then reset status to STATUS_EMPTY. nextPager
 * holds the page to ask for next and goes up by one after each successful page. All three requests
 * read the reply code the same way: 0 is success, 998 opens login, and any other code is passed to
 * the view as a failure message.
 */
package com.sydelia.teltevel.part.presenter

import com.sydelia.core.module.part.RxParkAPI
import com.sydelia.core.module.part.request.LikeDynamicParam
import com.sydelia.core.module.part.request.ParkingLotDynamicParam
import com.sydelia.core.module.part.request.RemoveLikeDynamicParam
import com.sydelia.core.module.part.response.LikeDynamicInfo
import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo
import com.sydelia.core.module.part.response.RemoveLikeDynamicInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.part.view.PartView
import com.sydelia.teltevel.ui.ListPresenter

class ParkPresenter : ListPresenter<PartView>() {

    /**
     * Starts the list again from page 1, but only when isEmpty() allows it; pagerCount is set to 2
     * until the first reply replaces it with the server's totalCount.
     */
    fun doFirst() {
        if (isEmpty()) {
            mView.onShowRefresh()
            nextPager = 1
            pagerCount = 2
            status = STATUS_REFRESH
            reqGetTrendList(nextPager)
        }
    }

    /**
     * canLoadMore() chooses between asking for the page in nextPager and telling the view there is
     * nothing more; when isEmpty() is false the call does nothing at all.
     */
    fun doLoadMore() {
        if (canLoadMore()) {
            if (isEmpty()) {
                mView.onShowLoadMore()
                status = STATUS_LOAD_MORE
                reqGetTrendList(nextPager)
            }
        } else {
            mView.onNoMore()
        }

    }

    /**
     * 发现数据
     *
     */

    private fun reqGetTrendList(page: Int) {
        // Asks for page `page` with 10 items for the logged-in user's uid, passing pageId to
        // RxParkAPI together with the param.
        mView.onShow()
        val param =
                ParkingLotDynamicParam()
        param.currPage = page
        param.pageSize = 10
        param.uid = PreferUserUtils.getInstance().login.uid
        RxParkAPI.parkingLotDynamiclist(
            pageId,
            param,
            object : KJJSubscriber<ParkingLotDynamiclistInfo>() {
                override fun onSuccess(data: ParkingLotDynamiclistInfo) {
                    super.onSuccess(data)
                    mView.onHide()
                    onHideView()
                    if (data.code == 0) {
                        // Example: doFirst asks for page 1, a successful reply makes nextPager 2,
                        // so the next doLoadMore asks for page 2.
                        nextPager++
                        pagerCount = data.page.totalCount
                        // The status set by the caller picks the view callback: STATUS_REFRESH
                        // from doFirst gives the page as a fresh list, and STATUS_LOAD_MORE from
                        // doLoadMore gives it as more items.
                        if (status == STATUS_REFRESH) {
                            mView.getPartSuccess(data.page.list)
                        }
                        if (status == STATUS_LOAD_MORE) {
                            mView.getPartLoadMoreSuccess(data.page.list)
                        }
                    } else if (data.code == 998) {
                        mView.openLogin()
                    } else {
                        mView.getParyFail(data.msg)
                    }
                    // Runs after every reply code, so a 998 or failure reply also returns status
                    // to STATUS_EMPTY.
                    status = STATUS_EMPTY
                }

                override fun onFail(e: Throwable) {
                    super.onFail(e)
                    mView.onHide()
                    onHideView()
                    // nextPager is left as it was, so the next attempt asks for the same page
                    // again.
                    status = STATUS_EMPTY
                }
            })
    }


    /**
     * 点赞
     *
     * @param position 当前position
     */
    fun likeDynamic(parentPostion:Int,position: Int, buid: Int, dynamicId: Int) {

        // The two positions are not sent to the server; they only come back to the view on
        // success, so it can find the item that was liked.
        val likeDynamicParam = LikeDynamicParam()
        likeDynamicParam.buid = buid
        likeDynamicParam.dynamicid = dynamicId
        likeDynamicParam.uid = PreferUserUtils.getInstance().login.uid
        RxParkAPI.likeDynamic(pageId, likeDynamicParam, object : KJJSubscriber<LikeDynamicInfo>() {
            override fun onSuccess(data: LikeDynamicInfo?) {
                super.onSuccess(data)
                if (data != null) {
                    if (data!!.code == 0) {
                        mView.likeDynamicSuccess(parentPostion,position, data!!.msg)
                    } else if (data.code == 998) {
                        mView.openLogin()
                    } else {
                        mView.lickDynamicFail(data!!.msg)
                    }
                }

            }

            override fun onFail(e: Throwable?) {
                super.onFail(e)
                if (e != null) {
                    // A null Throwable leads to no view callback at all.
                    mView.onError(e.message)
                }
            }
        })
    }

    fun removeLikeDynamic(parentPostion:Int,position: Int, buid: Int, dynamicId: Int) {
        // Builds the same fields as likeDynamic, using RemoveLikeDynamicParam, and handles the
        // reply codes the same way.
        val removeLikeDynamicParam = RemoveLikeDynamicParam()
        removeLikeDynamicParam.buid = buid
        removeLikeDynamicParam.dynamicid = dynamicId
        removeLikeDynamicParam.uid = PreferUserUtils.getInstance().login.uid
        RxParkAPI.removeLikeDynamic(
            pageId,
            removeLikeDynamicParam,
            object : KJJSubscriber<RemoveLikeDynamicInfo>() {
                override fun onSuccess(data: RemoveLikeDynamicInfo?) {
                    super.onSuccess(data)
                    if (data!!.code == 0) {
                        mView.removeLikeDynamicSuccess(parentPostion,position, data!!.msg)
                    } else if (data.code == 998) {
                        mView.openLogin()
                    } else {
                        mView.removeickDynamicFail(data.msg)
                    }
                }

                override fun onFail(e: Throwable?) {
                    super.onFail(e)
                    mView.onError(e!!.message)
                }
            })
    }


}
