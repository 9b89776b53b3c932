/*
 * Shows one picked TImage in the report layout's ImageView.
 */
package com.sydelia.teltevel.part.holder

import android.view.ViewGroup
import android.widget.ImageView

import cn.lemon.view.adapter.BaseViewHolder

import com.bumptech.glide.Glide
import com.sydelia.teltevel.R

import org.devio.takephoto.model.TImage

class ReportViewHolder(parent: ViewGroup):BaseViewHolder<TImage>(parent, R.layout.holder_report){
    var reportPicture:ImageView=findViewById(R.id.reportPicture) as ImageView
    override fun setData(data: TImage) {
        super.setData(data)
        // Glide loads from compressPath asynchronously and places the result into reportPicture.
        Glide.with(itemView).load(data.compressPath).into(reportPicture)
    }
}
