/*
 * Shows the user's blacklist in a pull-to-refresh, load-more list and lets each row either unblock
 * the user or open their profile. The presenter does the loading and removal and reports back
 * through the BlackListView callbacks. Refresh results replace the adapter's contents, load-more
 * results are appended, and a successful unblock removes the row at the reported position. Rows
 * call back through onCallBack, which tells the two actions apart by the clicked view's id.
 */
package com.sydelia.teltevel.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.me.response.BlackListInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.holder.BlackListViewHolder
import com.sydelia.teltevel.me.presenter.BlackListPresenter
import com.sydelia.teltevel.me.view.BlackListView
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.ui.IView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanravia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_black_list.*

import lanravia.dialog.CarUtils

class BlackListActivity : BaseActivity<BlackListPresenter>(), BlackListView, IViewHolderFactory, BlackListViewHolder.OnClickCallBack {

    /**
     * Created in onCreate and read with !! afterwards, so the list callbacks must not arrive
     * before onCreate has run.
     */
    private var adapter: CustomMultiTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_list)
        setToolBar(toolbar)
        setTitle("黑名单", true)
        adapter = CustomMultiTypeAdapter(this)
        adapter!!.setViewHolderFactory(this)
        recycler_message.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_message.adapter = adapter
        // The listener reads mPresenter only when a gesture fires, so assigning the presenter a
        // few lines later still serves user-started refreshes.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.doLoadMore();
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.doRefresh();
            }

        })
        mPresenter = BlackListPresenter()
        mPresenter.attachView(this)
        // This is the initial load; the presenter is attached first so its results reach this
        // view.
        mPresenter.doRefresh()
    }

    override fun onShowRefresh() {
    }

    override fun onShow() {
        CarUtils.showLoading(this);
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onShowLoadMore() {

    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    override fun onHideRefresh() {

        refresh_layout.finishRefresh()
    }

    override fun onNoMore() {
        refresh_layout.finishLoadMore()
    }

    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup, viewType: Int): V {
        // Every row, whatever its viewType, is a BlackListViewHolder with this activity as its
        // click callback; items are always added with view type 1.
        return BlackListViewHolder(parent, this) as V
    }

    /**
     * 加载更多
     */
    override fun onHideLoadMore() {
        refresh_layout.finishLoadMore()
    }

    override fun getBlackListSuccess(items: List<BlackListInfo.Page.Item>?) {
        // A null list leaves the current rows in place, while an empty list still clears them.
        if (items != null) {
            adapter!!.clear()
            adapter!!.addAll(items, 1)
        }
    }

    override fun getBlackListMoreSuccess(items: List<BlackListInfo.Page.Item>?) {
        if (items != null) {
            adapter!!.addAll(items, 1)
        }
    }

    override fun getBlackListFail(fail: String?) {
        // On failure only the refresh indicator is stopped, and the existing rows stay.
        refresh_layout.finishRefresh()
    }

    override fun removeBlackSuccess(position: Int) {
        adapter!!.remove(position)
    }

    override fun removeBlackFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onCallBack(position: Int, item: BlackListInfo.Page.Item, v: View) {
        when (v.id) {
            R.id.tvRemoveBlack -> {
                // The position is passed along so that removeBlackSuccess can drop the same row
                // once the removal succeeds.
                mPresenter.removeBlack(item.buid, position)
            }
            R.id.content_layout -> {
                // The third and fourth arguments are handed to PeopleHomeActivity as given.
                PeopleHomeActivity.startActivity(this, item.userId, PeopleHomeActivity.FROM_PART, -1)
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, BlackListActivity::class.java))
        }
    }

}
