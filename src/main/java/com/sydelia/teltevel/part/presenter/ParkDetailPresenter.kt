/*
 * Pages through the dynamics of one buid for a ParkDetailView and lets the user like or unlike a
 * single dynamic. attachView stores buidId, which doRefresh and doLoadMore pass to getPublish.
 * getPublish reads nextPager and status from ListPresenter, so paging follows the same status,
 * nextPager and pagerCount cycle as any ListPresenter list. The like calls leave paging state
 * untouched and pass the item's two positions through to the view. Every request sends the
 * logged-in uid, and response code 998 leads to openLogin instead of a failure message.
 */
package com.sydelia.teltevel.part.presenter

import com.sydelia.core.module.part.RxParkAPI
import com.sydelia.core.module.part.request.LikeDynamicParam
import com.sydelia.core.module.part.request.PeopleDynamicListParam
import com.sydelia.core.module.part.request.RemoveLikeDynamicParam
import com.sydelia.core.module.part.response.LikeDynamicInfo
import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo
import com.sydelia.core.module.part.response.RemoveLikeDynamicInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.part.view.ParkDetailView
import com.sydelia.teltevel.ui.ListPresenter

class ParkDetailPresenter : ListPresenter<ParkDetailView>() {

    /**
     * Public, and 0 until attachView runs. doRefresh and doLoadMore read it at call time.
     */
    var buidId: Int = 0

    fun attachView(view: ParkDetailView?, buidId: Int) {
        super.attachView(view)
        this.buidId = buidId

    }

    /**
     * Only acts when isEmpty holds. It restarts at page 1, with pagerCount set to 2 until the
     * first reply replaces it with totalCount.
     */
    fun doRefresh() {
        if (isEmpty) {
            mView.onShowRefresh()
            status = STATUS_REFRESH
            nextPager = 1
            pagerCount = 2
            getPublish(buidId)
        }
    }

    /**
     * Without canLoadMore the view gets onNoMore at once. With it, a request goes out only when
     * isEmpty holds.
     */
    fun doLoadMore() {
        if (canLoadMore()) {
            if (isEmpty) {
                mView.onShowLoadMore()
                status = STATUS_LOAD_MORE
                getPublish(buidId)
            }
        } else {
            mView.onNoMore()
        }
    }

    /**
     * 获取动态数据
     */
    fun getPublish(buid: Int) {
        // The page number comes from nextPager rather than a parameter, so a direct call outside
        // doRefresh or doLoadMore fetches whatever page the last success left.
        val param = PeopleDynamicListParam()
        param.currPage = nextPager
        param.pageSize = 10
        param.uid = PreferUserUtils.getInstance().login.uid
        param.buid = buid
        RxParkAPI.peopleDynamiclist(this.pageId, param,
            object : KJJSubscriber<ParkingLotDynamiclistInfo>() {
                override fun onSuccess(data: ParkingLotDynamiclistInfo?) {
                    super.onSuccess(data)
                    onHideView()
                    if (data == null) {
                        throw NullPointerException()
                    }
                    if (data.code == 0) {
                        // Each success moves nextPager on by one, so page 1 leaves it at 2. Which
                        // view method receives the list depends on the status set before the
                        // request.
                        nextPager++
                        pagerCount = data.page.totalCount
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
                    // Reset after every non-null reply, whether its code is 0, 998 or another
                    // value, and also in onFail.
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

    /**
     * 点赞
     */
    fun likeDynamic(parentPosition: Int, position: Int, buid: Int, dynamicId: Int) {
        // Sends buid, dynamic id and uid. parentPosition and position are not sent; they are only
        // handed back to likeDynamicSuccess.
        val param = LikeDynamicParam()
        param.buid = buid
        param.dynamicid = dynamicId
        param.uid = PreferUserUtils.getInstance().login.uid
        RxParkAPI.likeDynamic(this.pageId, param,
            object : KJJSubscriber<LikeDynamicInfo>() {
                override fun onSuccess(data: LikeDynamicInfo?) {
                    super.onSuccess(data)
                    // A null response produces no view call here.
                    data?.let {
                        if (it.code == 0) {
                            mView.likeDynamicSuccess(parentPosition, position, it.msg)
                        } else if (data.code == 998) {
                            mView.openLogin()
                        } else {
                            mView.lickDynamicFail(it.msg)
                        }
                    }
                }

                override fun onFail(e: Throwable?) {
                    super.onFail(e)
                    e?.let {
                        mView.onError(it.message)
                    }
                }
            })
    }

    fun removeLikeDynamic(parentPosition: Int, position: Int, buid: Int, dynamicId: Int) {
        // Works like likeDynamic but calls the remove endpoint; here a null response throws
        // NullPointerException instead of being skipped.
        val param = RemoveLikeDynamicParam()
        param.buid = buid
        param.dynamicid = dynamicId
        param.uid = PreferUserUtils.getInstance().login.uid
        RxParkAPI.removeLikeDynamic(pageId, param,
            object : KJJSubscriber<RemoveLikeDynamicInfo>() {
                override fun onSuccess(data: RemoveLikeDynamicInfo?) {
                    super.onSuccess(data)
                    if (data == null) {
                        throw NullPointerException()
                    }
                    if (data.code == 0) {
                        mView.removeLikeDynamicSuccess(parentPosition, position, data.msg)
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
