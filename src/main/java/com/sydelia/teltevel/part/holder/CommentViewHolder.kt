/*
 * Binds one comment item to a list row: the four views are looked up once when the holder is
 * built, and setData fills them from the item's photo, nickname, time and text.
 */
package com.sydelia.teltevel.part.holder

import android.view.ViewGroup
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.module.part.response.CommentListInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.widgets.CircleImageView

/**
 * One comment row of CommentFragment: avatar, nickname, time and text.
 */
class CommentViewHolder(parent: ViewGroup) : BaseViewHolder<CommentListInfo.Page.Item>(parent, R.layout.holder_comment) {

    /**
     * These views are read with !!, so the row fails with an exception if holder_comment lacks one
     * of them.
     */
    internal var ivHeader: CircleImageView? = findViewById<CircleImageView>(R.id.iv_comment_header)
    internal var tvName: TextView? = findViewById<TextView>(R.id.tv_comment_name)
    internal var tvTime: TextView? = findViewById<TextView>(R.id.tv_comment_time)
    internal var tvContent: TextView? = findViewById<TextView>(R.id.tv_comment_content)

    override fun setData(data: CommentListInfo.Page.Item) {
        super.setData(data)
        // Glide loads the photo centre-cropped into the round header view, showing default_header
        // until the image arrives; the request is tied to this row's view.
        Glide.with(itemView).load(data.photo)
                .apply(RequestOptions().centerCrop().placeholder(R.mipmap.default_header)).into(ivHeader!!)
        tvName!!.text = data.nickname
        tvTime!!.text = data.fbtime
        tvContent!!.text = data.content
    }
}
