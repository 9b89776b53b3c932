/*
 * Binds one parking-lot post item into a list row. The row shows a picture sized to its aspect
 * ratio, an avatar, name, time, text, like and reply counts, up to two reply previews and a like
 * icon. Screen sizes and views are looked up once in init. setData runs on every binding and fills
 * the views from the item, which BaseViewHolder keeps as data for the click handlers. Taps on the
 * like icon, reply count and "look more" go to the callback. Taps on the user row and the report
 * icon open activities directly.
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
import com.sydelia.teltevel.part.activity.ReportActivity
import com.sydelia.teltevel.widgets.CircleImageView
import com.lanravia.utils.DensityUtils

/**
 * parentPosition identifies the enclosing row of an outer list and is fixed for this holder's
 * life, while the child position is read from adapterPosition at click time; from is only stored.
 */
class ParkDetailChildViewHolder(parent: ViewGroup, from: Int, parentPosition: Int, onCallBackListener: ParkDetailChildViewHolder.OnCallBackListerner) : BaseViewHolder<ParkingLotDynamiclistInfo.Page.Item>(parent, R.layout.holder_park_child) {
    /**
     * 屏幕高度
     */
    var screenHeight = 0

    /**
     * 屏幕的宽度
     */
    var screenWidth = 0

    /**
     * 图片默认高度
     */
    var defaultHeight = 0
    /**
     * The click handlers set in init capture the constructor parameter, not this field, so
     * assigning another listener here later does not change where clicks go.
     */
    internal var onCallBackListener: OnCallBackListerner? = null
    var from = 0
    var parentPosition = 0
    internal lateinit var options: RequestOptions
    var ll_user: RelativeLayout
    internal lateinit var ivBg: ImageView
    internal lateinit var ivHeader: CircleImageView
    internal lateinit var tvName: TextView
    internal lateinit var tvTime: TextView
    internal lateinit var tvContent: TextView
    internal lateinit var ivZanIcon: ImageView
    internal lateinit var tvZanNumber: TextView
    internal lateinit var tvChatNumber: TextView
    internal lateinit var tvLeaveMessageOne: TextView
    internal lateinit var tvLeaveMessageTow: TextView
    internal lateinit var tvLookMore: TextView
    var mReportView: ImageView
    override fun setData(item: ParkingLotDynamiclistInfo.Page.Item) {
        super.setData(item)
        //按图片宽高比计算高度，最高为屏幕高度的3/4
        var height = defaultHeight
        if (item.imgwidth != null && item.imgheight != null) {
            // The screen width is scaled by the image's height-to-width ratio in integer math,
            // multiplying before dividing; for example, width 1080 and a 800x1200 image give
            // 1080*1200/800 = 1620.
            height = screenWidth * Integer.valueOf(item.imgheight) / Integer.valueOf(item.imgwidth)
            // With a 1920 screen the cap is 1920/4*3 = 1440, so 1620 is cut to 1440; when either
            // size is missing, the 335dp default stays.
            if (height > screenHeight / 4 * 3) {
                height = screenHeight * 3 / 4
            }
        }
        // The height is written into the layout params and reassigned so the view lays out again
        // before Glide fills it.
        val layoutParams = ivBg.layoutParams
        layoutParams.height = height
        ivBg.layoutParams = layoutParams
        Glide.with(itemView).load(item.imgs).into(ivBg)
        Glide.with(itemView).load(item.photo)
                .apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.default_header))
                .into(ivHeader)
        tvName.text = item.nickname
        tvTime.text = item.fbtime
        tvContent.text = item.content
        tvZanNumber.text = item.liketotal.toString()
        tvChatNumber.text = item.replytotal.toString()
        // The link appears only when there are replies; for example, 3 replies shows 查看3条留言.
        if (item.replytotal > 0) {
            tvLookMore.text = "查看" + item.replytotal + "条留言"
            tvLookMore.visibility = View.VISIBLE
        } else {
            tvLookMore.visibility = View.GONE
        }
        // Because holders are recycled, every branch here sets visibility explicitly; an empty
        // preview is GONE so it takes no space.
        if (!TextUtils.isEmpty(item.near1)) {
            tvLeaveMessageOne.text = item.near1
            tvLeaveMessageOne.visibility = View.VISIBLE
        } else {
            tvLeaveMessageOne.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(item.near2)) {
            tvLeaveMessageTow.text = item.near2
            tvLeaveMessageTow.visibility = View.VISIBLE
        } else {
            tvLeaveMessageTow.visibility = View.GONE
        }
        // As in ParkChildViewHolder, the user's own post has no report icon.
        if (PreferUserUtils.getInstance().login.uid == item.uid) {
            // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift between
            // own and others' posts.
            mReportView.visibility = View.INVISIBLE
        } else {
            mReportView.visibility = View.VISIBLE
        }
        // A positive zan value selects the filled icon, zero or less the empty one.
        if (item.zan > 0) {
            ivZanIcon.setImageResource(R.mipmap.park_has_zan_icon)
        } else {
            ivZanIcon.setImageResource(R.mipmap.park_no_zan_icon)
        }
    }

    /**
     * The clicked view lets one handler tell a like tap from a reply tap, and the two positions
     * locate the item in nested lists.
     */
    interface OnCallBackListerner {
        fun onCallBack(parentPosition: Int, childPosition: Int, data: ParkingLotDynamiclistInfo.Page.Item, view: View)
    }

    init {
        // Screen size and the 335dp default are read once per holder and reused by every setData
        // call.
        screenHeight = DensityUtils.getScreenHeight()
        screenWidth = DensityUtils.getScreenWidth()
        defaultHeight = DensityUtils.dp2px(335f)
        this.onCallBackListener = onCallBackListener
        this.from = from
        this.parentPosition = parentPosition
        options = RequestOptions()
        options.centerCrop().centerCrop()
        ll_user = findViewById<View>(R.id.ll_user) as RelativeLayout
        ivBg = findViewById<View>(R.id.iv_park_bg) as ImageView
        ivHeader = findViewById<View>(R.id.iv_park_header) as CircleImageView
        tvName = findViewById<View>(R.id.tv_park_name) as TextView
        tvTime = findViewById<View>(R.id.tvTime) as TextView
        ivZanIcon = findViewById<View>(R.id.ivZanIcon) as ImageView
        tvZanNumber = findViewById<View>(R.id.tvZanNumber) as TextView
        tvChatNumber = findViewById<View>(R.id.tvChatNumber) as TextView
        tvLeaveMessageOne = findViewById<View>(R.id.tvLeaveMessageOne) as TextView
        tvLeaveMessageTow = findViewById<View>(R.id.tvLeaveMessageTow) as TextView
        tvLookMore = findViewById<View>(R.id.tvLookMore) as TextView
        tvContent = findViewById<View>(R.id.tv_park_content) as TextView
        mReportView = findViewById<View>(R.id.mReportImageView) as ImageView
        ivZanIcon.setOnClickListener {
            if (onCallBackListener != null) {
                // data and adapterPosition are read when the tap happens, so a recycled holder
                // reports the item it currently shows.
                onCallBackListener.onCallBack(parentPosition, adapterPosition, data, ivZanIcon)
            }
        }
        ll_user.setOnClickListener {
            val login = PreferUserUtils.getInstance().login
            val uid = login.uid
            // One's own profile opens with FROM_HOME, anyone else's with FROM_PART; data!!
            // requires that setData has run before the row is tapped.
            if (uid == data!!.uid) {
                PeopleHomeActivity.startActivity(itemView.context, data!!.uid, PeopleHomeActivity.FROM_HOME, data!!.id)
            } else {
                PeopleHomeActivity.startActivity(itemView.context, data!!.uid, PeopleHomeActivity.FROM_PART, data!!.id)
            }
        }
        mReportView.setOnClickListener {
            // The report screen gets the post author's uid and the post id.
            ReportActivity.startActivity(itemView.context, data!!.uid, data!!.id)
        }
        tvLookMore.setOnClickListener {
            if (onCallBackListener != null) {
                onCallBackListener.onCallBack(parentPosition, adapterPosition, data, tvLookMore)
            }
        }
        tvChatNumber.setOnClickListener {
            if (onCallBackListener != null) {
                onCallBackListener.onCallBack(parentPosition, adapterPosition, data, tvChatNumber)
            }
        }
    }
}
