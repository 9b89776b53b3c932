/*
 * Binds one blacklist entry to a holder_follow_black row by loading the photo and showing the
 * nickname and signature. Taps on the remove label and on the content area both reach one onClick,
 * which passes the adapter position, the bound item and the tapped view to the optional callback.
 * The callback can then use the view's id to tell a removal from a tap on the entry itself.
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
import com.sydelia.core.module.me.response.BlackListInfo
import com.sydelia.teltevel.R

class BlackListViewHolder(parent: ViewGroup, private val onClickCallBack: OnClickCallBack?) : BaseViewHolder<BlackListInfo.Page.Item>(parent, R.layout.holder_follow_black), View.OnLongClickListener, View.OnClickListener {

    /**
     * The views are looked up once when the holder is built and then reused each time the row is
     * rebound.
     */
    internal var ivHeader: ImageView? = findViewById<ImageView>(R.id.iv_follow_header)
    internal var tvName: TextView? = findViewById<TextView>(R.id.tv_follow_name)
    internal var tvCollege: TextView? = findViewById<TextView>(R.id.tv_follow_college)
    internal var tvRemoveBlack: TextView? = findViewById<TextView>(R.id.tvRemoveBlack)
    internal var contentLayout: RelativeLayout? = findViewById<RelativeLayout>(R.id.content_layout)

    /**
     * Both views share this listener, and the view that was tapped is what separates them in the
     * callback.
     */
    init {
        tvRemoveBlack!!.setOnClickListener(this)
        contentLayout!!.setOnClickListener(this)
    }

    /**
     * Rows are recycled, so every shown field is overwritten on each bind.
     */
    override fun setData(data: BlackListInfo.Page.Item) {
        super.setData(data)
        // The image is centre-cropped, and default_header shows until the photo arrives.
        Glide.with(itemView).load(data.photo)
                .apply(RequestOptions().centerCrop().placeholder(R.mipmap.default_header)).into(ivHeader!!)
        tvName!!.text = data.nickname
        tvCollege!!.text = data.signature
    }

    override fun onLongClick(v: View): Boolean {
        return false
    }

    override fun onClick(v: View) {
        // Nothing happens when no callback was given, and adapterPosition can be -1 if the row is
        // no longer bound.
        onClickCallBack?.onCallBack(adapterPosition, data, v)
    }

    interface OnClickCallBack {
        fun onCallBack(position: Int, item: BlackListInfo.Page.Item, v: View)
    }
}
