/*
 * Binds one car-model item: shows its distance, loads its main photo with Glide and picks one
 * badge from its certification flags. Because holders are reused, setData first hides the VIP
 * image, then the chosen branch sets the badge views again. A click opens PeopleHomeActivity for
 * the item's user, passing FROM_HOME when that user is the logged-in one and FROM_PART otherwise.
 */
package com.sydelia.teltevel.home.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.activity.PeopleHomeActivity

/***
 * 车模
 */

class CarModleViewHolder(parent: ViewGroup) :
    BaseViewHolder<HomeAndNearInfo.Page.Item>(parent, R.layout.holder_car_modle){
    var imageView = findViewById(R.id.iv_car_load) as ImageView?
    var tvDistance = findViewById(R.id.tv_car_load_distance) as TextView?
    var tvVip = findViewById(R.id.tv_vip) as ImageView
    var tagImageCar = findViewById(R.id.tagImageCar) as LinearLayout
    var tagCarName = findViewById(R.id.tagCarName) as TextView

    internal var options: RequestOptions

    init {
        // Center-crop scales the photo to fill the view and trims the overflow.
        options = RequestOptions.centerCropTransform()


    }

    override fun setData(data: HomeAndNearInfo.Page.Item) {
        super.setData(data)
        tvDistance!!.text =data.juli
        Glide.with(itemView).applyDefaultRequestOptions(options).load(data.mainphoto).into(imageView!!)
        // In the car-tag branch nothing sets it back to visible, so that row keeps the badge's
        // space but shows no badge.
        tvVip.visibility = View.INVISIBLE
        // VIP is checked first, so an item with both certvip and certcar equal to 1 gets the VIP
        // badge and no car tag.
        if (data.certvip == 1) {
            tvVip.setImageResource(R.mipmap.home_vip_auth)
            tvVip.visibility = View.VISIBLE
            tagImageCar.visibility = View.GONE
        }else if (data.certcar == 1){
            tagImageCar.visibility = View.VISIBLE
            tagCarName.text = data.carname
        }else{
            tvVip.setImageResource(R.mipmap.home_auth_real_people)
            tvVip.visibility = View.VISIBLE
            tagImageCar.visibility = View.GONE
        }

    }

    override fun onItemViewClick(data: HomeAndNearInfo.Page.Item) {
        super.onItemViewClick(data)
        val login = PreferUserUtils.getInstance().login
        // The logged-in uid decides whether the profile opens as the user's own page or as someone
        // else's.
        if (login.uid != data.userId){
            PeopleHomeActivity.startActivity(itemView.context, data.userId,PeopleHomeActivity.FROM_PART,-1)
        }else{
            PeopleHomeActivity.startActivity(itemView.context, data.userId,PeopleHomeActivity.FROM_HOME,-1)
        }
    }

    companion object
}
