/*
 * Shows a parking lot's feed of dynamics in a pull-to-refresh list whose rows are per-day groups
 * of items. The companion starter passes the lot's buid and a nickname as extras. onCreate builds
 * the adapter, attaches a ParkDetailPresenter with that buid and asks it to refresh. Results come
 * back through the ParkDetailView callbacks: a refresh clears the adapter and regroups, and a
 * load-more appends through editData, which merges items into day groups using isSameDay. Taps
 * inside a holder arrive in onCallBack, which opens the comment sheet or toggles a like, and the
 * like callbacks patch the item inside its day group before redrawing.
 */
package com.sydelia.teltevel.part.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.part.fragments.CommentFragment
import com.sydelia.teltevel.part.holder.ParkDetailChildViewHolder
import com.sydelia.teltevel.part.holder.ParkDetailViewHolder
import com.sydelia.teltevel.part.presenter.ParkDetailPresenter
import com.sydelia.teltevel.part.view.ParkDetailView
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.widgets.FullyLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanravia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_park_detail.*

import java.util.Calendar
import java.util.Date

class ParkDetailActivity : BaseActivity<ParkDetailPresenter>(), ParkDetailView,
    IViewHolderFactory,
    ParkDetailChildViewHolder.OnCallBackListerner {


    /**
     * Each entry in its data is an ArrayList of items sharing one calendar day; editData and both
     * like callbacks cast entries to that type.
     */
    private lateinit var adapter: CustomMultiTypeAdapter

    companion object {
        /**
         * These extra keys must match the ones onCreate reads.
         */
        fun startActivity(context: Context, buid: Int, nickname: String) {
            val intent = Intent(context, ParkDetailActivity::class.java)
            intent.putExtra("buid", buid)
            intent.putExtra("nickname", nickname)
            context.startActivity(intent)
        }
    }


    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun onShowRefresh() {

    }

    override fun onShowLoadMore() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_park_detail)
        setToolBar(toolbar)
        setTitle(intent.getStringExtra("nickname"), true)
        adapter = CustomMultiTypeAdapter(this)
        adapter.setViewHolderFactory(this)
        recycler_park.layoutManager =
                FullyLinearLayoutManager(this)
        recycler_park.adapter = adapter
        refresh_layout.setEnableRefresh(true)
        // mPresenter is assigned only below; the listener reads it when a gesture fires, not when
        // it is registered.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter.doRefresh()
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {

                mPresenter.doLoadMore()
            }
        })
        mPresenter = ParkDetailPresenter()
        // A missing buid extra yields -1. The view is attached before doRefresh so the presenter
        // has a view to report its results to.
        mPresenter.attachView(this, intent.getIntExtra("buid", -1))
        mPresenter.doRefresh()
    }


    override fun <V : BaseViewHolder<*>?> getViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): V {
        // Every viewType gets a ParkDetailViewHolder, and the activity is handed in because it
        // implements OnCallBackListerner, which is how taps reach onCallBack.
        return ParkDetailViewHolder(
            parent,
            1,
            this@ParkDetailActivity
        ) as V
    }

    override fun onHideRefresh() {
        refresh_layout.finishRefresh()
    }

    override fun onHideLoadMore() {
        refresh_layout.finishLoadMore()
    }

    /**
     * Only stops the load-more spinner; the no-more-data flag is set in the success callbacks when
     * a page comes back empty.
     */
    override fun onNoMore() {
        refresh_layout.finishLoadMore()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)

    }

    override fun getPartSuccess(data: List<ParkingLotDynamiclistInfo.Page.Item>) {
        // An empty page keeps the rows already shown and turns off further load-more, while a
        // non-empty page replaces all groups.
        if (data.size > 0) {
            adapter.clear()
            editData(data)
        } else {
            refresh_layout.setNoMoreData(true)
        }
    }


    override fun getParyFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

    override fun getPartLoadMoreSuccess(data: List<ParkingLotDynamiclistInfo.Page.Item>) {
        if (data.size > 0) {
            editData(data)
        } else {
            refresh_layout.setNoMoreData(true)
        }
    }

    override fun likeDynamicSuccess(parantPosition: Int, childPosition: Int, msg: String) {
        // parantPosition selects the day group and childPosition the item inside it; the count and
        // zan flag are changed in place without refetching, then the whole list is redrawn.
        val data = adapter.data.get(parantPosition) as java.util.ArrayList<ParkingLotDynamiclistInfo.Page.Item>
        data.get(childPosition).liketotal += 1
        data[childPosition].zan = 1
        adapter.notifyDataSetChanged()
    }

    override fun lickDynamicFail(msg: String) {
        ToastUtil.shortToast(msg)
    }

    /**
     * Mirrors likeDynamicSuccess: one is subtracted from liketotal and zan is cleared.
     */
    override fun removeLikeDynamicSuccess(parantPosition: Int, childPosition: Int, msg: String) {
        val data = adapter.data.get(parantPosition) as java.util.ArrayList<ParkingLotDynamiclistInfo.Page.Item>
        data.get(childPosition).liketotal -= 1
        data[childPosition].zan = 0
        adapter.notifyDataSetChanged()
    }

    override fun removeickDynamicFail(msg: String) {
        ToastUtil.shortToast(msg)
    }

    override fun onCallBack(
        parentPosition: Int,
        childPosition: Int,
        data: ParkingLotDynamiclistInfo.Page.Item,
        view: View
    ) {
        when (view.id) {
            R.id.tvLookMore -> {
                CommentFragment.parkNewInstance(data.replytotal, data.id, data.uid)
                    .show(supportFragmentManager, "CommentFragment")
            }
            R.id.ivZanIcon -> {
                // A zan above zero means the item is already liked, so the icon works as a toggle;
                // both positions travel through the presenter and come back in the success
                // callbacks.
                if (data.zan > 0) {
                    mPresenter.removeLikeDynamic(parentPosition, childPosition, data.uid, data.id)
                } else {
                    mPresenter.likeDynamic(parentPosition, childPosition, data.uid, data.id)
                }
            }
            R.id.tvChatNumber -> {
                CommentFragment.parkNewInstance(data.replytotal, data.id, data.uid)
                    .show(supportFragmentManager, "CommentFragment")
            }
        }
    }


    // Groups items by day: an item joins the last group if it was created on the same day, otherwise starts a new group
    fun editData(data: List<ParkingLotDynamiclistInfo.Page.Item>) {
        val dataList = adapter.data
        // Example with items A and B on one day and C on the next: A starts group [A], B matches
        // the last item of that group and joins it, and C starts group [C]. Only the newest group
        // is checked, so an item whose day matches an older group still starts a new group.
        for (mData in data) {
            if (dataList.size > 0) {
                val mListData =
                    dataList.get(dataList.size - 1) as java.util.ArrayList<ParkingLotDynamiclistInfo.Page.Item>
                // A null createtime on either item makes isSameDay throw IllegalArgumentException
                // and stops the loop.
                if (isSameDay(mListData.get(mListData.size - 1).createtime, mData.createtime)) {
                    mListData.add(mData)
                    adapter.notifyDataSetChanged()
                } else {
                    val list = ArrayList<ParkingLotDynamiclistInfo.Page.Item>()
                    list.add(mData)
                    adapter.add(list, 0)
                }
            } else {
                val list = ArrayList<ParkingLotDynamiclistInfo.Page.Item>()
                list.add(mData)
                adapter.add(list, 0)
            }
        }
    }

    fun isSameDay(date1: Date?, date2: Date?): Boolean {
        if (date1 == null || date2 == null) {
            throw IllegalArgumentException("The date must not be null")
        }
        // Calendar.getInstance uses the device's default time zone, so that zone decides where one
        // day ends.
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2

        return isSameDay(cal1, cal2)

    }

    fun isSameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        if (cal1 == null || cal2 == null) {
            throw java.lang.IllegalArgumentException("The date must not be null")
        }

        // ERA and YEAR must match as well because DAY_OF_YEAR repeats each year: the 40th day of
        // two different years gives false.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(
            Calendar.YEAR
        ) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }
}
