/*
 * Shows HomeAndNearInfo.Page.Item entries in a three-column grid under a status-bar spacer and a
 * toolbar whose back action returns the parent MainFragment to its home tab. onViewCreated sizes
 * the spacer, sets the toolbar title, creates and attaches a CarModlePresenter, wires the grid and
 * refresh layout, then starts the first refresh. The presenter reports back through CarModleView:
 * getCarSeeSuccess replaces the rows, getCarSeeLoadMoreSuccess appends, failures show a toast, and
 * the hide callbacks end the refresh layout's animations. Every row is built by getViewHolder.
 */
package com.sydelia.teltevel.home.fragments

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.ButterKnife

import cn.lemon.view.SpaceItemDecoration
import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.holder.CarModleViewHolder
import com.sydelia.teltevel.home.presenter.CarModlePresenter
import com.sydelia.teltevel.home.view.CarModleView
import com.sydelia.teltevel.ui.CoreFragment
import com.sydelia.teltevel.utils.StatusBarUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanravia.utils.ToastUtil

class CarModleFragment() : CoreFragment<CarModlePresenter>(), CarModleView, IViewHolderFactory, View.OnClickListener {

    private var adapter: CustomMultiTypeAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_car_modle, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //适配全面屏
        val layoutParams: ViewGroup.LayoutParams = requireView().findViewById<View>(R.id.statusBarView).layoutParams
        // The spacer takes the status bar's height from StatusBarUtils, so the toolbar starts
        // below the status bar instead of under it.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(context)
        requireView().findViewById<View>(R.id.statusBarView).layoutParams = layoutParams

        // Going back switches the parent MainFragment to TAB_HOME. The cast throws if this fragment
        // is not hosted by a MainFragment.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { (parentFragment as MainFragment).setCurrentTab(MainFragment.TAB_HOME) }
        // Fixed title text for this screen.
        requireView().findViewById<TextView>(R.id.tv_default_toolbar).text = "宫格模式"

        // Made in onViewCreated, so a fresh presenter is attached each time the view is rebuilt.
        mPresenter = CarModlePresenter()
        mPresenter.attachView(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        // Three columns stacked vertically, not reversed, so items fill left to right and then top
        // to bottom.
        val manager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        // One dimension is used for all four sides of each item's spacing; getDimensionPixelOffset
        // turns it into whole pixels.
        val spacing: Int = resources.getDimensionPixelOffset(R.dimen.dimen_3)
        requireView().findViewById<RecyclerView>(R.id.recycler_car_load).addItemDecoration(SpaceItemDecoration(spacing, spacing, spacing, spacing))
        requireView().findViewById<RecyclerView>(R.id.recycler_car_load).layoutManager = manager
        adapter = CustomMultiTypeAdapter(context)
        adapter!!.setViewHolderFactory(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_car_load).adapter = adapter
        // Pull-down calls doRefresh and scrolling past the end calls doLoadMore; results return
        // through getCarSeeSuccess and getCarSeeLoadMoreSuccess.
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

    override fun onShowRefresh() {}

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    /**
     * Ends the pull-down animation once the presenter reports the refresh is over.
     */
    override fun onHideRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun onShowLoadMore() {}
    override fun onHideLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    /**
     * Ends the load-more spinner exactly as onHideLoadMore does.
     */
    override fun onNoMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    override fun onHide() {}
    override fun onShow() {}

    /**
     * viewType is ignored, so every row becomes a CarModleViewHolder; parent!! throws if the
     * adapter passes null, and the result is an unchecked cast to V.
     */
    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup?, viewType: Int): V {
        return CarModleViewHolder(parent!!) as V
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
        }
    }

    /**
     * Appends with view type 1 and does not use isAuth: 9 rows plus a 6-item page give 15; a null
     * list adds nothing.
     */
    override fun getCarSeeLoadMoreSuccess(data: List<HomeAndNearInfo.Page.Item>?, isAuth: Boolean) {
        if (data != null) {
            adapter!!.addAll(data, 1)
        }
    }

    /**
     * Shows the presenter's failure message as a short toast and leaves the current rows in place.
     */
    override fun getCarSeeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Clears before adding, so a refresh shows only the new page: 15 rows and a 6-item result
     * leave 6; a null list keeps the current rows; isAuth is not used.
     */
    override fun getCarSeeSuccess(data: List<HomeAndNearInfo.Page.Item>?, isAuth: Boolean) {
        if (data != null) {
            adapter!!.clear()
            adapter!!.addAll(data, 1)
        }
    }
}
