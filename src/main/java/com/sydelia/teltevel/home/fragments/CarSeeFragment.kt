/*
 * Shows a vertically paged feed of items, one per screen, in a RecyclerView driven by
 * ViewPagerLayoutManager, with a CarSeePresenter supplying the data. onViewCreated sets up the
 * presenter, layout manager and adapter, asks for a first refresh and then registers the
 * listeners. The presenter reports back through the CarSeeView callbacks: a refresh replaces the
 * list, load-more appends to it, and the hide callbacks stop the SmartRefreshLayout indicators.
 * Loading more and following a user both need at least one of the first three login cert entries
 * to have cfstate 1; otherwise an AuthDialog is shown. Page changes update current and call
 * playVideo or releaseVideo.
 */
package com.sydelia.teltevel.home.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.dialog.AuthDialog
import com.sydelia.teltevel.home.holder.CarSeeViewHolder
import com.sydelia.teltevel.home.view.CarSeeView
import com.sydelia.teltevel.ui.CoreFragment
import com.sydelia.teltevel.widgets.OnViewPagerListener
import com.sydelia.teltevel.widgets.ViewPagerLayoutManager
import com.caltenor.cjcz.presenter.home.CarSeePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanravia.utils.PreferDefaultUtils
import com.lanravia.utils.ToastUtil

/**
 * The fragment plays three roles: the presenter's view, the adapter's view-holder factory, and the
 * click callback passed to every CarSeeViewHolder.
 */
class CarSeeFragment : CoreFragment<CarSeePresenter>(), CarSeeView, IViewHolderFactory,
    CarSeeViewHolder.CallBackListener<HomeAndNearInfo.Page.Item>, View.OnClickListener {

    /**
     * 当前播放位置
     */
    internal var current: Int = 0
    /**
     * Only setUserVisibleHint writes this flag, and only onInitComplete reads it, to decide
     * whether the first page starts playing.
     */
    private var isVisibleToUser: Boolean = false
    /**
     * Only a refresh result updates this flag; the value passed with load-more results is dropped.
     */
    private var isAuth: Boolean = false
    /**
     * 是否正在播放
     */
    private var isPlaying: Boolean = false

    /**
     * Stays null until onViewCreated, and the presenter callbacks dereference it with !!, so
     * results must not arrive before the view is created.
     */
    private var mAdapter: CustomMultiTypeAdapter? = null

    /**
     * Must be assigned before addListener runs, because addListener dereferences it with !! to
     * attach the page listener.
     */
    private var mLayoutManager: ViewPagerLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_car_see, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created and attached here, before doRefresh, so the refresh result has
        // a view to report to.
        mPresenter = CarSeePresenter()
        mPresenter.attachView(this)
        mLayoutManager = ViewPagerLayoutManager(activity as Context, OrientationHelper.VERTICAL)
        mAdapter = CustomMultiTypeAdapter(getContext())
        mAdapter!!.setViewHolderFactory(this)
        getView()!!.findViewById<RecyclerView>(R.id.recycler_douyin)!!.layoutManager = mLayoutManager
        getView()!!.findViewById<RecyclerView>(R.id.recycler_douyin)!!.adapter = mAdapter
        // The first refresh is requested before the refresh and page listeners are registered by
        // addListener.
        mPresenter.doRefresh()
        addListener()
    }

    /**
     * This can be called before the view exists, so it only records the flag and touches no views.
     */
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

    override fun onShowRefresh() {

    }

    override fun onShowLoadMore() {

    }

    override fun onHide() {

    }

    override fun onShow() {

    }

    override fun onClick(v: View?) {

    }

    protected fun addListener() {
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh)!!.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                val instance = PreferUserUtils.getInstance()
                val login = instance.login
                val certinfos = login.certinfos

                // certinfos is indexed directly at 0, 1 and 2, so the list needs at least three
                // entries. With states 0,1,0 the load goes ahead; with 0,0,0 the dialog is shown
                // instead.
                if (certinfos[0].cfstate != 1 && certinfos[1].cfstate != 1 && certinfos[2].cfstate != 1) {
                    AuthDialog(getContext()).show()
                    // Without this call the load-more footer would keep spinning, because no
                    // presenter request was made that could finish it.
                    onHideLoadMore()
                } else {
                    mPresenter.doLoadMore()

                }
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter.doRefresh()
            }

        })
        mLayoutManager!!.setOnViewPagerListener(object :
            OnViewPagerListener {
            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            override fun onInitComplete() {
                // Only page 0 is started here, and only if the fragment was visible when the
                // layout finished.
                if (isVisibleToUser) {
                    playVideo(0)
                }
            }

            override fun onPageRelease(
                scrollLocation: ViewPagerLayoutManager.ScrollLocation,
                position: Int
            ) {
                // The index given to releaseVideo depends on the scroll direction: 1 when moving
                // to the previous page, 0 when moving to the next.
                when (scrollLocation) {
                    ViewPagerLayoutManager.ScrollLocation.PREVIOUS -> releaseVideo(1)
                    ViewPagerLayoutManager.ScrollLocation.NEXT -> releaseVideo(0)
                }
                val instance = PreferDefaultUtils.getInstance()
                if (!instance.autoPlay) {//如果当前设置为手动轻触播放，每次切换时都将其设为false
                    isPlaying = false
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // current is updated before playVideo, so the new position is already recorded
                // when playback is triggered.
                current = position
                playVideo(0)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun playVideo(position: Int) {
    }


    private fun releaseVideo(index: Int) {
    }


    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onHideRefresh() {
        // The refresh layout is looked up again on every call, so these callbacks need the
        // fragment's view to still exist.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh)!!.finishRefresh()

    }

    override fun onHideLoadMore() {
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh)!!.finishLoadMore()

    }

    /**
     * Reaching the end is handled the same way as a finished load-more: the footer indicator is
     * stopped.
     */
    override fun onNoMore() {
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh)!!.finishLoadMore()
    }

    /**
     * A refresh replaces the adapter contents with the new items, all under view type 1. Null data
     * leaves both the list and isAuth unchanged.
     */
    override fun getCarSeeSuccess(data: List<HomeAndNearInfo.Page.Item>?, isAuth: Boolean) {
        if (data != null) {
            this.isAuth = isAuth
            mAdapter!!.clear()
            mAdapter!!.addAll(data,1)
        }
    }

    /**
     * Load-more appends to the existing items under the same view type as a refresh.
     */
    override fun getCarSeeLoadMoreSuccess(data: List<HomeAndNearInfo.Page.Item>?, isAuth: Boolean) {
        if (data != null) {
            mAdapter!!.addAll(data,1)
        }
    }

    override fun getCarSeeFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

    override fun followSuccess(postion: Int) {
        // Negative positions are ignored. Otherwise the followed row, if it is still attached, has
        // its follow button hidden.
        if (postion >= 0) {
            // findViewHolderForAdapterPosition returns null when that row is not laid out, and the
            // method then returns without changing anything.
            val itemview = getView()!!.findViewById<RecyclerView>(R.id.recycler_douyin)!!
                    .findViewHolderForAdapterPosition(postion)?.itemView ?: return
            val ivFollow: Button = itemview.findViewById(R.id.iv_follow)
            ivFollow.visibility = View.INVISIBLE
        }
    }

    override fun followFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Every view type gets a CarSeeViewHolder; the cast to V is unchecked.
     */
    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup, viewType: Int): V {
        return CarSeeViewHolder(parent, this) as V
    }

    override fun onCallBack(
        flag: Int,
        postion: Int,
        data: HomeAndNearInfo.Page.Item
    ) {
        // Only clicks whose flag is the follow button's id are handled. They go through the same
        // three-cert check as load-more, and the row position is passed on so followSuccess can
        // hide that row's button.
        if (R.id.iv_follow == flag) {
            val instance = PreferUserUtils.getInstance()
            val login = instance.login
            val certinfos = login.certinfos

            if (certinfos[0].cfstate != 1 && certinfos[1].cfstate != 1 && certinfos[2].cfstate != 1) {
                AuthDialog(getContext()).show()
            } else {
                mPresenter.reqHandleRela(data.userId,postion)

            }

        }
    }

}
