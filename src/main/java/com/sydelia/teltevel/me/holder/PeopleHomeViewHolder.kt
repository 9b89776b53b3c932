/*
 * Binds one post from a user's post list into a card row: background image, avatar, nickname,
 * time, description, like and reply counts, and a like icon. The constructor looks up each view
 * once and registers the holder as the click listener for the delete and reply-count views.
 * setData then fills those views for each bound item. A click goes to OnCallBackListener with the
 * adapter position, the bound item and the clicked view, so the listener tells delete from reply
 * by the view. The from value given at construction decides whether delete is offered.
 */
package com.sydelia.teltevel.me.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.activity.PeopleHomeActivity
import com.sydelia.teltevel.widgets.CircleImageView

class PeopleHomeViewHolder(
    parent: ViewGroup,
    from: Int,
    onCallBackListener: OnCallBackListener
) :
    BaseViewHolder<ParkingLotDynamiclistInfo.Page.Item>(parent, R.layout.holder_people_home_child),
    View.OnClickListener {
    var from = 0
    internal var ivBg: ImageView
    internal var ivHeader: CircleImageView
    internal var tvName: TextView
    internal var tvTime: TextView
    lateinit var tvDelet: TextView
    lateinit var tvDescription: TextView
    var ll_user: RelativeLayout
    internal var options: RequestOptions
    var parentPosition: Int = 0
    internal var ivZanIcon: ImageView
    internal var tvZanNumber: TextView
    internal var tvChatNumber: TextView
    var onCallBackListener: OnCallBackListener? = null

    init {
        this.onCallBackListener = onCallBackListener
        this.from = from
        this.parentPosition = parentPosition
        options = RequestOptions()
        options.centerCrop().centerCrop()
        ll_user = itemView.findViewById(R.id.ll_user)
        ivBg = itemView.findViewById(R.id.iv_park_bg)
        ivHeader = itemView.findViewById(R.id.iv_park_header)
        tvName = itemView.findViewById(R.id.tv_park_name)
        tvTime = itemView.findViewById(R.id.tvTime)
        tvDelet = itemView.findViewById(R.id.tvDelet)
        // Delete clicks and reply-count clicks both go to onClick below, so the callback has to
        // check which view it received.
        tvDelet.setOnClickListener(this)
        tvDescription = itemView.findViewById(R.id.tvDescription)

        ivZanIcon = itemView.findViewById(R.id.ivZanIcon)
        tvZanNumber = itemView.findViewById(R.id.tvZanNumber)
        tvChatNumber = itemView.findViewById(R.id.tvChatNumber)
        tvChatNumber.setOnClickListener(this)
    }

    override fun setData(item: ParkingLotDynamiclistInfo.Page.Item) {
        // super.setData runs first because the description and onClick read the item back through
        // data, not through the item parameter.
        super.setData(item)
        Glide.with(itemView).load(item.imgs).into(ivBg)
        Glide.with(itemView).load(item.photo)
            .apply(
                RequestOptions.centerCropTransform()
                    .placeholder(R.mipmap.default_header)
            ).into(ivHeader)
        tvName.text = item.nickname
        tvTime.text = item.fbtime
        tvZanNumber.text = item.liketotal.toString()
        tvChatNumber.text = item.replytotal.toString()
        // Delete appears only when the holder was built with FROM_HOME. GONE, rather than
        // INVISIBLE, lets the row close up the space.
        if (from == PeopleHomeActivity.FROM_HOME) {
            tvDelet.visibility = View.VISIBLE
        } else {
            tvDelet.visibility = View.GONE
        }
        tvDescription.text = data.content
        // 根据点赞数设置图片
        if (item.zan > 0) {
            // 已经点过赞了
            ivZanIcon.setImageResource(R.mipmap.park_has_zan_icon)
        } else {
            // 还没有点过赞
            ivZanIcon.setImageResource(R.mipmap.park_no_zan_icon)
        }
    }

    /**
     * adapterPosition is read at click time, so it reflects moves since binding and is -1
     * (NO_POSITION) if the row is being removed. v is asserted non-null because View click
     * callbacks pass the clicked view.
     */
    override fun onClick(v: View?) {
        if (onCallBackListener != null) {
            onCallBackListener!!.onCallBack(adapterPosition, data, v!!)
        }
    }

    /**
     * 接口回调
     */
    interface OnCallBackListener {
        /**
         * view is tvDelet or tvChatNumber, the only two views this holder listens on.
         */
        fun onCallBack(position: Int, item: ParkingLotDynamiclistInfo.Page.Item, view: View)
    }
}
