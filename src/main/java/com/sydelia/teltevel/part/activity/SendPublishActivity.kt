/*
 * Builds a post from text plus at most one picture. Tapping vCanClick opens the picture dialog.
 * takeSuccess sends the last picked image to EditFliterImageActivity with request code 1, and the
 * edited file it returns is uploaded to Qiniu. A successful upload stores imageUrl, shows the
 * picture and reveals ivCancle; a failed upload, or tapping ivCancle, clears imageUrl and
 * imagePath. The submit menu needs non-empty text. It reads the picture's size from imagePath and
 * sends the text, URL, height and width through the presenter. imageUrl and imagePath are the
 * state that upload, cancel and submit share.
 */
package com.sydelia.teltevel.part.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.net.ModuleCoreProxy
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.presenter.SendPublishPresenter
import com.sydelia.teltevel.home.view.SendPublishView
import com.sydelia.teltevel.imageedit.activity.EditFliterImageActivity
import com.sydelia.teltevel.part.dialog.PictureDialog
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.ui.PictureActivity
import com.caltenor.qiniu.QiNiuInfo
import com.caltenor.qiniu.QiNiuUploadManager
import com.lanravia.utils.FileUtils
import com.lanravia.utils.ToastUtil
import com.pelvatec.camera.ImageEntity

import kotlinx.android.synthetic.main.activity_send_publish.*

import org.devio.takephoto.model.TResult
import org.json.JSONObject

class SendPublishActivity : PictureActivity<SendPublishPresenter>(), SendPublishView, PictureDialog.OnCallBackListener, QiNiuUploadManager.QiNiuUploadCallBack {
    override fun progress(key: String?, percent: Double) {

    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, SendPublishActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_publish)
        setToolBar(toolbar)
        setTitle("发布动态", true)
        // The cancel icon stays hidden until an upload succeeds.
        ivCancle.visibility = View.GONE
        ivCancle.setOnClickListener(this)
        vCanClick.setOnClickListener(this)
        setMenu("提交")
        setMenuOnClickListener(object : BaseActivity.MenuOnClickListener {
            override fun menuOnClick(v: View?) {
                // Empty text stops the submit before any image is decoded.
                if (TextUtils.isEmpty(etPublishContent.text)) {
                    ToastUtil.shortToast("内容不能为空！")
                    return;
                }
                // If imagePath is null or the file cannot be decoded, bitmap is null and the size
                // sent stays 0 × 0.
                val bitmap = BitmapFactory.decodeFile(imagePath)
                var height = 0
                var width = 0
                if (null != bitmap) {
                    height = bitmap.height
                    width = bitmap.width
                }
                // imageUrl is null when no picture has been uploaded or after a cancel.
                mPresenter.sendPublish(etPublishContent.text.toString(), imageUrl, height, width)
            }
        })
        mPresenter = SendPublishPresenter()
        mPresenter.attachView(this)
    }

    override fun onUpFileSuccess(key: String?, info: QiNiuInfo?, response: JSONObject?) {
        // The public URL is the Qiniu base URL followed by the key the upload returned.
        imageUrl = ModuleCoreProxy.getInstance().getQiniuUrl() + info!!.key

        // The preview and the cancel icon change on the UI thread.
        runOnUiThread {
            onHide()
            Glide.with(this).applyDefaultRequestOptions(RequestOptions().centerCrop()).load(imageUrl).into(ivUpLoadPicture);
            ivCancle.visibility = View.VISIBLE
        }
    }

    override fun onUpFileError(errpr: String?) {
        runOnUiThread {
            onHide()
            ToastUtil.shortToast(errpr)
            // The failed file is not sent, nor an earlier picture's URL with its size.
            onClick(ivCancle)
        }
    }

    var imageUrl: String? = null
    var imagePath: String? = null
    override fun onClick(v: View?) {
        super.onClick(v)
        // Only ivCancle and vCanClick are handled here; other views go only to the superclass.
        if (v!!.id == ivCancle.id) {
            ivCancle.visibility = View.GONE
            ivUpLoadPicture.setImageResource(R.mipmap.icon_publish)
            // Clearing the URL and path makes submit send no image URL and a 0 × 0 size.
            imageUrl = null
            imagePath = null
        } else if (v.id == vCanClick.id) {
            showDialog()
        }
    }

    override fun takeSuccess(result: TResult?) {
        result?.let {
            runOnUiThread {
                // Only the last image of the result is kept, and imageEntities is cleared so the
                // editor gets just that one.
                imagePath = it.images.get(it.images.size - 1).compressPath
                imageEntities.clear()
                val imageEntity = ImageEntity()
                imageEntity.mediumPath = imagePath
                imageEntities.add(imageEntity)
                // The edited output goes to a "header/" path named by the current time in
                // milliseconds with a .png suffix. Request code 1 is the one onActivityResult
                // checks for.
                EditFliterImageActivity.start(this@SendPublishActivity, imageEntities, FileUtils.getPath("header/", System.currentTimeMillis().toString() + ".png"), 1)
            }
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
        ToastUtil.shortToast(msg)
    }

    override fun takeCancel() {
    }

    override fun onShow() {
        lanravia.dialog.CarUtils.showLoading(this)
    }

    override fun onHide() {
        lanravia.dialog.CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    override fun sendPublisSuccess(msg: String?) {
        ToastUtil.shortToast(msg)
        finish()
    }

    override fun sendPublishFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The upload runs only for request code 1 with RESULT_OK and a result intent.
        if (null != data && requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // imagePath now names the edited output, so submit measures the edited image, not the
            // one first picked.
            imagePath = data.getStringExtra("extra_output")
            onShow()
            // The loading dialog stays up until onUpFileSuccess or onUpFileError hides it.
            QiNiuUploadManager.getInstance().uploadFile(imagePath, QiNiuUploadManager.QiniuFilePath.CERTIFIED, this)
        }
    }
}
