/*
 * Shows a search screen where the user types a keyword, and the keyboard's search action or Enter
 * passes it to a SearchPresenter, whose results fill a RecyclerView. onViewCreated wires the
 * adapter, the presenter and the listener, so none of them exist before it runs. The presenter
 * then calls back into searchSuccess, searchFail and onError, and into onShow and onHide for the
 * loading dialog. The fragment is also the adapter's view-holder factory, and the toolbar's back
 * button returns MainActivity's pager to its main page.
 */
package com.sydelia.teltevel.home.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.support.v7.widget.LinearLayoutManager

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.home.response.SearchUserInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.activity.MainActivity
import com.sydelia.teltevel.home.holder.SearchViewHolder
import com.sydelia.teltevel.home.presenter.SearchPresenter
import com.sydelia.teltevel.home.view.ISearchView
import com.sydelia.teltevel.ui.CoreFragment
import com.sydelia.teltevel.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import kotlinx.android.synthetic.main.fragment_search.*

import lanravia.dialog.CarUtils

class SearchFragment : CoreFragment<SearchPresenter>(), ISearchView, IViewHolderFactory {

    var list = ArrayList<SearchUserInfo>()
    var adapter: CustomMultiTypeAdapter? = null
    var keyWord: String? = null

    /**
     * viewType is ignored, so every row of the list is built as a SearchViewHolder.
     */
    override fun <V : BaseViewHolder<*>> getViewHolder(parent: ViewGroup, viewType: Int): V {
        return SearchViewHolder(parent) as V
    }

    /**
     * The loading dialog shown here stays up until the presenter calls onHide.
     */
    override fun onShow() {
        CarUtils.showLoading(activity)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    /**
     * An empty result keeps the rows already shown and only shows a toast. A non-empty one
     * replaces them, because the adapter is cleared before the new list is added.
     */
    override fun searchSuccess(info: SearchUserInfo) {
        val page = info.page
        if (page.list.size > 0) {
            ToastUtil.shortToast("搜索成功")
            adapter!!.clear()
            adapter!!.addAll(page.list, 1)
        } else {
            ToastUtil.shortToast("无查询记录")
        }
    }

    /**
     * Failure messages use the plain toast; the error path below uses the short one.
     */
    override fun searchFail(fail: String?) {
        ToastUtil.toast(fail)
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    /**
     * The list-state callbacks required by ISearchView do nothing on this screen.
     */
    override fun onShowLoadMore() {

    }

    override fun onShowRefresh() {

    }

    override fun onNoMore() {

    }

    override fun onHideRefresh() {

    }

    override fun onHideLoadMore() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_default_toolbar.text = "搜索"
        toolbar.setNavigationOnClickListener {
            (activity as MainActivity).setViewPagerCurrent(MainActivity.MAIN)
        }
        // The placeholder view is sized to the system status bar height, and the params are
        // assigned back so the new height is laid out.
        val layoutParams = statusBarView.layoutParams
        layoutParams.height = StatusBarUtils.getStatusBarHeight(context)
        statusBarView.layoutParams = layoutParams
        recycler_search_user.layoutManager = LinearLayoutManager(activity)
        adapter = CustomMultiTypeAdapter(context)
        adapter!!.setViewHolderFactory(this)
        recycler_search_user.adapter = adapter
        // The presenter is created and attached only after the views exist, so its callbacks can
        // reach the adapter.
        mPresenter = SearchPresenter()
        mPresenter.attachView(this)
        // This fires on the IME search action or on any key event with KEYCODE_ENTER. Returning
        // false leaves the event unconsumed, so the editor's default handling still runs.
        et_search_key.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null) && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                keyWord = v.text.toString()
                mPresenter.reqSearch(keyWord!!)
            }
            false
        }
    }
}
