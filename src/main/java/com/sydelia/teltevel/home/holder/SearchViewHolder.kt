/*
 * Shows one user from search results as a list row, and opens that user's profile page when the
 * row is tapped. The constructor inflates the row layout and looks up the avatar and text views
 * once. setData fills those views each time the row is bound. onItemViewClick checks whether the
 * tapped user is the logged-in user to pick how the profile page opens.
 */
package com.sydelia.teltevel.home.holder

import android.widget.TextView
import android.view.ViewGroup

import butterknife.ButterKnife

import cn.lemon.view.adapter.BaseViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.activity.PeopleHomeActivity
import com.sydelia.teltevel.widgets.CircleImageView

class SearchViewHolder(parent: ViewGroup) : BaseViewHolder<HomeAndNearInfo.Page.Item>(parent, R.layout.holder_search_user) {

    internal var ivAvatar: CircleImageView? = null
    internal var tvName: TextView? = null
    internal var tvJob: TextView? = null
    internal var tvFigure: TextView? = null
    internal var tvCity: TextView? = null

    /**
     * The fields carry no binding annotations, so the views come from the explicit findViewById
     * lookups that follow the bind call.
     */
    init {
        ButterKnife.bind(this, itemView)
        ivAvatar = itemView.findViewById(R.id.iv_search_avatar)
        tvName = itemView.findViewById(R.id.tv_search_name)
        tvJob = itemView.findViewById(R.id.tv_search_job)
        tvFigure = itemView.findViewById(R.id.tv_search_figure)
        tvCity = itemView.findViewById(R.id.tv_city)
    }

    override fun setData(item: HomeAndNearInfo.Page.Item) {
        super.setData(item)

        // The default header image shows while the photo loads.
        Glide.with(itemView)
                .load(item.photo)
                .apply(RequestOptions().placeholder(R.mipmap.default_header))
                .into(ivAvatar!!)
        // The nickname is shown with one trailing space appended.
        tvName!!.text = item.nickname + " "
        tvJob!!.text = item.signature
        // The three values are joined with units and slashes: height 170 and weight 60 give
        // "170cm/60kg/" followed by the like value.
        tvFigure!!.text = "${item.height}cm/${item.weight}kg/${item.like}"
        tvCity!!.text = item.city
    }

    override fun onItemViewClick(data: HomeAndNearInfo.Page.Item) {
        super.onItemViewClick(data)

        val loginInfo = PreferUserUtils.getInstance().login

        // Tapping someone else opens the profile with FROM_PART, and tapping yourself opens it
        // with FROM_HOME; both pass -1 as the last argument.
        if (loginInfo.uid != data.userId) {
            PeopleHomeActivity.startActivity(itemView.context, data.userId, PeopleHomeActivity.FROM_PART, -1)
        } else {
            PeopleHomeActivity.startActivity(itemView.context, data.userId, PeopleHomeActivity.FROM_HOME, -1)
        }
    }

}
