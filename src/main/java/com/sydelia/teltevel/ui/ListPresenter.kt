/*
 * Holds the paging cursor and one status value shared by list presenters. Status gates new
 * requests and selects which indicator onHideView hides, while canLoadMore compares the next page
 * number with the page count.
 */
package com.sydelia.teltevel.ui

abstract class ListPresenter<T : IPagerView> : BasePresenter<T>() {
    protected var nextPager = 0
    protected var pagerCount = 0
    protected var errorString: String = "服务器错误"

    var status: Int = STATUS_EMPTY
    fun isEmpty(): Boolean {
        return status == STATUS_EMPTY
    }
    val isEmpty: Boolean
        /**
         * JvmName is needed because this getter would otherwise compile to isEmpty(), which
         * clashes with the function above.
         */
        @JvmName("isEmptyStatus") get() = isEmpty()

    /**是否还有更多数据*/
    fun canLoadMore(): Boolean {
        return nextPager < pagerCount
    }

    /**隐藏不必要的加载状态*/
    protected fun onHideView() {
        if (status == STATUS_LOAD_MORE) {
            mView.onHideLoadMore()
        }
        if (status == STATUS_REFRESH) {
            mView.onHideRefresh()
        }
    }

    companion object {
        /**空闲状态*/
        val STATUS_EMPTY = 1
        /**刷新状态*/
        val STATUS_REFRESH = 2
        /**加载更多状态*/
        val STATUS_LOAD_MORE = 3
        /**首次加载状态*/
        val STATUS_FIRST = 4
    }


}
