/*
 * Shows the list of followed users in a vertical list with pull-to-refresh and load-more, both
 * handled by the presenter. onCreate creates and attaches the presenter, builds the adapter with
 * this activity as its view-holder factory, then starts the first refresh. Presenter callbacks
 * replace rows on refresh, append on load-more, drop a row after an unfollow and toast failures.
 * Row clicks come back through the holder callback and either open a profile or ask the presenter
 * to unfollow.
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

import com.sydelia.core.module.me.response.FocusListInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.holder.FollowListViewHolder
import com.sydelia.teltevel.me.presenter.AboutListPresenter
import com.sydelia.teltevel.me.view.AboutView
import com.sydelia.teltevel.ui.BaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanravia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_about_list.*

import lanravia.dialog.CarUtils

class AboutListActivity : BaseActivity<AboutListPresenter>(), AboutView, IViewHolderFactory, FollowListViewHolder.OnClickCallBack {

    /**
     * Nullable, but set in onCreate before the first refresh; every callback uses !! and relies on
     * that order.
     */
    private var adapter: CustomMultiTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_list)
        setToolBar(toolbar)
        setTitle("关注", true)
        // The presenter is created and attached before the listener or doRefresh can call it.
        mPresenter = AboutListPresenter()
        mPresenter.attachView(this)
        adapter = CustomMultiTypeAdapter(this)
        adapter!!.setViewHolderFactory(this)
        recycler_follow.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_follow.adapter = adapter
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter.doRefresh()
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mPresenter.doLoadMore()
            }
        })
        // The first load; rows arrive through getFollowListSuccess.
        mPresenter.doRefresh()
    }

    /**
     * Appends without clearing; a null list leaves the rows as they are.
     */
    override fun getFollowListMoreSuccess(items: MutableList<FocusListInfo.Page.Item>?) {
        if (items != null)
            adapter!!.addAll(items, 1)
    }

    override fun getFollowListFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * The position is the one onCallBack passed to removeFocuse, so it must still point at the
     * same row.
     */
    override fun removeFocuseSuccess(position: Int) {
        adapter!!.remove(position)
    }

    override fun removeFocuseFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShowRefresh() {
    }


    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onHideRefresh() {
        refresh_layout.finishRefresh()
    }

    /**
     * Ends the load-more animation, the same as onHideLoadMore does.
     */
    override fun onNoMore() {
        refresh_layout.finishLoadMore()
    }

    /**
     * Clears, then adds, so a refresh replaces the list; null keeps the old rows.
     */
    override fun getFollowListSuccess(items: MutableList<FocusListInfo.Page.Item>?) {
        items?.let {
            adapter!!.clear()
            adapter!!.addAll(it, 1)
        }
    }

    override fun onShow() {
        CarUtils.showLoading(this)
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    override fun onShowLoadMore() {
    }

    override fun onHideLoadMore() {
        refresh_layout.finishLoadMore()
    }

    /**
     * Every view type gets a FollowListViewHolder; the cast to V is unchecked.
     */
    override fun <V : BaseViewHolder<*>> getViewHolder(parent: ViewGroup, viewType: Int): V {
        return FollowListViewHolder(parent, this) as V
    }

    /**
     * Dispatches on the clicked view's id. The profile opens by item.userId, while unfollow sends
     * item.buid. Any other id does nothing.
     */
    override fun onCallBack(position: Int, item: FocusListInfo.Page.Item, v: View) {
        when (v.id) {
            R.id.content_layout -> PeopleHomeActivity.startActivity(this, item.userId, PeopleHomeActivity.FROM_PART, -1)
            R.id.tvRemoveBlack ->
                mPresenter.removeFocuse(item.buid, position)
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AboutListActivity::class.java))
        }
    }


}
