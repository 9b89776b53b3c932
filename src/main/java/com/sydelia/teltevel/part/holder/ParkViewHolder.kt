/*
 * Renders one group of parking-lot items as a block with a date header and a nested list of child
 * rows. setData reads the header date from the first item only, then gives the whole list to a new
 * child adapter that uses this holder as its factory. getViewHolder then creates each child row
 * with the from value, this holder's position and the callback listener.
 */
package com.sydelia.teltevel.part.holder

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.widgets.FullyLinearLayoutManager

import lanravia.wheelview.DateUtils

class ParkViewHolder(parent: ViewGroup,var from:Int,onCallBackListener: ParkChildViewHolder.OnCallBackListerner) : BaseViewHolder<ArrayList<ParkingLotDynamiclistInfo.Page.Item>>(
    parent, R.layout.holder_park_parent), IViewHolderFactory {
    var recyclerView: RecyclerView? = findViewById(R.id.recycler_park_out) as RecyclerView?
    internal var tvParkDate: TextView? = findViewById(R.id.tv_park_date) as TextView?
    internal var tvDateTitle: TextView? = findViewById(R.id.tv_date_title) as TextView?
    internal var onCallBackListener: ParkChildViewHolder.OnCallBackListerner? = onCallBackListener
    override fun setData(item: ArrayList<ParkingLotDynamiclistInfo.Page.Item>) {
        super.setData(item)
        val context=itemView.context
        val childAdapter= CustomMultiTypeAdapter(itemView.context)
        childAdapter.setViewHolderFactory(this)
        recyclerView!!.layoutManager=FullyLinearLayoutManager(context)
        recyclerView!!.adapter=childAdapter
        childAdapter.addAll(item,1)
        // A date that falls today gets a fixed label plus a month-day-week string. Any other date
        // shows its weekday and month-day.
        if(DateUtils.isToday(item[0].createtime.time)){
            tvDateTitle!!.text="今天"
            tvParkDate!!.text=DateUtils.getMonthDayWeekDate(item[0].createtime.time)
        }else{
            tvDateTitle!!.text=DateUtils.getWeekDay(item[0].createtime.time)
            tvParkDate!!.text=DateUtils.getMonthDay(item[0].createtime.time)
        }
    }

    /**
     * viewType is ignored, so all child rows share one holder type.
     */
    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup, viewType: Int): V {
        return ParkChildViewHolder(parent,from, position,onCallBackListener!!) as V
    }
}
