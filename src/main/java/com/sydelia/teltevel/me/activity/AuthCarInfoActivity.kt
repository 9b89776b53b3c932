/*
 * Runs the car certification screen: the user fills three photo slots (the car photo and the front
 * and back of the license), each picked image is uploaded to Qiniu and its resulting URL is kept,
 * and submission goes through AuthCarInfoPresenter. A tap on a slot records the target view in
 * imageViewTemp before showDialog(); the picker then calls takeSuccess, which uploads and, in the
 * callback, uses that same view to choose which URL field to fill. The presenter answers through
 * carAuthSuccess or carAuthFail, and success routes to a payment or status screen based on the
 * stored login's first certification entry.
 */
package com.sydelia.teltevel.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.module.me.response.CertificationAmountConfInfo
import com.sydelia.core.net.ModuleCoreProxy
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.presenter.AuthCarInfoPresenter
import com.sydelia.teltevel.me.view.AuthCarInfoView
import com.sydelia.teltevel.part.dialog.PictureDialog
import com.sydelia.teltevel.ui.PictureActivity
import com.caltenor.qiniu.QiNiuInfo
import com.caltenor.qiniu.QiNiuUploadManager
import com.lanravia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_auth_car_info.*
import org.devio.takephoto.model.TResult
import org.json.JSONObject
import lanravia.dialog.CarUtils
import java.io.File

class AuthCarInfoActivity : PictureActivity<AuthCarInfoPresenter>(), AuthCarInfoView, PictureDialog.OnCallBackListener {

    companion object {
        /**
         * The list travels as a Serializable extra under "list"; onCreate reads it back into
         * carList so carAuthSuccess can forward it to the payment screen.
         */
        fun startActivity(context: Context, array: ArrayList<CertificationAmountConfInfo.Item>) {
            val intent = Intent(context, AuthCarInfoActivity::class.java)
            intent.putExtra("list", array)
            context.startActivity(intent)
        }
    }

    lateinit var carList: ArrayList<CertificationAmountConfInfo.Item>

    /**
     * These three URLs stay null until their upload succeeds; submission requires all three to be
     * non-empty.
     */
    var carPitureUrl: String? = null//汽车照
    var carOtherSideUrl: String? = null//反面照
    var carPositiveUrl: String? = null//正面照

    /**
     * Holds only the most recently tapped slot, so the upload callback writes to whichever slot
     * was tapped last.
     */
    var imageViewTemp: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_auth_car_info)

        setToolBar(toolbar)
        setTitle("车辆认证信息", true)
        tv_default_menu.visibility = View.GONE
        tv_default_menu.text = "等级说明"

        tv_default_menu.setOnClickListener(this)

        btnNextAuth.setOnClickListener(this)

        ivCar.setOnClickListener(this)

        ivCarForm.setOnClickListener(this)

        ivCarBack.setOnClickListener(this)

        // The cast is unchecked; the list is only kept here and used again in carAuthSuccess.
        carList = intent.getSerializableExtra("list") as ArrayList<CertificationAmountConfInfo.Item>

        // The presenter is attached here so that saveAuthCarInfo can report back through this
        // view's callbacks.
        mPresenter = AuthCarInfoPresenter()
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            btnNextAuth.id -> {
                //提交认证信息
                if (TextUtils.isEmpty(carPitureUrl)) {
                    ToastUtil.shortToast("汽车照不能为空")
                    return
                }
                if (TextUtils.isEmpty(carPositiveUrl)) {
                    ToastUtil.shortToast("驾驶证正面照不能为空")
                    return
                }
                if (TextUtils.isEmpty(carOtherSideUrl)) {
                    ToastUtil.shortToast("驾驶证反面照不能为空")
                    return
                }
                mPresenter.saveAuthCarInfo(carPitureUrl!!, carPositiveUrl!!, carOtherSideUrl!!)
            }
            tv_default_menu.id -> {
                AuthGradeActivity.startActivity(this)
            }
            ivCar.id -> {
                imageViewTemp = ivCar
                showDialog()
            }
            ivCarForm.id -> {
                imageViewTemp = ivCarForm
                showDialog()
            }
            ivCarBack.id -> {
                imageViewTemp = ivCarBack
                showDialog()
            }
        }
    }

    override fun onSelectPiture(pictureDialog: PictureDialog?) {
        configCompress(takePhoto)
        configTakePhotoOption(takePhoto)
        // Only one image is requested, so takeSuccess reads the last, and single, entry of the
        // result.
        takePhoto.onPickMultiple(1)
        pictureDialog?.dismiss()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        ToastUtil.shortToast(msg)
    }

    override fun takeCancel() {
        pictureDialog!!.dismiss()
    }

    override fun takeSuccess(result: TResult?) {
        // The dialog is closed and loading is shown on the UI thread before the upload starts;
        // onHide clears the loading state on both success and error.
        runOnUiThread {
            pictureDialog!!.dismiss()
            onShow()
        }
        result?.let {

            // The compressed path is uploaded, and the same path is loaded into the slot after
            // success.
            val imagePath = result.images[result.images.size - 1].compressPath
            QiNiuUploadManager.getInstance().uploadFile(imagePath, QiNiuUploadManager.QiniuFilePath.CERTIFIED, object : QiNiuUploadManager.QiNiuUploadCallBack {
                override fun progress(key: String?, percent: Double) {
                }

                override fun onUpFileSuccess(key: String?, info: QiNiuInfo?, response: JSONObject?) {
                    runOnUiThread {
                        Glide.with(this@AuthCarInfoActivity).applyDefaultRequestOptions(RequestOptions().centerCrop())
                                .load(File(result.images[result.images.size - 1].compressPath))
                                .into(imageViewTemp!!)
                        onHide()
                        info?.let {
                            // store the uploaded url for whichever picture slot was tapped
                            when (imageViewTemp!!.id) {
                                ivCar.id -> {
                                    carPitureUrl = ModuleCoreProxy.getInstance().qiniuUrl + info.key
                                }
                                ivCarForm.id -> {
                                    carPositiveUrl = ModuleCoreProxy.getInstance().qiniuUrl + info.key
                                }
                                ivCarBack.id -> {
                                    carOtherSideUrl = ModuleCoreProxy.getInstance().qiniuUrl + info.key
                                }
                            }
                        }
                    }
                }

                override fun onUpFileError(errpr: String?) {
                    onHide()
                    ToastUtil.shortToast(errpr)
                }

            })
        }
    }

    override fun carAuthSuccess() {
        // Index 0 is the entry this screen works with. A topupstate of 0 opens the car payment
        // screen with carList. Otherwise cfstate is set to 0 on the cached login and the status
        // screen opens with 0. The activity finishes on either path.
        if (PreferUserUtils.getInstance().login.certinfos[0].topupstate == 0) {
            AuthCarOrVipOrRealPersonPayActivity.startActivity(this, AuthCarOrVipOrRealPersonPayActivity.AUTH_TYPE_CAR, carList)
        } else {
            PreferUserUtils.getInstance().login.certinfos[0].cfstate = 0
            AuthStatusActivity.startActivity(this, 0)
        }
        finish()
    }

    override fun carAuthFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShow() {
        CarUtils.showLoading(this)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }
}
