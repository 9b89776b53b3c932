/*
 * Shows nearby car items in a three-column pull-to-refresh grid, with data supplied by a
 * CarLoadPresenter. Once the view exists, the fragment creates the presenter, attaches itself and
 * starts the first refresh. The presenter answers through the CarLoadView callbacks: a refresh
 * replaces the adapter contents and a load-more appends to them. Load-more runs only when the
 * logged-in user has a qualifying certification; otherwise an AuthDialog opens. The fragment stays
 * registered on the default EventBus from onCreate until onDestroy, so it can receive events even
 * while it has no view.
 */
package com.sydelia.teltevel.home.fragments

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

import cn.lemon.view.SpaceItemDecoration
import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.dialog.AuthDialog
import com.sydelia.teltevel.home.event.VideoPlayEvent
import com.sydelia.teltevel.home.holder.CarModleViewHolder
import com.sydelia.teltevel.home.holder.CarSeeViewHolder
import com.sydelia.teltevel.home.view.CarLoadView
import com.sydelia.teltevel.ui.CoreFragment
import com.caltenor.cjcz.presenter.home.CarLoadPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanravia.utils.ToastUtil

import kotlinx.android.synthetic.main.fragment_car_near.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarNearFragment : CoreFragment<CarLoadPresenter>(),
    CarLoadView, IViewHolderFactory, CarSeeViewHolder.CallBackListener<HomeAndNearInfo.Page.Item>, View.OnClickListener {

    private var mLayoutManager: GridLayoutManager? = null
    private var mAdapter: CustomMultiTypeAdapter? = null
    internal var current: Int = 0

    private var isCurrent: Boolean = false
    private var isPlaying = false

    private var isVisibleToUser: Boolean = false

    private var isAuth = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus rejects a subscriber that has no @Subscribe methods, so the empty pausePlayer
        // and selectCity below are what let this registration succeed.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_car_near, container, false)
        ButterKnife.bind(this, v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is rebuilt each time the view is created. attachView must run before
        // doRefresh so that results reach this fragment.
        mPresenter = CarLoadPresenter()
        mPresenter.attachView(this)
        // Three vertical columns, so each row holds up to three items.
        mLayoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        // The same pixel offset is passed for all four sides of every item.
        val margin = resources.getDimensionPixelOffset(R.dimen.dimen_3)
        recycler_douyin.addItemDecoration(
            SpaceItemDecoration(
                margin,
                margin,
                margin,
                margin
            )
        )
        mAdapter = CustomMultiTypeAdapter(context)
        // The factory must be set before items arrive, because the adapter asks getViewHolder for
        // each row's holder.
        mAdapter!!.setViewHolderFactory(this)
        recycler_douyin.layoutManager = mLayoutManager
        recycler_douyin.adapter = mAdapter
        mPresenter.doRefresh()
        addListener()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    protected fun addListener() {
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Loading more needs at least one of the first three certifications approved
                val certinfos = PreferUserUtils.getInstance().login.certinfos
                // A cfstate of 1 counts as approved. For example, states 0, 1, 0 allow loading
                // more. The code indexes directly, so certinfos must hold at least three entries.
                if (certinfos[0].cfstate == 1
                    || certinfos[1].cfstate == 1
                    || certinfos[2].cfstate == 1
                ){
                    mPresenter.doLoadMore()

                } else {
                    AuthDialog(context).show()
                    // No request is sent in this branch, so the load-more footer is closed here.
                    // Otherwise it would keep spinning.
                    onHideLoadMore()
                }
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter.doRefresh()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pausePlayer(videoPlayEvent: VideoPlayEvent?) {
    }

    /**
     * The parameter type is Any, so this method matches every event posted to the default bus and
     * runs it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectCity(event: Any) {
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun playVideo(position: Int) {
    }

    private fun releaseVideo(index: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in onCreate. It stops the bus from
        // holding the destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onShowRefresh() {
    }

    override fun onHideRefresh() {
        smart_refresh.finishRefresh()
    }

    override fun onShowLoadMore() {
    }

    override fun onHideLoadMore() {
        smart_refresh.finishLoadMore()
    }

    /**
     * This ends the load-more animation in the same way as onHideLoadMore.
     */
    override fun onNoMore() {
        smart_refresh.finishLoadMore()
    }

    override fun carLoadSuccess(recommendableUsersInfos: MutableList<HomeAndNearInfo.Page.Item>?) {
        if (recommendableUsersInfos != null) {
            isAuth = isAuth
            // A refresh replaces the current items. A null list leaves the existing items on
            // screen.
            mAdapter!!.clear()
            mAdapter!!.addAll(
                recommendableUsersInfos,
                1
            )
        }
    }

    override fun carLoadMoreSuccess(recommendableUsersInfos: MutableList<HomeAndNearInfo.Page.Item>?) {
        if (recommendableUsersInfos != null) {
            // A load-more appends to the current items instead of clearing them. A null page
            // changes nothing.
            mAdapter!!.addAll(
                recommendableUsersInfos,
                1
            )
        }
    }

    override fun carLoadFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun <V : BaseViewHolder<*>> getViewHolder(parent: ViewGroup, viewType: Int): V {
        // Every view type gets a CarModleViewHolder, which is cast unchecked to the type the
        // caller asks for.
        return CarModleViewHolder(parent) as V
    }

    override fun onCallBack(
        i: Int,
        postion: Int,
        o: HomeAndNearInfo.Page.Item
    ) {
    }

    override fun onClick(v: View?) {
    }

    override fun onHide() {
    }

    override fun onShow() {
    }
}
