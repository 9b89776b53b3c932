/*
 * Lets the user choose a home-page picture, edit it, upload it to Qiniu and then send its URL and
 * pixel size to the server through the presenter. Tapping the picture opens the picker dialog, and
 * takeSuccess hands the chosen image to EditFliterImageActivity with request code 1.
 * onActivityResult stores the edited file in filePath and previews it. The next button calls up(),
 * which uploads; onUpFileSuccess reads the bitmap size and calls setHomePicture;
 * setHomePictureSuccess saves the URL and finishes. filePath is the state that links these steps,
 * and it is reset on every new pick.
 */
package com.sydelia.teltevel.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.net.ModuleCoreProxy
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.presenter.SettingHomePicturePresenter
import com.sydelia.teltevel.home.view.SettingHomePictureView
import com.sydelia.teltevel.imageedit.activity.EditFliterImageActivity
import com.sydelia.teltevel.part.dialog.PictureDialog
import com.sydelia.teltevel.ui.PictureActivity
import com.caltenor.qiniu.QiNiuInfo
import com.caltenor.qiniu.QiNiuUploadManager
import com.lanravia.utils.FileUtils
import com.lanravia.utils.ToastUtil
import com.pelvatec.camera.ImageEntity
import org.devio.takephoto.model.TResult
import org.json.JSONObject
import lanravia.dialog.CarUtils
import java.io.File

/**
 * 设置个人主页图
 */
class SettingHomePictureActivity : PictureActivity<SettingHomePicturePresenter>(), SettingHomePictureView, PictureDialog.OnCallBackListener, QiNiuUploadManager.QiNiuUploadCallBack {

    /**
     * Null until the editor returns RESULT_OK, which decides whether btnNext uploads or skips
     * ahead.
     */
    var filePath: String? = null
    var homeUrl: String? = null
    var height: Int = 0
    /**
     * with and height are filled only in onUpFileSuccess and are sent to the presenter as strings.
     */
    var with: Int = 0
    var from: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_home_picture)
        // A missing "from" extra reads as FROM_LOGIN, so a plain launch runs the login flow.
        from = intent.getIntExtra("from", FROM_LOGIN)
        overStatusBarOver()
        mPresenter = SettingHomePicturePresenter()
        mPresenter.attachView(this)
        if (from == FROM_LOGIN) {
            val btnNext = findViewById<View>(R.id.btnNext) as Button
            btnNext.text = "下一步"
        } else {
            val btnNext = findViewById<View>(R.id.btnNext) as Button
            btnNext.text = "提交"
        }
        findViewById<View>(R.id.btnNext).setOnClickListener(this)
        findViewById<View>(R.id.selectPicture).setOnClickListener(this)
        // Before anything is picked, the preview shows the main photo already stored in the login
        // info.
        Glide.with(this).applyDefaultRequestOptions(RequestOptions().centerCrop()).load(PreferUserUtils.getInstance().login.mainPhoto).into(findViewById<ImageView>(R.id.selectPicture)!!)
    }

    override fun setStatus(): Boolean {
        return false
    }


    override fun onShow() {
        CarUtils.showLoading(this)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun setHomePictureFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    public override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {

            R.id.btnNext -> {
                when (from) {
                    // In the login flow, having no edited file skips the upload and opens
                    // SettingUserInfoActivity without finishing this screen.
                    FROM_LOGIN -> if (filePath != null) {
                        up()
                    } else {
                        SettingUserInfoActivity.startActivity(this, SettingUserInfoActivity.FROM_LOGIN)
                    }
                    else -> up()
                }
            }
            R.id.selectPicture -> {
                // Cleared before the dialog opens, so a cancelled or failed pick leaves nothing to
                // upload even if an older preview is still shown.
                filePath = null
                showDialog()

            }
        }
    }

    fun up() {
        // The loading indicator comes up before the null check, so the else branch has to dismiss
        // it itself.
        onShow()
        if (filePath != null) {
            // The result comes back through this activity's progress, onUpFileSuccess and
            // onUpFileError callbacks.
            QiNiuUploadManager.getInstance().uploadFile(filePath, QiNiuUploadManager.QiniuFilePath.CERTIFIED, this)

        } else {
            onHide()
            ToastUtil.shortToast("文件格式错误")
        }
    }

    override fun progress(key: String, percent: Double) {

    }


    override fun onUpFileSuccess(key: String, info: QiNiuInfo, response: JSONObject) {
        // The whole file is decoded just to read its width and height; the URL is the proxy's
        // qiniuUrl prefix followed by the returned key.
        var bitmap = BitmapFactory.decodeFile(filePath)
        this.with = bitmap.width
        this.height = bitmap.height
        homeUrl = ModuleCoreProxy.getInstance().qiniuUrl + info.key

        mPresenter.setHomePicture(homeUrl!!, height.toString(), with.toString())

    }

    override fun onUpFileError(errpr: String?) {
        // Posted to the UI thread before hiding the loading indicator and showing a toast.
        runOnUiThread {
            onHide()
            ToastUtil.shortToast(errpr)
        }
    }

    override fun takeSuccess(result: TResult?) {
        if (result != null) {
            runOnUiThread {
                // Only the last image in the result is used. It goes to the editor, and only the
                // editor's output becomes filePath.
                val picked = result.images[result.images.size - 1].compressPath
                pictureDialog!!.dismiss()
                imageEntities.clear()
                var imageEntity = ImageEntity()
                imageEntity.mediumPath = picked
                imageEntities.add(imageEntity)
                // Request code 1 must match the check in onActivityResult; the editor writes a PNG
                // under "header/" named after the current millisecond time.
                EditFliterImageActivity.start(this, imageEntities, FileUtils.getPath("header/", System.currentTimeMillis().toString() + ".png"), 1)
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

    override fun setHomePictureSuccess() {
        // The stored login photo changes only for a non-empty URL.
        if (homeUrl != null && homeUrl!!.isNotEmpty()) {
            PreferUserUtils.getInstance().login.mainPhoto =homeUrl
        }
        // Both branches end in finish(), so in the login flow this screen is replaced by the
        // user-info screen.
        if (from == FROM_LOGIN) {
            SettingUserInfoActivity.startActivity(this, SettingUserInfoActivity.FROM_LOGIN)
        } else {
            ToastUtil.shortToast("更新成功")
        }
        finish()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The edited file's path is read from the "extra_output" extra; other request codes and
        // cancelled results leave filePath unchanged.
        if (data != null && requestCode == 1 && resultCode == Activity.RESULT_OK) {
            filePath = data.getStringExtra("extra_output")
            Glide.with(this).applyDefaultRequestOptions(RequestOptions().centerCrop()).load(File(filePath)).into(findViewById<ImageView>(R.id.selectPicture)!!)
        }
    }

    companion object {
        var FROM_LOGIN = 0
        var FROM_PUBLIC = 1

        /**
         * Callers pass FROM_LOGIN or FROM_PUBLIC, which onCreate reads back from the "from" extra.
         */
        fun startActivity(context: Context, from: Int) {
            var intent = Intent(context, SettingHomePictureActivity::class.java)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

}
