/*
 * Loads the comment list of one dynamic page by page and posts new comments to it, reporting each
 * result to a CommentView. attachView stores the dynamic id that every list request sends, so it
 * has to run before doRefresh or doLoadMore. Both of those go through reqTrendCommentList and
 * share the paging state inherited from ListPresenter (status, nextPager, pagerCount). The status
 * set before a request decides which view callback receives the returned list. Sending a comment
 * leaves that paging state alone and only brackets the call with onShow and onHide.
 */
package com.sydelia.teltevel.part.presenter

import com.sydelia.core.module.part.RxParkAPI
import com.sydelia.core.module.part.request.CommentsListParam
import com.sydelia.core.module.part.request.CreateCommentsParam
import com.sydelia.core.module.part.response.CommentListInfo
import com.sydelia.core.module.part.response.CreateCommentsInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.part.view.CommentView
import com.sydelia.teltevel.ui.ListPresenter

class CommentPresenter : ListPresenter<CommentView>() {

    private var dynamicId: Int = 0

    fun attachView(view: CommentView, dynamicId: Int) {
        super.attachView(view)
        this.dynamicId = dynamicId
    }

    /**
     * Only acts when isEmpty holds. It restarts at page 1, and pagerCount stays 2 until the first
     * reply overwrites it with totalCount.
     */
    fun doRefresh() {
        if (isEmpty) {
            mView.onShowRefresh()
            status = STATUS_REFRESH
            nextPager = 1
            pagerCount = 2
            this.reqTrendCommentList(this.dynamicId, nextPager)
        }
    }

    /**
     * When canLoadMore is false the view gets onNoMore at once. Otherwise the next page is
     * requested only if isEmpty holds, using nextPager as the last success left it.
     */
    fun doLoadMore() {
        if (canLoadMore()) {
            if (isEmpty) {
                mView.onShowLoadMore()
                status = STATUS_LOAD_MORE
                this.reqTrendCommentList(this.dynamicId, nextPager)
            }
        } else {
            mView.onNoMore()
        }
    }

    /**
     * Asks for 10 items of the given page for the logged-in user. On code 0 it advances nextPager:
     * a refresh fetches page 1 and leaves nextPager at 2 for the next load-more. It also stores
     * totalCount in pagerCount. A nonzero code goes to getCommentTrendFail without moving
     * nextPager, and both callbacks set status back to STATUS_EMPTY.
     */
    private fun reqTrendCommentList(dynamicId: Int, page: Int) {
        val param = CommentsListParam()
        param.currPage = page
        param.dynamicid = dynamicId
        param.pageSize = 10
        param.uid = PreferUserUtils.getInstance().login.uid
        RxParkAPI.commentsList(pageId, param,
            object : KJJSubscriber<CommentListInfo>() {
                override fun onSuccess(data: CommentListInfo) {
                    super.onSuccess(data)
                    onHideView()
                    if (data.code == 0) {
                        nextPager++
                        pagerCount = data.page.totalCount
                        if (status == STATUS_REFRESH) {
                            mView.getCommentTrendSuccess(data.page.list)
                        }

                        if (status == STATUS_LOAD_MORE) {
                            mView.getCommentTrendMoreSuccess(data.page.list)
                        }

                    } else {
                        mView.getCommentTrendFail(data.msg)
                    }
                    status = STATUS_EMPTY
                }

                override fun onFail(e: Throwable) {
                    super.onFail(e)
                    onHideView()
                    status = STATUS_EMPTY
                    mView.onError(e.message)
                }
            })
    }

    /**
     * sid is sent as buid. The view sees onShow before the call and onHide on both success and
     * failure.
     */
    fun reqSendComment(dynamicId: Int, sid: Int, comment: String) {
        mView.onShow()
        var param = CreateCommentsParam()
        param.buid = sid
        param.dynamicid = dynamicId
        param.content = comment
        param.uid = PreferUserUtils.getInstance().login.uid
        RxParkAPI.createComments(pageId, param,
            object : KJJSubscriber<CreateCommentsInfo>() {
                override fun onSuccess(data: CreateCommentsInfo) {
                    super.onSuccess(data)
                    mView.onHide()
                    if (data.code == 0) {
                        mView.sendCommentSuccess()
                    } else {
                        mView.sendCommentFail(data.msg)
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
