/*
 * Holds the views of one holder_car_load row for a HomeAndNearInfo.Page.Item and reads its pixel
 * sizes from resources once, when the holder is built; binding and clicks are passed straight to
 * BaseViewHolder.
 */
package com.sydelia.teltevel.home.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.teltevel.R

class CarLoadViewHolder(parent: ViewGroup) :
    BaseViewHolder<HomeAndNearInfo.Page.Item>(parent, R.layout.holder_car_load){
    var imageView = findViewById(R.id.iv_car_load) as ImageView?
    var tvName = findViewById(R.id.tv_car_load_name) as TextView?
    var tvDistance = findViewById(R.id.tv_car_load_distance) as TextView?
    var tvCarName = findViewById(R.id.tv_car_load_car_name) as TextView?
    var tvVip = findViewById(R.id.tv_vip) as TextView?

    internal var options = RequestOptions()


    private val itemWidth: Int

    private val dimen5: Int

    private val dimen10: Int

    init {
        // Half the screen width minus the side margin
        val displayMetrics = itemView.resources.displayMetrics
        // For example, a 1080 px wide display with a dimen_15 of 45 px gives 1080 / 2 - 45 = 495;
        // integer division drops the half pixel on odd widths.
        itemWidth = displayMetrics.widthPixels / 2 - itemView.resources.getDimensionPixelOffset(
            R.dimen.dimen_15
        )
        dimen5 = itemView.resources.getDimensionPixelOffset(R.dimen.dimen_5)
        // The !! makes construction throw if the layout has no iv_car_load view.
        dimen10 = imageView!!.resources.getDimensionPixelOffset(R.dimen.dimen_10)



    }

    override fun setData(data: HomeAndNearInfo.Page.Item) {
        super.setData(data)

    }

    override fun onItemViewClick(data: HomeAndNearInfo.Page.Item) {
        super.onItemViewClick(data)
    }

    companion object{
        /**
         * Kept in the companion, so every CarLoadViewHolder shares this one value, and as a var it
         * can be reassigned.
         */
        var TYPE = 1
    }
}
