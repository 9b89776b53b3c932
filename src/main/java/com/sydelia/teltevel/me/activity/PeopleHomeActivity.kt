/*
 * Shows another user's profile page: a header filled from the presenter's profile result and a
 * paged list of that user's posts that can be refreshed and extended. onCreate reads the launch
 * extras and sets up the toolbar for the page it came from. It then connects refresh and load-more
 * to the presenter, attaches the presenter with buidId, and requests the profile and the first
 * page. The presenter answers through the PeopleHomeView callbacks, which change the adapter's
 * rows or the header. Row taps come back through onCallBack from PeopleHomeViewHolder and become
 * like, unlike or delete requests.
 */
package com.sydelia.teltevel.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.module.home.response.OtherPeopleInfo
import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.dialog.AuthDialog
import com.sydelia.teltevel.me.fragments.HomePageMoreFragment
import com.sydelia.teltevel.me.holder.PeopleHomeViewHolder
import com.sydelia.teltevel.me.presenter.PeopleHomePresenter
import com.sydelia.teltevel.me.view.PeopleHomeView
import com.sydelia.teltevel.message.activity.ChatActivity
import com.sydelia.teltevel.part.activity.SendPublishActivity
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_people_home.*

import lanravia.dialog.CarUtils

class PeopleHomeActivity : BaseActivity<PeopleHomePresenter>(), PeopleHomeView, IViewHolderFactory, PeopleHomeViewHolder.OnCallBackListener {
    /**
     * Passed to HomePageMoreFragment when the menu opens. setBlack can change it, and each profile
     * load sets it back to false.
     */
    private  var isInBlack : Boolean  = false
    private var buidId : Int =0
    /**
     * Decides whether the page shows the publish entry (FROM_HOME) or the more-menu together with
     * the chat and follow buttons (any other value).
     */
    private var from = FROM_HOME
    private var dynamitId : Int =0
    lateinit var llAbove : LinearLayout
    lateinit var llChat : LinearLayout
    /**
     * Set only in getPeopleHomeSuccess. Opening chat before then would throw
     * UninitializedPropertyAccessException, but llChat stays hidden until that callback makes it
     * visible.
     */
    lateinit var hxName: String
    /**
     * True when the viewer already follows this user. On a follow tap it chooses between
     * removeFocuse and reqHandleRela, and it chooses which button style is shown.
     */
    var hasAbove = false

    fun setBlack(black :Boolean){
        this.isInBlack=black
    }

    override fun setStatus(): Boolean {
        return false
    }

    companion object {
        var FROM_HOME = 1
        var FROM_PART = 2

        /**
         * The extra keys used here must match the ones onCreate reads, or the activity falls back
         * to its defaults.
         */
        fun startActivity(context: Context, buidId: Int, from: Int,dymanitId :Int) {
            val intent = Intent(context, PeopleHomeActivity::class.java)
            intent.putExtra("buidId", buidId)
            intent.putExtra("from", from)
            intent.putExtra("dynamitId", dymanitId)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_home)
        overStatusBarOver()
        // The spacer view is given the status bar's height so the header starts below the status
        // bar.
        var statusBarView: View = findViewById(R.id.statusBarView)
        var params = statusBarView.layoutParams
        params.height = StatusBarUtils.getStatusBarHeight(this)
        statusBarView.setLayoutParams(params)
        setToolBar(toolbar)
        setTitle("", true)
        toolbar.setBackgroundResource(R.drawable.home_pager_title_color)
        toolbar.setNavigationIcon(resources.getDrawable(R.mipmap.white_left_arrow))
        // A missing "from" falls back to FROM_HOME; missing ids become -1.
        from= intent.getIntExtra("from", FROM_HOME)
        dynamitId = intent.getIntExtra("dynamitId", -1)
        buidId = intent.getIntExtra("buidId", -1)
        // On the own-home path the text menu is set up but left INVISIBLE, so llPublish is the
        // visible way into SendPublishActivity. The else path's fragment tag includes buidId.
        if (from == FROM_HOME) {
            tv_default_menu.visibility = View.INVISIBLE
            tv_default_menu.text = "发布"
            tv_default_menu.setTextColor(resources.getColor(R.color.color_ffffff))
            val drawable = resources.getDrawable(R.mipmap.home_me_publish_icon)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_default_menu.setCompoundDrawables(drawable, null, null, null)
            tv_default_menu.compoundDrawablePadding = resources.getDimensionPixelOffset(R.dimen.dimen_5)
            tv_default_menu.setOnClickListener { SendPublishActivity.startActivity(this@PeopleHomeActivity) }
            llPublish.visibility = View.VISIBLE
            llPublish.setOnClickListener { SendPublishActivity.startActivity(this@PeopleHomeActivity) }
        } else {
            iv_default_menu.visibility = View.VISIBLE
            iv_default_menu.setImageResource(R.mipmap.home_menu)
            iv_default_menu.setOnClickListener {
                HomePageMoreFragment.newInstance(buidId,isInBlack,dynamitId).show(supportFragmentManager, "homePageMoreFragment${buidId}")
            }

        }


        // Chat and follow start hidden. getPeopleHomeSuccess shows them only when from is not
        // FROM_HOME.
        llAbove = findViewById(R.id.llAbove) as LinearLayout
        llChat = findViewById(R.id.llChat) as LinearLayout
        // The activity is the listener for both buttons; onClick tells them apart by view id.
        llChat.setOnClickListener(this)
        llAbove.setOnClickListener(this)
        llChat.visibility = View.GONE
        llAbove.visibility = View.GONE

        refresh_layout.setOnRefreshListener {
            mPresenter.doRefresh()
        }

        refresh_layout.setOnLoadMoreListener {
            mPresenter.doLoadMore()

        }

        // The adapter is created before the presenter sends any request, so callbacks that use
        // adapter!! find it set.
        adapter = CustomMultiTypeAdapter(this)
        adapter!!.setViewHolderFactory(this)
        recycler_home_page.layoutManager = LinearLayoutManager(this)
        recycler_home_page.adapter = adapter

        // The presenter is attached with buidId before the requests are made. getPeopleHome fills
        // the header, and doRefresh loads the first page, which arrives in getPartSuccess.
        mPresenter = PeopleHomePresenter()
        mPresenter.attachView(this, buidId)
        mPresenter.getPeopleHome()
        mPresenter.doRefresh()
    }

    /**
     * Nullable, but assigned in onCreate before use; every adapter!! in this class depends on
     * that.
     */
    private var adapter: CustomMultiTypeAdapter? = null
    override fun onShowLoadMore() {
    }

    override fun onShowRefresh() {
    }

    /**
     * A refresh replaces all rows. Refresh and load-more pass the same type argument, and
     * getViewHolder ignores the type in any case.
     */
    override fun getPartSuccess(data: List<ParkingLotDynamiclistInfo.Page.Item>) {
        adapter!!.clear()
        adapter!!.addAll(data, 1)
    }

    /**
     * An empty page leaves the list as it is; ending the load-more spinner is left to onNoMore or
     * onHideLoadMore.
     */
    override fun getPartLoadMoreSuccess(data: List<ParkingLotDynamiclistInfo.Page.Item>) {
        if (data.size > 0) {
            adapter!!.addAll(data, 1)
        }
    }

    /**
     * The row is changed locally only after the server confirms. For example, liketotal 4 becomes
     * 5 and zan becomes 1, so the next tap on ivZanIcon sends an unlike. childPosition is not
     * used.
     */
    override fun likeDynamicSuccess(parantPosition: Int, childPosition: Int, msg: String) {
        val item = adapter!!.data[parantPosition] as ParkingLotDynamiclistInfo.Page.Item
        item.liketotal = item.liketotal + 1
        item.zan=1
        adapter!!.notifyDataSetChanged()

    }

    override fun lickDynamicFail(msg: String) {
        ToastUtil.shortToast(msg)
    }

    override fun getParyFail(fail: String) {
    }


    /**
     * Undoes the like locally: for example liketotal 5 becomes 4, and zan 0 makes the next tap
     * send a like again.
     */
    override fun removeLikeDynamicSuccess(parantPosition: Int, childPosition: Int, msg: String) {
        val item = adapter!!.data[parantPosition] as ParkingLotDynamiclistInfo.Page.Item
        item.liketotal = item.liketotal - 1
        item.zan=0
        adapter!!.notifyDataSetChanged()
    }

    override fun removeickDynamicFail(msg: String) {
        ToastUtil.shortToast(msg)
    }

    override fun onHideRefresh() {
        refresh_layout.finishRefresh()
    }

    /**
     * Only stops the load-more spinner; it does not turn off further load-more.
     */
    override fun onNoMore() {
        refresh_layout!!.finishLoadMore()
    }

    override fun onHideLoadMore() {
        refresh_layout!!.finishLoadMore()
    }

    override fun onShow() {
        CarUtils.showLoading(this@PeopleHomeActivity)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    /**
     * Removes the row at the index the delete tap reported.
     */
    override fun deletDynamicSuccess(position : Int) {
        adapter!!.remove(position)
    }

    override fun deletDynamicFailj(fail: String?) {
        ToastUtil.shortToast(fail)
    }


    /**
     * viewType is ignored, so every row uses PeopleHomeViewHolder. The holder receives from and
     * this activity as its callback listener.
     */
    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup, viewType: Int): V {
        return PeopleHomeViewHolder(parent,  from,this) as V
    }


    /**
     * A null userInfo leaves the header unchanged. The nickname shows noteName when one is set,
     * and otherwise the user's own nickname.
     */
    override fun getPeopleHomeSuccess(userInfo: OtherPeopleInfo.UserInfo?) {
        userInfo?.run {
            Glide.with(this@PeopleHomeActivity).applyDefaultRequestOptions(RequestOptions().centerCrop()).load(userInfo.mainphoto).into(ivHeaderBg)
            Glide.with(this@PeopleHomeActivity).applyDefaultRequestOptions(RequestOptions().centerCrop().placeholder(R.mipmap.default_header)).load(userInfo.photo).into(ivHeader)
            if (TextUtils.isEmpty(userInfo.noteName)) tvNickName.text = userInfo.nickname else tvNickName.text = userInfo.noteName
            // For example, age 25, height 175 and weight 60 show as "25/175cm/60kg".
            tvUserInfo.text = "${userInfo.age}/${userInfo.height}cm/${userInfo.weight}kg"
            if (TextUtils.isEmpty(userInfo.like))
                tvSex.text = "未知"
            else
                tvSex.text = userInfo.like

            if (userInfo.certvip == 1)
                tagImageVip.visibility = View.VISIBLE
            else
                tagImageVip.visibility = View.GONE

            if (userInfo.certcar == 1)
                tagImageCar.visibility = View.VISIBLE
            else
                tagImageCar.visibility = View.GONE

            if (userInfo.certpeople == 1)
                tagImagePeople.visibility = View.VISIBLE
            else
                tagImagePeople.visibility = View.GONE

            // Chat and follow are offered only when the page was not opened from home.
            if (from == FROM_HOME) {
                llChat.visibility = View.GONE
                llAbove.visibility = View.GONE
            } else {
                llChat.visibility = View.VISIBLE
                llAbove.visibility = View.VISIBLE
            }
            tvTime.text = userInfo.sjjl
            tvDestence.text = userInfo.juli
            tvLocation.text = userInfo.city

            if (TextUtils.isEmpty(userInfo.signature))
                tvSinger.text = "该用户未填写个性签名···"
            else
                tvSinger.text = userInfo.signature

            tvNickNameTag.text = "@${userInfo.nickname}"

            isInBlack = false
            hxName= userInfo.hxUserName
            // A null focus or "0" means not followed. Any other string, such as "1", means
            // followed.
            hasAbove= if (userInfo.focus == null){
                false
            }else
                !(userInfo.focus =="0")

            // When already followed, noAboveView shows the unfollow label; otherwise aboveView
            // shows the follow label.
            if (hasAbove){
                noAboveView()
            }else{
                aboveView()
            }



        }
    }

    override fun getPeopleHomeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The !! assumes a non-null view; clicks are handled only for the two registered ids.
        when(v!!.id){
            R.id.llChat ->{
                // at least one of the first three certifications must have passed
                val certinfos = PreferUserUtils.getInstance().login.certinfos
                // certinfos must hold at least three entries. If none of the first three has
                // cfstate 1, the auth dialog is shown and nothing else happens.
                if (certinfos[0].cfstate != 1 && certinfos[1].cfstate != 1 && certinfos[2].cfstate != 1) {
                    AuthDialog(this@PeopleHomeActivity).show()
                    return
                }


                // The distance is taken from what the header shows, with a fallback label when it
                // is empty.
                var distence = tvDestence.text.toString()
                if(TextUtils.isEmpty(distence)){distence="未知"}
                ChatActivity.startActivity(this@PeopleHomeActivity,hxName,tvNickName.text.toString(),distence)
            }
            R.id.llAbove ->{
                // at least one of the first three certifications must have passed
                val certinfos = PreferUserUtils.getInstance().login.certinfos
                if (certinfos[0].cfstate != 1 && certinfos[1].cfstate != 1 && certinfos[2].cfstate != 1) {
                    AuthDialog(this@PeopleHomeActivity).show()
                    return
                }
                // The second argument is passed as 0; the success callbacks ignore the position
                // they get back.
                if (hasAbove){
                    mPresenter.removeFocuse(buidId,0)
                }else
                    mPresenter.reqHandleRela(buidId,0)
            }
        }
    }

    /**
     * The local follow state changes only after the server confirms, and the button switches to
     * its unfollow look.
     */
    override fun followSuccess(postion :Int) {
        hasAbove=true
        noAboveView()
    }

    override fun followFail(fail :String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Clears the follow state and goes back to the follow look, so the next tap calls
     * reqHandleRela.
     */
    override fun removeFocuseSuccess(postion :Int) {
        hasAbove=false
        aboveView()
    }

    private fun noAboveView(){
        tvAbove.text="取消关注"
        ivAbove.visibility=View.GONE
        llAbove.setBackgroundResource(R.drawable.shape_corner_8d92a3_20)
    }

    private fun aboveView(){
        tvAbove.text="关注"
        ivAbove.visibility=View.VISIBLE
        llAbove.setBackgroundResource(R.drawable.shape_corner_6478d3_20)
    }
    override fun removeFocuseFail(fail :String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * position is the adapter index the holder reports. A zan above 0 means the row is already
     * liked, so the tap sends an unlike; otherwise it sends a like.
     */
    override fun onCallBack(position: Int, item: ParkingLotDynamiclistInfo.Page.Item, view: View) {
        when(view.id){
            R.id.ivZanIcon ->{
                if (item.zan > 0) {
                    mPresenter.removeLikeDynamic(0,position,item.uid,item.id)
                } else {
                    mPresenter.likeDynamic(0,position,item.uid,item.id)
                }
            }
            R.id.tvDelet->{
                mPresenter.deletPublish(item.id,position)

            }
        }
    }

}
