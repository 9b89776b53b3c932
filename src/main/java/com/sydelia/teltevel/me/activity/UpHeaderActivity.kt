/*
 * Collects a head photo and a video, uploads each with QiNiuUploadManager, then submits both
 * resulting URLs through UpHeaderPresenter. Tapping the header opens the picture dialog, and
 * takeSuccess uploads the chosen image. After the photo upload, CameraActivity is opened, and the
 * recorded video's path is uploaded from onActivityResult. onUpFileSuccess tells the two uploads
 * apart by comparing the uploaded file's path with videoPath. Submit requires the photo URL first
 * and then the video URL; on success, upVideoSuccess returns result code 2 and closes the screen.
 */
package com.sydelia.teltevel.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.sydelia.core.net.ModuleCoreProxy
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.presenter.UpHeaderPresenter
import com.sydelia.teltevel.home.view.UpHeaderView
import com.sydelia.teltevel.ui.PictureActivity
import com.sydelia.teltevel.widgets.CircleImageView
import com.caltenor.qiniu.QiNiuInfo
import com.caltenor.qiniu.QiNiuUploadManager
import com.lanravia.utils.ToastUtil
import org.devio.takephoto.model.TResult
import org.json.JSONObject
import lanravia.dialog.CarUtils

class UpHeaderActivity : PictureActivity<UpHeaderPresenter>(),UpHeaderView, QiNiuUploadManager.QiNiuUploadCallBack{

    /**
     * Full URL of the uploaded photo: the Qiniu base URL plus the upload key.
     */
    var url: String? = null
    var videoUrl: String? = null
    /**
     * Local path of the recorded video, kept so its upload callback can be recognized.
     */
    var videoPath:String? = null

    companion object {
        fun startActivity(context:Activity){
            // Opened with request code 1; upVideoSuccess answers with result code 2.
            context.startActivityForResult(Intent(context,UpHeaderActivity::class.java),1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_up_header)
        setToolBar(findViewById<Toolbar>(R.id.toolbar))
        setTitle("",true)
        setMenu("提交")
        mPresenter = UpHeaderPresenter()
        mPresenter.attachView(this)
        setMenuOnClickListener {
            // These two checks run in order, so the !! calls below never see an empty or null URL.
            if(TextUtils.isEmpty(url)){
                ToastUtil.shortToast("请上传真实头像")
                return@setMenuOnClickListener
            }

            if(TextUtils.isEmpty(videoUrl)){
                ToastUtil.shortToast("请上传视频")
                return@setMenuOnClickListener
            }

            mPresenter.upHeader(url!!,videoUrl!!)
        }
        findViewById<CircleImageView>(R.id.ivHeader).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
                // Only ivHeader registers this listener here, so a tap opens the picture dialog.
                showDialog()
    }


    override fun onUpFileSuccess(key: String?, info: QiNiuInfo?, response: JSONObject?) {
        onHide()
        // An upload whose file path equals videoPath sets videoUrl; any other upload is treated as
        // the head photo.
        if(info!!.fileAbsolutePath.equals(videoPath)){
            videoUrl = ModuleCoreProxy.getInstance().qiniuUrl+info.key
            ToastUtil.shortToast("视频上传成功,请提交")
        }else {
            url = ModuleCoreProxy.getInstance().qiniuUrl + info.key
            Glide.with(this).load(url).into(findViewById<CircleImageView>(R.id.ivHeader)!!)
            // After the photo is shown, the dialog is closed and CameraActivity opens to record
            // the video.
            pictureDialog!!.dismiss()
            CameraActivity.startActivity(this)
        }
    }

    override fun progress(key: String?, percent: Double) {

    }

    override fun upVideoFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun upVideoSuccess() {
        setResult(2)
        finish()
    }




    /**
     * Hides the loading indicator shown before the upload started.
     */
    override fun onUpFileError(errpr: String?) {
        ToastUtil.shortToast(errpr)
        onHide()
    }

    override fun takeSuccess(result: TResult?) {
        if(result!=null) {
            // Wrapped in runOnUiThread so the dialog and loading calls happen on the main thread.
            runOnUiThread {
                pictureDialog!!.dismiss()
                onShow()
            }
            // Uses the last picked image; with three images it takes index 2.
            val tImage = result!!.images[result!!.images.size - 1]
            val compressPath = tImage.compressPath
            QiNiuUploadManager.getInstance()
                    .uploadFile(
                            compressPath,
                            QiNiuUploadManager.QiniuFilePath.CERTIFIED,
                            this)
        }
    }


    override fun takeFail(result: TResult?, msg: String?) {
        ToastUtil.shortToast(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The recorded video's path comes back from the camera screen
        if(requestCode==1&&resultCode==2&&data!=null){
            // The video upload uses the same callback as the photo, and this stored path is what
            // separates the two in onUpFileSuccess.
            videoPath = data!!.getStringExtra("path")
            onShow()
            QiNiuUploadManager.getInstance()
                    .uploadFile(
                            videoPath,
                            QiNiuUploadManager.QiniuFilePath.CERTIFIED,
                            this)
        }
    }

    override fun takeCancel() {
        pictureDialog!!.dismiss()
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
