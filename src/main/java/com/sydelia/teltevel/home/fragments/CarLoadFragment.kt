/*
 * Shows a paged list of HomeAndNearInfo.Page.Item in a two-column staggered grid that reloads on
 * pull-down and grows on scrolling past the end. onViewCreated creates and attaches a
 * CarLoadPresenter, wires the list and refresh layout, then starts the first refresh. The
 * presenter reports back through the CarLoadView methods: carLoadSuccess replaces the rows,
 * carLoadMoreSuccess appends, failures show a toast, and the hide callbacks end the refresh
 * layout's animations. The adapter asks this fragment for row holders through getViewHolder.
 */
package com.sydelia.teltevel.home.fragments

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.holder.CarLoadViewHolder
import com.sydelia.teltevel.home.view.CarLoadView
import com.sydelia.teltevel.ui.CoreFragment
import com.caltenor.cjcz.presenter.home.CarLoadPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanravia.utils.ToastUtil

class CarLoadFragment : CoreFragment<CarLoadPresenter>(), CarLoadView, IViewHolderFactory, View.OnClickListener {

    /**
     * Set in onViewCreated; the load callbacks dereference it with !!, so they rely on the view
     * having been created first.
     */
    private var adapter: CustomMultiTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_car_load, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Made here rather than in onCreate, so a fresh presenter is attached each time the view
        // is rebuilt.
        mPresenter = CarLoadPresenter()
        mPresenter.attachView(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the grid does not shift items to close gaps left when the two
        // columns end at uneven heights.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.recycler_car_load).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recycler_car_load).setHasFixedSize(true)
        // Registering this fragment as the factory means getViewHolder decides the holder for
        // every row.
        adapter = CustomMultiTypeAdapter(context)
        adapter!!.setViewHolderFactory(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_car_load).adapter = adapter
        // Pull-down calls doRefresh and scrolling past the end calls doLoadMore; results arrive
        // through carLoadSuccess and carLoadMoreSuccess.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mPresenter.doLoadMore()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter.doRefresh()
            }
        })
        // Starts the first load without waiting for the user to pull.
        mPresenter.doRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onShowRefresh() {
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onHideRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun onShowLoadMore() {
    }

    override fun onHideLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    /**
     * Ends the load-more spinner exactly as onHideLoadMore does.
     */
    override fun onNoMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    override fun onHide() {
    }

    override fun onShow() {
    }

    /**
     * Clears before adding, so a refresh shows only the new page: 10 rows on screen and a 4-item
     * result leave 4 rows; a null list leaves the current rows untouched.
     */
    override fun carLoadSuccess(recommendableUsersInfos: MutableList<out HomeAndNearInfo.Page.Item>?) {
        if (recommendableUsersInfos != null) {
            adapter!!.clear()
            adapter!!.addAll(recommendableUsersInfos,CarLoadViewHolder.TYPE)
        }
    }

    /**
     * Appends without clearing: 10 rows plus a 4-item page give 14; a null list adds nothing.
     */
    override fun carLoadMoreSuccess(recommendableUsersInfos: MutableList<out HomeAndNearInfo.Page.Item>?) {
        if (recommendableUsersInfos != null) {
            adapter!!.addAll(recommendableUsersInfos,CarLoadViewHolder.TYPE)
        }
    }

    override fun carLoadFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

    /**
     * viewType is ignored, so every row becomes a CarLoadViewHolder; parent!! throws if the
     * adapter passes null, and the result is an unchecked cast to V.
     */
    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup?, viewType: Int): V {
        return CarLoadViewHolder(parent!!) as V
    }

    override fun onClick(v: View?) {
    }


}
