/*
 * Shows a paged list of service notifications and drives it through NotificationPresenter.
 * onCreate wires the presenter, a one-column RecyclerView with a multi-type adapter and a
 * pull-to-refresh layout, then requests the first page. Pulling down reloads from scratch, and
 * pulling up asks for the next page. The presenter answers through the view callbacks, which
 * replace or extend the adapter's rows and close the refresh or load-more indicators.
 */
package com.sydelia.teltevel.message.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.ViewGroup
import butterknife.ButterKnife
import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory
import com.sydelia.core.module.message.response.InfomationlistInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.message.holder.NotificationViewHolder
import com.sydelia.teltevel.message.presenter.NotificationPresenter
import com.sydelia.teltevel.message.view.NotificationView
import com.sydelia.teltevel.ui.BaseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanravia.utils.ToastUtil
import lanravia.dialog.CarUtils

class NotificationActivity : BaseActivity<NotificationPresenter>(), NotificationView, IViewHolderFactory {

    /**
     * Created in onCreate and read with !! afterwards, so no list callback may arrive before
     * onCreate has run.
     */
    private var adapter: CustomMultiTypeAdapter? = null
    override fun onShow() {
        CarUtils.showLoading(this)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String) {
       ToastUtil.shortToast(error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        ButterKnife.bind(this)
        mPresenter = NotificationPresenter()
        // Attached before doRefresh below, so the first page's results have a view to come back
        // to.
        mPresenter.attachView(this)
        setToolBar(findViewById<Toolbar>(R.id.toolbar))
        setTitle("服务提醒", true)
        adapter = CustomMultiTypeAdapter(this)
        // Every row's view holder is built by this activity's getViewHolder.
        adapter!!.setViewHolderFactory(this)
        findViewById<RecyclerView>(R.id.recycler_notify)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_notify)!!.adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.doLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
        // Loads the first page immediately; a later pull-down goes through the same call via
        // refreshData.
        mPresenter.doRefresh()
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, NotificationActivity::class.java))
        }
    }

    private fun refreshData() {
        mPresenter.doRefresh()
    }

    override fun onHideRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
    }

    override fun onHideLoadMore() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
    }

    override fun onShowLoadMore() {

    }

    override fun onShowRefresh() {

    }

    /**
     * Handled like onHideLoadMore: only the load-more indicator is closed.
     */
    override fun onNoMore() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
    }

    /**
     * A refresh result replaces all rows, and a null list leaves the current rows untouched. Items
     * are added with view type 1.
     */
    override fun getNotifyMessageSuccess(getNotificationInfos: List<InfomationlistInfo.Page.Item>?) {
        if (getNotificationInfos != null) {
            adapter!!.clear()
            adapter!!.addAll(getNotificationInfos, 1)
        }
    }

    /**
     * Appends the next page after the existing rows; a null list is ignored.
     */
    override fun getNotificationMoreSuccess(getNotificationInfos: List<InfomationlistInfo.Page.Item>?) {
        if (getNotificationInfos != null) {
            adapter!!.addAll(getNotificationInfos, 1)
        }
    }

    override fun getNotifyMessageFail(fail: String) {
       ToastUtil.shortToast(fail)
    }

    /**
     * viewType is not checked, so every row gets a NotificationViewHolder whatever type it was
     * added with. The unchecked cast relies on the caller expecting that type.
     */
    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup, viewType: Int): V {
        return NotificationViewHolder(parent) as V
    }
}
