/*
 * Binds one parking-lot dynamic item into a list row: it sizes the background image to the item's
 * aspect ratio, loads the images with Glide, fills the texts and shows or hides the optional rows.
 * The click listeners set in init read the currently bound data, so they work only after setData
 * has run. Clicks on the like icon, the reply count and look-more go to OnCallBackListerner, while
 * clicks on the user, report and image views open activities directly. Comparing the logged-in uid
 * with the item's uid picks the profile mode and decides whether reporting is offered.
 */
package com.sydelia.teltevel.part.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.activity.PeopleHomeActivity
import com.sydelia.teltevel.part.activity.ParkDetailActivity
import com.sydelia.teltevel.part.activity.ReportActivity
import com.sydelia.teltevel.widgets.CircleImageView
import com.lanravia.utils.DensityUtils
import com.lanravia.utils.ToastUtil

class ParkChildViewHolder(parent: ViewGroup
                          , var from: Int
                          , var parentPosition: Int
                          , onCallBackListener: OnCallBackListerner): BaseViewHolder<ParkingLotDynamiclistInfo.Page.Item>(parent,R.layout.holder_park_child) {


    var screenHeight = DensityUtils.getScreenHeight()
    var screenWidth = DensityUtils.getScreenWidth()
    /**
     * Fallback row image height in pixels, used when the item gives no image dimensions.
     */
    var defaultHeight = DensityUtils.dp2px(335F)
    internal var onCallBackListener: OnCallBackListerner? = onCallBackListener
    internal var options = RequestOptions().centerCrop()

    var ll_user:RelativeLayout = findViewById(R.id.ll_user)
    internal var ivBg: ImageView = findViewById(R.id.iv_park_bg)
    internal var ivHeader: CircleImageView = findViewById(R.id.iv_park_header)
    internal var tvName: TextView = findViewById(R.id.tv_park_name)
    internal var tvTime: TextView = findViewById(R.id.tvTime)
    internal var ivZanIcon: ImageView = findViewById(R.id.ivZanIcon)
    internal var tvZanNumber: TextView = findViewById(R.id.tvZanNumber)
    internal var tvChatNumber: TextView = findViewById(R.id.tvChatNumber)

    internal var tvLeaveMessageOne: TextView = findViewById(R.id.tvLeaveMessageOne)
    internal var tvLeaveMessageTow: TextView = findViewById(R.id.tvLeaveMessageTow)
    internal var tvLookMore: TextView = findViewById(R.id.tvLookMore)

    internal var tvContent: TextView = findViewById(R.id.tv_park_content)
    var mReportView: ImageView = findViewById(R.id.mReportImageView)

    init {
        ivZanIcon.setOnClickListener {
            // parentPosition is fixed at construction, but adapterPosition is read at click time.
            // The clicked view is passed so the listener can tell the like icon, the reply count
            // and look-more apart.
            onCallBackListener.onCallBack(parentPosition,adapterPosition,data,ivZanIcon)
        }
        ll_user.setOnClickListener {
            // The user's own post opens the profile with FROM_HOME, and anyone else's opens it
            // with FROM_PART.
            if (PreferUserUtils.getInstance().getLogin().uid == data.uid){
                PeopleHomeActivity.startActivity(itemView.context,data.uid,PeopleHomeActivity.FROM_HOME,data.id)
            }else{
                PeopleHomeActivity.startActivity(itemView.context,data.uid,PeopleHomeActivity.FROM_PART,data.id)
            }
        }
        mReportView.setOnClickListener {
            if (PreferUserUtils.getInstance().getLogin().uid == data.uid){
                // Tapping report on one's own post only shows a toast and does not open
                // ReportActivity.
                ToastUtil.shortToast("不能举报自己")
            }else{
                ReportActivity.startActivity(itemView.context,data.uid,data.id)
            }
        }
        tvLookMore.setOnClickListener {
            onCallBackListener.onCallBack(parentPosition,adapterPosition,data,tvLookMore)
        }
        tvChatNumber.setOnClickListener {
            onCallBackListener.onCallBack(parentPosition,adapterPosition,data,tvChatNumber)
        }
        ivBg.setOnClickListener {
            // A null nickname becomes an empty string, so the !! below cannot throw.
            val nickname = if (data.nickname != null) data.nickname else ""
            ParkDetailActivity.startActivity(itemView.context,data.uid,nickname!!)
        }
    }

    override fun setData(item: ParkingLotDynamiclistInfo.Page.Item) {
        super.setData(item)

        //设置背景
        var height = defaultHeight
        if (item.imgwidth != null  && item.imgheight != null){
            // Scales the height to the full screen width, keeping the image ratio. For example,
            // with a screen width of 1080 and an 800x600 image, the height is 1080*600/800 = 810.
            height = screenWidth * item.imgheight!!.toInt() / item.imgwidth!!.toInt()
            // 防止太长
            if (height > screenHeight /4 *3 ){
                // Caps tall images at three quarters of the screen height, for example 1500 on a
                // 2000 px screen.
                height = screenHeight *3 /4
            }
        }

        // The height is written back through layoutParams on every bind, because recycled holders
        // would otherwise keep the previous item's height.
        val layoutParams = ivBg.layoutParams
        layoutParams.height = height
        ivBg.layoutParams = layoutParams

        Glide.with(itemView).load(item.imgs).into(ivBg)
        Glide.with(itemView).load(item.photo).apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.default_header)).into(ivHeader!!)
        tvName.text = item.nickname
        tvTime.text = item.fbtime
        tvContent.text = item.content
        tvZanNumber.text = item.liketotal.toString()
        tvChatNumber.text = item.replytotal.toString()
        // With zero replies the look-more link is hidden. Otherwise it shows the reply count, for
        // example 查看3条留言.
        if (item.replytotal <= 0){
            tvLookMore.visibility = View.GONE
        }else{
            tvLookMore.text = "查看${item.replytotal}条留言"
            tvLookMore.visibility = View.VISIBLE
        }
        // Each preview reply is hidden when empty, so a recycled row does not show stale text from
        // an earlier item.
        if (!TextUtils.isEmpty(item.near1)) {
            tvLeaveMessageOne.text = item.near1
            tvLeaveMessageOne.visibility = View.VISIBLE
        }else{
            tvLeaveMessageOne.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(item.near2)) {
            tvLeaveMessageTow.text = item.near2
            tvLeaveMessageTow.visibility = View.VISIBLE
        }else{
            tvLeaveMessageTow.visibility = View.GONE
        }

        if (PreferUserUtils.getInstance().getLogin().uid == data.uid){
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout matches other
            // users' posts.
            mReportView.visibility = View.INVISIBLE
        }else{
            mReportView.visibility = View.VISIBLE
        }

        // A positive zan value selects the liked icon, and zero or below selects the unliked icon.
        if (item.zan > 0){
            ivZanIcon.setImageResource(R.mipmap.park_has_zan_icon)
        }else{
            ivZanIcon.setImageResource(R.mipmap.park_no_zan_icon)
        }

    }

    /**
     * childPosition receives this holder's adapterPosition, and view is the control that was
     * tapped.
     */
    interface OnCallBackListerner {
        fun onCallBack(parentPosition: Int , childPosition: Int , data: ParkingLotDynamiclistInfo.Page.Item, view: View)
    }

}
