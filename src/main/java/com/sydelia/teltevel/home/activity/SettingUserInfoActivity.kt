/*
 * Lets the user edit profile fields and two pictures, an avatar and a home background. It uploads
 * any newly picked picture, asks the presenter to save, and on success copies the saved values
 * into the cached login object. A picture click clears that picture's path and URL and opens the
 * picker, and takeSuccess then stores the compressed file path. The save menu starts at most one
 * upload; onUpFileSuccess chains header upload, then home upload, then exeSave. The four path and
 * URL fields and imgView are the state these callbacks share, and imgView tells takeSuccess which
 * picture was picked.
 */
package com.sydelia.teltevel.home.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.net.ModuleCoreProxy
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.presenter.SettingUserInfoPresenter
import com.sydelia.teltevel.home.view.SettingUserInfoView
import com.sydelia.teltevel.me.activity.AuthSelectTypeActivity
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.ui.PictureActivity
import com.sydelia.teltevel.utils.StatusBarUtils
import com.caltenor.qiniu.QiNiuInfo
import com.caltenor.qiniu.QiNiuUploadManager
import com.lanravia.utils.ToastUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_setting_user_info.*

import org.devio.takephoto.model.TResult
import org.json.JSONObject

import lanravia.dialog.CarUtils
import lanravia.wheelview.DateUtils
import lanravia.wheelview.PayTypeWheelDialog
import lanravia.wheelview.WheelView
import lanravia.wheelview.WheelViewListener

class SettingUserInfoActivity : PictureActivity<SettingUserInfoPresenter>(),
    SettingUserInfoView, QiNiuUploadManager.QiNiuUploadCallBack {

    /**
     * Upload progress is ignored; only the loading shown by onShow marks that an upload is
     * running.
     */
    override fun progress(key: String?, percent: Double) {
    }

    /**
     * Set by the picture click handlers before the picker opens; takeSuccess compares its id with
     * iv_header and dereferences it with !!.
     */
    var imgView: ImageView? = null
    /**
     * A non-empty file path with an empty URL means that picture was picked but not uploaded yet;
     * the URL is filled only in onUpFileSuccess.
     */
    var headerUrl: String? = null
    var headerFilePath: String? = null
    var homeUrl: String? = null
    var homeFilePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_user_info)
        overStatusBarOver()
        setToolBar(toolbar)
        // A top margin equal to the status bar height keeps the transparent toolbar clear of the
        // status bar.
        var params:RelativeLayout.LayoutParams = toolbar.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = StatusBarUtils.getStatusBarHeight(this)
        toolbar.layoutParams = params
        toolbar.setBackgroundColor(resources.getColor(R.color.color_00000000))
        toolbar.setNavigationIcon(R.mipmap.white_left_arrow)
        // A "from" of FROM_LOGIN (also the default when the extra is absent) shows the login
        // layout without a save menu. Any other value shows the editable profile with "保存".
        if (intent.getIntExtra("from", FROM_LOGIN) == FROM_LOGIN){
            setTitle("",true)
            llUserBackSet.visibility = View.GONE
            rlLoginSetting.visibility = View.VISIBLE
        }else{
            llUserBackSet.visibility = View.VISIBLE
            rlLoginSetting.visibility = View.GONE
            tvTitle.visibility = View.GONE
            // In edit mode the card is pushed down to make room for the visible home background.
            var lp: RelativeLayout.LayoutParams = cardView.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = resources.getDimensionPixelOffset(R.dimen.dimen_140)
            cardView.layoutParams = lp
            setTitle("我的资料",true)
            tv_default_toolbar.setTextColor(resources.getColor(R.color.color_ffffff))
            setMenu("保存")
            tv_default_menu.setTextColor(resources.getColor(R.color.color_ffffff))

            setMenuOnClickListener(object : BaseActivity.MenuOnClickListener{
                override fun menuOnClick(button: View) {
                    onShow()
                    // A picture uploaded by an earlier save that failed keeps its URL and is not
                    // uploaded again.
                    if (!TextUtils.isEmpty(headerFilePath) && TextUtils.isEmpty(headerUrl)){
                        QiNiuUploadManager.getInstance().uploadFile(
                            headerFilePath,
                            QiNiuUploadManager.QiniuFilePath.CERTIFIED,
                            this@SettingUserInfoActivity
                        )
                        return
                    }

                    if (!TextUtils.isEmpty(homeFilePath) && TextUtils.isEmpty(homeUrl)){
                        QiNiuUploadManager.getInstance().uploadFile(
                            homeFilePath,
                            QiNiuUploadManager.QiniuFilePath.CERTIFIED,
                            this@SettingUserInfoActivity
                        )
                        return
                    }

                    // No picture waits for an upload: the save sends the URLs uploaded since the
                    // last pick, or none.
                    exeSave()
                }

            })
        }
        // The presenter is attached before any click listener is set, so exeSave can never run
        // against an unattached presenter.
        mPresenter = SettingUserInfoPresenter()
        mPresenter.attachView(this)
        initView()
        rlUpHeader.setOnClickListener(this)
        btnPast.setOnClickListener(this)
        btnToAuth.setOnClickListener(this)
        ivHomePicture.setOnClickListener(this)
        tvBirthDay.setOnClickListener(this)

    }

    /**
     * Fills the form from the cached login; when there is no cached login every field keeps its
     * layout default.
     */
    fun initView(){
        val login = PreferUserUtils.getInstance().login
        if (login != null){
            Glide.with(this).applyDefaultRequestOptions(
                RequestOptions().centerCrop()
                    .placeholder(R.color.color_f1f1f1)
            )
                .load(login!!.photo)
                .into(iv_header)

            Glide.with(this).applyDefaultRequestOptions(
                RequestOptions().centerCrop()
                    .placeholder(R.mipmap.user_home_back_default)
            )
                .load(login!!.mainPhoto)
                .into(ivHomePicture)

            etNickName.setText(login!!.nickname)
            tvBirthDay.setText(login!!.birthday)
            etHeight.setText(login!!.height)
            etWeight.setText(login!!.weight)
            // The stored code selects a radio button: "0" checks rbMenSex, "1" rbOneSex, "0.5"
            // rbPointSex, and "未知" or any other value rbNoSex.
            when(login!!.like){
                "0"->{
                    rgSex.check(rbMenSex.id)
                }
                "1"->{
                    rgSex.check(rbOneSex.id)
                }
                "0.5"->{
                    rgSex.check(rbPointSex.id)
                }
                "未知"->{
                    rgSex.check(rbNoSex.id)
                }
                else->{
                    rgSex.check(rbNoSex.id)
                }
            }
            etSinger.setText(login!!.signature)
        }
    }

    /**
     * Each branch compares the view id, so clicks from views not listed here do nothing beyond the
     * base class handling.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null){
            when(v.id){
                btnPast.id->{
                    finish()
                }
                btnToAuth.id->{
                    AuthSelectTypeActivity.startActivity(this)
                }
                tvBirthDay.id->{
                    // The wheel opens at the current date and time.
                    val payTypeDialog =
                        PayTypeWheelDialog()
                    payTypeDialog.selectType = PayTypeWheelDialog.SelectType.BIRTHDAY
                    payTypeDialog.getWheel(
                        this,
                        DateUtils.getYear(),
                        DateUtils.getMonth(),
                        DateUtils.getDay(),
                        DateUtils.getHour(),
                        DateUtils.getMinute()
                    ,object :WheelViewListener{
                        // Runs on every wheel change, not on confirm: the string is turned into a
                        // timestamp and back into a date string, then written to the cached login
                        // at once, before any save, and shown in tvBirthDay.
                        override fun onSelectionChanged(wheelCount: Int, date: String, vararg wheelViews: WheelView) {
                            val covertToDate = DateUtils.covertToDate(DateUtils.dateToTimeStamp(date))
                            val login = PreferUserUtils.getInstance().login
                            login!!.birthday = covertToDate
                            tvBirthDay.text = covertToDate

                        }
                    })
                    payTypeDialog.show()
                }
                // Clearing both path and URL means a later pick is always uploaded anew; if the
                // picker is then cancelled, the old picture stays shown but the save sends no URL
                // for it.
                rlUpHeader.id->{
                    imgView = iv_header
                    headerFilePath = null
                    headerUrl = null
                    showDialog()
                }
                ivHomePicture.id->{
                    imgView = ivHomePicture
                    homeFilePath = null
                    homeUrl = null
                    showDialog()
                }

            }
        }
    }


    /**
     * Only the last image of the result is used, and its compressed path is both stored and loaded
     * into the picked view.
     */
    override fun takeSuccess(result: TResult?) {
        pictureDialog!!.dismiss()

        if (result != null){
            runOnUiThread {
                // imgView holds either iv_header or ivHomePicture, so any id other than the
                // header's is taken as the home picture.
                if (imgView!!.id == iv_header.id){
                    headerFilePath = result.images.get(result.images.size-1).compressPath
                }else{
                    homeFilePath = result.images.get(result.images.size-1).compressPath
                }

                Glide.with(this)
                    .applyDefaultRequestOptions(RequestOptions().centerCrop())
                    .load(File(result.images.get(result.images.size-1).compressPath))
                    .into(imgView!!)

                pictureDialog!!.dismiss()
            }
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
        pictureDialog!!.dismiss()
        ToastUtil.shortToast(msg)
    }

    override fun takeCancel() {
        pictureDialog!!.dismiss()
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    override fun onShow() {
        CarUtils.showLoading(this)
    }

    /**
     * The finished upload is matched to a picture by its absolute file path, since both pictures
     * share this one callback.
     */
    override fun onUpFileSuccess(key: String?, info: QiNiuInfo?, response: JSONObject?) {
        if (info != null){
            // The header has finished. Upload the home picture next if one was picked and is not
            // uploaded yet, otherwise save straight away.
            if (info!!.fileAbsolutePath.equals(headerFilePath) && !TextUtils.isEmpty(headerFilePath) && TextUtils.isEmpty(headerUrl)){
                // The public URL is the core module's storage prefix followed by the returned key.
                headerUrl = ModuleCoreProxy.getInstance().qiniuUrl +info.key
                if (!TextUtils.isEmpty(homeFilePath) && TextUtils.isEmpty(homeUrl)) {
                    QiNiuUploadManager.getInstance().uploadFile(
                        homeFilePath,
                        QiNiuUploadManager.QiniuFilePath.CERTIFIED,
                        this
                    )
                }else{
                    exeSave()
                }
            }

            // The empty-URL check keeps a repeated callback for the same file from saving twice.
            if (info!!.fileAbsolutePath.equals(homeFilePath) && TextUtils.isEmpty(homeUrl)){
                homeUrl = ModuleCoreProxy.getInstance().qiniuUrl +info.key
                exeSave()
            }
        }
    }

    /**
     * Decodes the home picture only to learn its size; when decoding yields null, width and height
     * are both sent as "0".
     */
    fun exeSave(){
        var bitmap = BitmapFactory.decodeFile(homeFilePath)
        var w = 0
        var h = 0
        if (bitmap != null){
            w = bitmap.width
            h = bitmap.height
        }

        // The sex is sent as the checked button's label text, not as the codes that initView reads
        // back.
        val checkedSexButton = findViewById<View>(rgSex.checkedRadioButtonId) as RadioButton
        // Height is passed before width, and the two leading arguments are always empty strings.
        mPresenter.saveUserInfo("","",headerUrl,etNickName.text.toString(),tvBirthDay.text.toString(),etHeight.text.toString(),etWeight.text.toString(),etSinger.text.toString(),checkedSexButton.text.toString(),homeUrl,h.toString(),w.toString())
    }

    /**
     * Hides the loading shown by the save menu and shows the error. No save follows a failed
     * upload.
     */
    override fun onUpFileError(errpr: String?) {
        // Dismissing the picture dialog here assumes it was created; the picker opened by
        // showDialog is the only place shown that sets it up.
        pictureDialog!!.dismiss()
        onHide()
        ToastUtil.shortToast(errpr)
    }

    /**
     * Only non-null URLs and non-empty texts overwrite cached values, so a field cleared by the
     * user keeps its old cached value. The activity closes once the copy is done.
     */
    override fun updateUserInfoSuccess() {
        if (homeUrl != null){
            val login = PreferUserUtils.getInstance().login
            login!!.mainPhoto = homeUrl
        }
        if (headerUrl != null){
            val login = PreferUserUtils.getInstance().login
            login!!.photo = headerUrl
        }
        if (!TextUtils.isEmpty(etNickName.text)){
            val login = PreferUserUtils.getInstance().login
            login!!.nickname = etNickName.text.toString()
        }
        if (!TextUtils.isEmpty(tvBirthDay.text)){
            val login = PreferUserUtils.getInstance().login
            login!!.birthday = tvBirthDay.text.toString()
        }

        if (!TextUtils.isEmpty(etHeight.text)){
            val login = PreferUserUtils.getInstance().login
            login!!.height = etHeight.text.toString()
        }

        if (!TextUtils.isEmpty(etWeight.text)){
            val login = PreferUserUtils.getInstance().login
            login!!.weight = etWeight.text.toString()
        }

        if (!TextUtils.isEmpty(etSinger.text)){
            val login = PreferUserUtils.getInstance().login
            login!!.signature = etSinger.text.toString()
        }

        finish()

    }

    /**
     * The loading is not hidden here; that is left to the presenter's own onHide call, if it makes
     * one.
     */
    override fun updateUserInfoFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun setStatus(): Boolean {
        return false
    }

    /**
     * The two constants are the values of the "from" extra; onCreate compares against FROM_LOGIN,
     * so only that value gives the login layout.
     */
    companion object {
        var FROM_LOGIN = 0
        var FROM_TAB_ME = 1
        /**
         * Puts the caller's value into the "from" extra that onCreate reads, with FROM_LOGIN
         * assumed when the extra is missing.
         */
        fun startActivity(context:Context,from:Int){
            val intent = Intent(context, SettingUserInfoActivity::class.java)
            intent.putExtra("from",from)
            context.startActivity(intent)
        }

    }
}
