/*
 * Drives a profile page for another user, identified by buidId, against the home and park APIs.
 * Each request method builds a parameter object holding the logged-in uid from PreferUserUtils,
 * calls an Rx API with pageId and a KJJSubscriber, and maps the reply onto PeopleHomeView. Code 0
 * means success, 998 asks the view to open login in most methods, and other codes pass msg to a
 * fail callback. The post list pages through getPublish, using the nextPager, pagerCount and
 * status fields inherited from ListPresenter; doRefresh and doLoadMore set these before each
 * request. attachView must run first so that mView and buidId are set.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.core.module.home.RxHomeAPI
import com.sydelia.core.module.home.request.AddFocusParam
import com.sydelia.core.module.home.request.OtherPeopleParam
import com.sydelia.core.module.home.request.RemoveFocusParam
import com.sydelia.core.module.home.response.OtherPeopleInfo
import com.sydelia.core.module.login.response.AddFocusInfo
import com.sydelia.core.module.login.response.RemoveFocusInfo
import com.sydelia.core.module.part.RxParkAPI
import com.sydelia.core.module.part.request.DelDynamicParam
import com.sydelia.core.module.part.request.LikeDynamicParam
import com.sydelia.core.module.part.request.PeopleDynamicListParam
import com.sydelia.core.module.part.request.RemoveLikeDynamicParam
import com.sydelia.core.module.part.response.DelDynamicInfo
import com.sydelia.core.module.part.response.LikeDynamicInfo
import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo
import com.sydelia.core.module.part.response.RemoveLikeDynamicInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.me.view.PeopleHomeView
import com.sydelia.teltevel.ui.ListPresenter

class PeopleHomePresenter : ListPresenter<PeopleHomeView>() {

    /**
     * Id of the user whose profile is shown. It stays 0 until attachView sets it, and it is sent
     * as buid by getPeopleHome and by the list paging.
     */
    var buidId: Int = 0

    /**
     * Attaches the view through the base class, then records buidId; call it before any request so
     * the requests carry the right buid.
     */
    fun attachView(view: PeopleHomeView?, buidId: Int) {
        super.attachView(view)
        this.buidId = buidId
    }

    fun doRefresh() {
        // Starts only while isEmpty holds; both getPublish callbacks set status back to
        // STATUS_EMPTY.
        if (isEmpty) {
            mView.onShowRefresh()
            // STATUS_REFRESH makes the getPublish callback deliver rows through getPartSuccess
            // rather than getPartLoadMoreSuccess.
            status = STATUS_REFRESH
            // Paging restarts at page 1. pagerCount is set to 2 and is overwritten with
            // page.totalCount by the first successful response.
            nextPager = 1
            pagerCount = 2
            getPublish(buidId)
        }
    }

    fun doLoadMore() {
        // When canLoadMore is false, the view gets onNoMore at once. When it is true but isEmpty
        // is false, the call is dropped and the view gets no callback.
        if (canLoadMore()) {
            if (isEmpty) {
                mView.onShowLoadMore()
                // nextPager is left as the last success set it, so the request asks for the page
                // after the ones already shown.
                status = STATUS_LOAD_MORE
                getPublish(buidId)
            }
        } else {
            mView.onNoMore()
        }
    }


    /**
     * Loads the profile header for buidId. onHide runs before the code is checked, so the loading
     * state clears on success, 998, any other code, or a network failure.
     */
    fun getPeopleHome() {
        mView.onShow()
        val otherPeopleParam = OtherPeopleParam()
        otherPeopleParam.buid = buidId
        otherPeopleParam.uid = PreferUserUtils.getInstance().login.uid
        RxHomeAPI.otherPeopleInfo(
            pageId,
            otherPeopleParam,
            object : KJJSubscriber<OtherPeopleInfo>() {
                override fun onSuccess(data: OtherPeopleInfo) {
                    super.onSuccess(data)
                    mView.onHide()
                    if (data.code == 0) {
                        mView.getPeopleHomeSuccess(data.userInfo)
                    } else if (data.code == 998) {
                        mView.openLogin()
                    } else {
                        mView.getPeopleHomeFail(data.msg)
                    }
                }

                override fun onFail(e: Throwable) {
                    super.onFail(e)
                    mView.onHide()
                    mView.onError(e.message)
                }
            })
    }


    /**
     * Fetches one page of ten posts for buid, with the page number taken from nextPager. After
     * doRefresh sets nextPager to 1, a code 0 reply raises it to 2, so the next doLoadMore asks
     * for page 2. An error code leaves nextPager unchanged, so the same page is requested again.
     */
    fun getPublish(buid: Int) {
        val peopleDynamicListParam =
            PeopleDynamicListParam()
        peopleDynamicListParam.currPage = nextPager
        peopleDynamicListParam.pageSize = 10
        peopleDynamicListParam.uid = PreferUserUtils.getInstance().login.uid
        peopleDynamicListParam.buid = buid
        RxParkAPI.peopleDynamiclist(
            pageId,
            peopleDynamicListParam,
            object : KJJSubscriber<ParkingLotDynamiclistInfo>() {
                override fun onSuccess(data: ParkingLotDynamiclistInfo?) {
                    super.onSuccess(data)
                    onHideView()
                    if (data == null) {
                        throw NullPointerException()
                    }
                    if (data.code == 0) {
                        nextPager++
                        pagerCount = data.page.totalCount
                        // The status chosen by doRefresh or doLoadMore decides which view callback
                        // receives page.list; with any other status the rows are not passed to the
                        // view.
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
                    // Reset after every non-null reply, whatever its code, and in onFail below, so
                    // the next doRefresh or doLoadMore finds an idle status.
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
     * Deletes one post by dynamicId; postion comes back through deletDynamicSuccess so the view
     * knows which row was removed.
     */
    fun deletPublish(dynamicId: Int, postion: Int) {
        mView.onShow()
        val delDynamicParam = DelDynamicParam()
        delDynamicParam.id = dynamicId
        delDynamicParam.uid = PreferUserUtils.getInstance().login.uid
        RxParkAPI.delDynamic(
            pageId,
            delDynamicParam,
            object : KJJSubscriber<DelDynamicInfo>() {
                override fun onSuccess(data: DelDynamicInfo?) {
                    super.onSuccess(data)
                    mView.onHide()
                    if (data == null) {
                        throw NullPointerException()
                    }
                    if (data.code == 0) {
                        mView.deletDynamicSuccess(postion)
                    } else if (data.code == 998) {
                        mView.openLogin()
                    } else {
                        mView.deletDynamicFailj(data.msg)
                    }
                }

                override fun onFail(e: Throwable) {
                    super.onFail(e)
                    mView.onHide()
                    mView.onError(e.message)
                }
            })
    }

    /**
     * Follows the user uid, sent as buid, on behalf of the logged-in user. Unlike the other
     * methods, a network failure goes to followFail with the exception message instead of onError.
     */
    fun reqHandleRela(uid: Int, postion: Int) {
        mView.onShow()
        val param = AddFocusParam()
        param.uid = PreferUserUtils.getInstance().login.uid
        param.buid = uid
        RxHomeAPI.addFocus(pageId, param, object : KJJSubscriber<AddFocusInfo>() {
            override fun onSuccess(data: AddFocusInfo) {
                super.onSuccess(data)
                mView.onHide()
                if (data.code == 0) {
                    mView.followSuccess(postion)
                } else if (data.code == 998) {
                    mView.openLogin()
                } else {
                    mView.followFail(data.msg)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onHide()
                mView.followFail(e.message)
            }
        })
    }

    /**
     * Unfollows otherId. There is no 998 branch, so every nonzero code, 998 included, reaches
     * removeFocuseFail with msg.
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
                if (data == null) {
                    throw NullPointerException()
                }
                if (data.code == 0) {
                    mView.removeFocuseSuccess(position)
                } else {
                    mView.removeFocuseFail(data.msg)
                }
            }

            override fun onFail(e: Throwable?) {
                super.onFail(e)
                mView.onHide()
                mView.onError(e!!.message)
            }
        })
    }

    /**
     * Likes a post without showing or hiding a loading state. parentPostion and position come back
     * through likeDynamicSuccess so the view can find the item by both indices. A null reply or a
     * null error leads to no view call at all.
     */
    fun likeDynamic(parentPostion: Int, position: Int, buid: Int, dynamicId: Int) {
        val param = LikeDynamicParam()
        param.buid = buid
        param.dynamicid = dynamicId
        param.uid = PreferUserUtils.getInstance().login.uid
        RxParkAPI.likeDynamic(pageId, param, object : KJJSubscriber<LikeDynamicInfo>() {
            override fun onSuccess(data: LikeDynamicInfo?) {
                super.onSuccess(data)
                data?.let {
                    if (data.code == 0) {
                        mView.likeDynamicSuccess(parentPostion, position, data.msg)
                    } else if (data.code == 998) {
                        mView.openLogin()
                    } else {
                        mView.lickDynamicFail(data.msg)
                    }
                }
            }

            override fun onFail(e: Throwable?) {
                super.onFail(e)
                e?.let {
                    mView.onError(e.message)
                }
            }
        })
    }

    /**
     * Takes back a like in the same way as likeDynamic, also without a loading state; both indices
     * return through removeLikeDynamicSuccess with the server msg.
     */
    fun removeLikeDynamic(parentPostion: Int, position: Int, buid: Int, dynamicId: Int) {
        val param = RemoveLikeDynamicParam()
        param.buid = buid
        param.dynamicid = dynamicId
        param.uid = PreferUserUtils.getInstance().login.uid
        RxParkAPI.removeLikeDynamic(
            pageId,
            param,
            object : KJJSubscriber<RemoveLikeDynamicInfo>() {
                override fun onSuccess(data: RemoveLikeDynamicInfo?) {
                    super.onSuccess(data)
                    if (data == null) {
                        throw NullPointerException()
                    }
                    if (data.code == 0) {
                        mView.removeLikeDynamicSuccess(parentPostion, position, data.msg)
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
