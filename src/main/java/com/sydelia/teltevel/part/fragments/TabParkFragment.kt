/*
 * Shows the parking-lot feed as a pull-to-refresh, load-more list whose rows are groups of items
 * that share a calendar day. onViewCreated wires the adapter and refresh listeners, then creates
 * and attaches ParkPresenter and asks it for the first page. The presenter answers through the
 * PartView callbacks: page results go through editData, which groups items by day, and like or
 * unlike results change one item inside a group. Publishing and liking are both allowed only after
 * a certification check on the stored login.
 */
package com.sydelia.teltevel.part.fragments

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.OnClick

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.dialog.AuthDialog
import com.sydelia.teltevel.part.activity.SendPublishActivity
import com.sydelia.teltevel.part.holder.ParkChildViewHolder
import com.sydelia.teltevel.part.holder.ParkViewHolder
import com.sydelia.teltevel.part.presenter.ParkPresenter
import com.sydelia.teltevel.part.view.PartView
import com.sydelia.teltevel.ui.CoreFragment
import com.sydelia.teltevel.widgets.FullyLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanravia.utils.ToastUtil

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 描述 停车场
 */
class TabParkFragment : CoreFragment<ParkPresenter>(), PartView, IViewHolderFactory,
    View.OnClickListener, ParkChildViewHolder.OnCallBackListerner {

    /**
     * Null until onViewCreated. Each entry in its data is a list of items from one day, which
     * editData and the like callbacks cast back.
     */
    private var adapter: CustomMultiTypeAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tab_park, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CustomMultiTypeAdapter(context)
        adapter!!.setViewHolderFactory(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_park).layoutManager =
            FullyLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_park).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    mPresenter.doLoadMore()
                }

                override fun onRefresh(refreshlayout: RefreshLayout) {
                    mPresenter.doFirst()
                }
            })
        requireView().findViewById<TextView>(R.id.tv_release).setOnClickListener(this)
        // The presenter is attached before doFirst so its results have a view to reach. The
        // refresh listeners above read mPresenter only when they fire, so setting it after them
        // works.
        mPresenter = ParkPresenter()
        mPresenter.attachView(this)
        mPresenter.doFirst()
    }

    @OnClick(R.id.tv_release)
    override fun onClick(view: View) {
        // Needs at least three certinfos entries, or indexing throws. The check passes if any of
        // the first three has cfstate 1.
        val certinfos = PreferUserUtils.getInstance().login.certinfos
        val isPass = certinfos[0].cfstate == 1
                ||
                certinfos[1].cfstate == 1
                ||
                certinfos[2].cfstate == 1
        if (!isPass) {
            AuthDialog(context).show()
            return
        }
        // context!! throws if the fragment is no longer attached.
        SendPublishActivity.startActivity(context!!)
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onHideRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun onShowRefresh() {
    }

    override fun onHideLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    override fun onShowLoadMore() {
    }

    /**
     * Only stops the load-more spinner. The no-more-data flag is set by the success callbacks when
     * they get an empty list.
     */
    override fun onNoMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }


    /**
     * A non-empty first page clears all groups before regrouping. An empty page leaves the old
     * list on screen and only marks that no more data exists.
     */
    override fun getPartSuccess(data: List<ParkingLotDynamiclistInfo.Page.Item>) {
        if (data.size > 0) {
            adapter!!.clear()
            editData(data)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(true)
        }
    }

    /**
     * New items are grouped against the groups already shown, so a page's first item joins the
     * last group if it falls on the same day.
     */
    override fun getPartLoadMoreSuccess(data: List<ParkingLotDynamiclistInfo.Page.Item>) {
        if (data.size > 0) {
            editData(data)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(true)
        }
    }

    /**
     * Every viewType gets a ParkViewHolder built with 1 and this fragment, which receives its
     * clicks through onCallBack.
     */
    override fun <V : BaseViewHolder<*>> getViewHolder(parent: ViewGroup, viewType: Int): V {
        return ParkViewHolder(
            parent,
            1,
            this
        ) as V
    }

    /**
     * 点赞成功
     */
    override fun likeDynamicSuccess(parantPosition: Int, childPosition: Int, msg: String) {
        // parantPosition picks the day group and childPosition the item in it. On success,
        // liketotal is raised by one and zan is set to 1, then the whole list is redrawn.
        val list = adapter!!.data[parantPosition] as ArrayList<ParkingLotDynamiclistInfo.Page.Item>
        list[childPosition].liketotal += 1
        list[childPosition].zan = 1
        adapter!!.notifyDataSetChanged()
    }

    override fun lickDynamicFail(msg: String) {
        ToastUtil.shortToast(msg)
    }

    /**
     * 取消点赞成功
     */
    override fun removeLikeDynamicSuccess(parantPosition: Int, childPosition: Int, msg: String) {
        // Mirrors likeDynamicSuccess: liketotal drops by one and zan returns to 0.
        val list = adapter!!.data[parantPosition] as ArrayList<ParkingLotDynamiclistInfo.Page.Item>
        list[childPosition].liketotal -= 1
        list[childPosition].zan = 0
        adapter!!.notifyDataSetChanged()
    }

    override fun removeickDynamicFail(msg: String) {
        ToastUtil.shortToast(msg)
    }

    override fun getParyFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

    /**
     * 筛选相同时间
     */
    fun editData(data: List<ParkingLotDynamiclistInfo.Page.Item>) {
        // Each incoming item is compared with the last item of the last group in the adapter. On
        // the same day it joins that group; otherwise, or when the adapter is empty, a new
        // one-item group is added. For example, items at Mon 10:00, Mon 09:00 and Sun 18:00 on an
        // empty adapter give one group with both Monday items and another with the Sunday item.
        val dataList = adapter!!.data
        data.forEach {
            if (dataList.size > 0) {
                val lastGroup = dataList[dataList.size - 1] as ArrayList<ParkingLotDynamiclistInfo.Page.Item>
                val lastListItem = lastGroup[lastGroup.size - 1]
                // Throws IllegalArgumentException if either createtime is null.
                val isSame = isSameDay(lastListItem.createtime, it.createtime)
                if (isSame) {
                    lastGroup.add(it)
                    adapter!!.notifyDataSetChanged()
                } else {
                    val group = mutableListOf<ParkingLotDynamiclistInfo.Page.Item>()
                    group.add(it)
                    adapter!!.add(group, 0)
                }
            } else {
                val group = mutableListOf<ParkingLotDynamiclistInfo.Page.Item>()
                group.add(it)
                adapter!!.add(group, 0)
            }
        }
    }

    /**
     * 两个date对象比较是否是同一天
     */
    fun isSameDay(date1: Date?, date2: Date?): Boolean {
        if (date1 == null || date2 == null) {
            throw IllegalArgumentException("The date must not be null")
        } else {
            // Calendar.getInstance uses the device's default time zone, so items near midnight can
            // group differently on devices in other zones.
            val cal1 = Calendar.getInstance()
            cal1.time = date1
            val cal2 = Calendar.getInstance()
            cal2.time = date2
            return isSameDay(cal1, cal2)
        }
    }

    /**
     * 判断两个日历是否在同一天
     */
    fun isSameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        if (cal1 == null || cal2 == null) {
            throw java.lang.IllegalArgumentException("The date must not be null")
        } else {
            // Two instants match when they share ERA, YEAR and DAY_OF_YEAR, judged in the device's
            // default time zone from Calendar.getInstance().
            return cal1[Calendar.ERA] == cal2[Calendar.ERA] && cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
        }
    }

    override fun onHide() {
    }

    override fun onShow() {
    }

    override fun onCallBack(
        parentPosition: Int,
        childPosition: Int,
        data: ParkingLotDynamiclistInfo.Page.Item,
        view: View
    ) {
        // Dispatches on the id of the clicked child view that the holder passes back.
        when (view.id) {
            R.id.ivZanIcon -> {
                val certinfos = PreferUserUtils.getInstance().login.certinfos
                val isPass = certinfos[0].cfstate == 1
                        || certinfos[1].cfstate == 1
                        || certinfos[2].cfstate == 1
                // Liking uses the same three-entry certification check as publishing.
                if (!isPass) {
                    AuthDialog(context).show()
                    return
                }
                // A zan above zero means the user already likes the item, so the click removes the
                // like. The result comes back through removeLikeDynamicSuccess or
                // likeDynamicSuccess with the same positions.
                if (data.zan > 0) {
                    mPresenter.removeLikeDynamic(parentPosition, childPosition, data.uid, data.id)
                } else {
                    mPresenter.likeDynamic(parentPosition, childPosition, data.uid, data.id)
                }
            }
            R.id.tvLookMore,
            R.id.tvChatNumber -> {
                // Both the look-more and chat-count views open the comment dialog, passing the
                // item's reply total, id and uid.
                CommentFragment.parkNewInstance(data.replytotal, data.id, uid = data.uid).show(childFragmentManager, "CommentFragment")
            }
        }
    }
}
