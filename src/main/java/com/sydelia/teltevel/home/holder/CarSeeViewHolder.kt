/*
 * Binds one HomeAndNearInfo.Page.Item into a card and routes taps on it. The init block looks up
 * the card's views once and registers the holder as click listener on four of them. setData
 * refills text, images and badge visibility on every rebind. onClick reads the bound `data` and
 * the logged-in user from PreferUserUtils to open a profile, start a chat or pass follow taps to
 * the optional listener, so it relies on setData having run for the current item.
 */
package com.sydelia.teltevel.home.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.module.home.response.HomeAndNearInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.dialog.AuthDialog
import com.sydelia.teltevel.me.activity.PeopleHomeActivity
import com.sydelia.teltevel.message.activity.ChatActivity
import com.sydelia.teltevel.widgets.CircleImageView
import com.lanravia.utils.PreferDefaultUtils
import com.lanravia.utils.ToastUtil

/**
 * The listener is nullable, so a holder built without one ignores follow taps.
 */
class CarSeeViewHolder(parent: ViewGroup, private val callBackListener: CallBackListener<HomeAndNearInfo.Page.Item>?) : BaseViewHolder<HomeAndNearInfo.Page.Item>(parent, R.layout.holder_car_see), View.OnClickListener {
    var imgThumbho: ImageView
    var ivHeader: CircleImageView
    var  ivFollow: Button
    var tvSendGift: ImageView
    var tvName: TextView
    var tvDescribe: TextView
    var tvCollege: TextView
    var tvComment: TextView
    var tvVote: ImageView
    var tvJob: TextView
    var tvAward: TextView
    var rlGift: RelativeLayout
    var tv_user_distance: TextView
    var img_play: ImageView
    var llRight: LinearLayout
    var rlBottom: RelativeLayout

    var tagImageVip :ImageView
    var tagImageCar:LinearLayout
    var tagImagePeople:ImageView
    var tagCarName:TextView

    init {
        imgThumbho = findViewById(R.id.img_thumb)
        ivHeader = findViewById(R.id.iv_header)
        ivFollow = findViewById(R.id.iv_follow)
        tvSendGift = findViewById(R.id.tv_send_gift)
        tvName = findViewById(R.id.tv_user_name)
        tvDescribe = findViewById(R.id.tv_user_describe)
        tvCollege = findViewById(R.id.tv_user_college)
        tvComment = findViewById(R.id.tv_comment)
        tvVote = findViewById(R.id.tv_vote)
        tvJob = findViewById(R.id.tv_job)
        tvAward = findViewById(R.id.tv_award)
        rlGift = findViewById(R.id.rl_gift)
        tv_user_distance = findViewById(R.id.tv_user_distance)
        img_play = findViewById(R.id.img_play)
        llRight = findViewById(R.id.ll_right)
        rlBottom = findViewById(R.id.rl_bottom)


        tagImageVip=findViewById(R.id.tagImageVip)
        tagImageCar=findViewById(R.id.tagImageCar)
        tagImagePeople=findViewById(R.id.tagImagePeople)
        tagCarName=findViewById(R.id.tagCarName)


        // Only these four views react to taps; the other views looked up above are display-only.
        ivHeader.setOnClickListener(this)
        tvComment.setOnClickListener(this)
        tvVote.setOnClickListener(this)
        ivFollow.setOnClickListener(this)
    }

    override fun setData(item: HomeAndNearInfo.Page.Item) {
        super.setData(item)

        var mPreferDefaultUtils: PreferDefaultUtils = PreferDefaultUtils.getInstance()
        // Both branches are needed because a recycled holder keeps the play icon's alpha from its
        // previous item; autoPlay fades the icon out, otherwise it fades back in.
        if (mPreferDefaultUtils.autoPlay) {
            img_play.animate().alpha(0f)
        } else {
            img_play.animate().alpha(1f)
        }

        Glide.with(itemView.context).load(item.mainphoto).apply(RequestOptions().optionalCenterInside()).into(imgThumbho)

        Glide.with(itemView.context).load(item.photo).apply(RequestOptions().centerCrop().placeholder(R.mipmap.default_header)).into(ivHeader)
        // A non-empty noteName wins over nickname; for example noteName empty and nickname "Amy"
        // gives "@Amy".
        if (TextUtils.isEmpty(item.noteName)) {
            tvName.text = "@" + item.nickname

        } else {
            tvName.text = "@" + item.noteName

        }

        // A null or empty juli shows the fixed placeholder text, the same default the chat paths
        // pass on.
        if (!TextUtils.isEmpty(item.juli)) {
            tv_user_distance.text = item.juli
        } else {
            tv_user_distance.text = "未知"
        }

        tvDescribe.text = item.signature
        // An empty or null like shows "~" rather than a blank line.
        if (TextUtils.isEmpty(item.like)) {
            tvCollege.text = "~"
        } else {
            tvCollege.text = item.like
        }
        tvJob.text = item.sjjl
        tvAward.text = item.city

        // Each badge flag shows its badge only when it equals exactly 1; 0 or any other value
        // hides it, and the explicit GONE clears what a recycled card showed before.
        if( item.certvip ==1) {

            tagImageVip.visibility = View.VISIBLE
        }else{
            tagImageVip.visibility = View.GONE
        }


        if( item.certcar==1) {

            tagImageCar.visibility = View.VISIBLE
            // tagCarName is rewritten only when the car badge is shown.
            tagCarName.text=item.carname
        }else{
            tagImageCar.visibility = View.GONE
        }

        if( item.certpeople ==1) {

            tagImagePeople.visibility = View.VISIBLE
        }else{
            tagImagePeople.visibility = View.GONE
        }

    }

    override fun onClick(v: View?) {

        var preferUtils: PreferUserUtils = PreferUserUtils.getInstance()
        // v is forced non-null, so a null view throws here.
        when (v!!.id) {
            ivHeader.id -> {

                // Other users' cards open the profile with FROM_PART and the user's own card with
                // FROM_HOME; both pass -1 as the last argument.
                if (preferUtils.getLogin().uid != data.userId) {
                    PeopleHomeActivity.startActivity(this.itemView.context, data.userId, PeopleHomeActivity.FROM_PART, -1)
                } else {
                    PeopleHomeActivity.startActivity(this.itemView.context, data.userId, PeopleHomeActivity.FROM_HOME, -1)
                }
            }


            // certinfos is forced non-null and indexed 0 to 2, so the login record must hold at
            // least three entries or this throws.
            tvVote.id -> {

                // Chatting requires at least one of the first three certifications to be passed
                if (preferUtils.getLogin().certinfos!![0].cfstate == 1 ||
                        preferUtils.getLogin().certinfos!![1].cfstate == 1 ||
                        preferUtils.getLogin().certinfos!![2].cfstate == 1
                ) {

                } else {
                    AuthDialog(itemView.context).show()
                    return
                }

                // The self check runs after the certification check, so a user with no passed
                // entry sees the dialog even on their own card.
                if (preferUtils.getLogin().uid == data.userId) {

                    ToastUtil.shortToast("不能和自己聊天")
                } else {
                    var distance: String = "未知"
                    if (!TextUtils.isEmpty(data.juli)) {
                        distance = data.juli!!
                    } else {
                        distance = "未知"
                    }
                    // hxname is forced non-null, so an item without it throws instead of opening
                    // the chat.
                    ChatActivity.startActivity(itemView.context, data.hxname!!, data.nickname, distance)
                }
            }
            // The chat label under the vote button keeps its certification and self checks.
            tvComment.id -> {
                // Checks the same rule as the vote branch in negated form; for example states 0,
                // 1, 0 pass because index 1 equals 1.
                if (preferUtils.getLogin().certinfos!![0].cfstate != 1 &&
                        preferUtils.getLogin().certinfos!![1].cfstate != 1 &&
                        preferUtils.getLogin().certinfos!![2].cfstate != 1
                ) {
                    AuthDialog(itemView.context).show()
                    return
                }
                if (preferUtils.getLogin().uid == data.userId) {
                    ToastUtil.shortToast("不能和自己聊天")
                    return
                }

                var distance: String = "未知"
                if (!TextUtils.isEmpty(data.juli)) {
                    distance = data.juli!!
                } else {
                    distance = "未知"
                }
                ChatActivity.startActivity(itemView.context, data.hxname!!, data.nickname, distance)
            }

            // The follow tap does nothing here but report the view id, the holder's
            // adapterPosition and the bound item.
            ivFollow.id -> {
                if (callBackListener != null) {
                    callBackListener.onCallBack(ivFollow.id, adapterPosition, data)
                }
            }
        }
    }


    /**
     * The receiver tells calls apart by the id argument, which is the view id of the tapped view.
     */
    interface CallBackListener<T> {
        fun onCallBack(id: Int, postion: Int, t: T)
    }
}
