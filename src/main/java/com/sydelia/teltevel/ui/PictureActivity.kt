/*
 * Base activity that lets subclasses get a photo from the camera or the gallery through the
 * TakePhoto library. showDialog opens a PictureDialog whose two callbacks configure compression
 * and picker options on the lazily created takePhoto, then start a capture or a single-image pick.
 * Lifecycle calls, activity results and permission results are forwarded to takePhoto so it can
 * keep its state and report results through the TakeResultListener methods, which are left to
 * subclasses. When a permission check must wait, invoke keeps the pending call so the permission
 * result can resume it.
 */
package com.sydelia.teltevel.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.PersistableBundle

import com.sydelia.teltevel.part.dialog.PictureDialog
import com.pelvatec.camera.MediumEntity

import java.io.File
import java.util.Vector

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.LubanOptions
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TakePhotoOptions
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

abstract class PictureActivity<T : BasePresenter<*>> : BaseActivity<T>(), TakePhoto.TakeResultListener, InvokeListener, PictureDialog.OnCallBackListener {
    private var takePhotoField: TakePhoto? = null
    private var invokeParam: InvokeParam? = null
    var pictureDialog: PictureDialog? = null

    protected val imageEntities = Vector<MediumEntity>()
    var imageUri: Uri? = null

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {

        super.onSaveInstanceState(outState, outPersistentState)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // takePhoto is created here on first access and receives the saved state before the base
        // activity's onCreate runs.
        takePhoto.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        takePhoto.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * 显示拍照选择弹出框
     */
    fun showDialog() {
        // The dialog is built once and reused, with this activity registered as its callback
        // listener.
        if (pictureDialog == null) {
            pictureDialog = PictureDialog(this)
            pictureDialog!!.setOnCallBackListener(this)
        }
        pictureDialog!!.show()
    }

    /**
     * 拍照点击事件回调
     */
    override fun onTakePituce(pictureDialog: PictureDialog?) {
        val names: String
        // A millisecond timestamp names each capture, so repeated photos get distinct files in the
        // temp folder of external storage, and that folder is created on first use.
        names = System.currentTimeMillis().toString() + ".jpg"
        val file = File(Environment.getExternalStorageDirectory(), "/temp/$names")
        if (!file.parentFile.exists())
            file.parentFile.mkdirs()

        // The capture location is kept in the imageUri field, so it stays reachable from this
        // activity after the camera returns.
        imageUri = Uri.fromFile(file)
        configCompress(takePhoto)
        configTakePhotoOption(takePhoto)
        takePhoto.onPickFromCapture(imageUri)

        pictureDialog?.dismiss()
    }

    /**
     * 相册选择回调
     */
    override fun onSelectPiture(pictureDialog: PictureDialog?) {
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        // Picks at most one image, with the same compression and options as a camera capture.
        takePhoto.onPickMultiple(1);
        pictureDialog?.dismiss()

    }

    val takePhoto: TakePhoto
        get() {
            if (takePhotoField == null) {
                // The implementation is bound through TakePhotoInvocationHandler with this
                // activity as InvokeListener, so its calls pass through invoke for a permission
                // check.
                takePhotoField = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
            }
            return takePhotoField!!
        }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode,
                permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)

    }

    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType? {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            // Only a WAIT result is remembered, and onRequestPermissionsResult hands it to
            // handlePermissionsResult to carry on once the user answers.
            this.invokeParam = invokeParam
        }
        return type
    }

    /*压缩参数*/
    protected fun configCompress(takePhoto: TakePhoto) {
        takePhoto.onEnableCompress(null, false) //取消压缩
        val option: CompressConfig
        // 1024 * 1024 * 2 equals 2,097,152 bytes.
        val compressMaxSize = 1024 * 1024 * 2//2M
        val compressHeight = 1920//1920
        val compressMaxPixel = 1080//1080
        option = CompressConfig.ofLuban(LubanOptions.Builder()
                .setMaxHeight(compressHeight)//最大高度
                .setMaxWidth(compressMaxPixel)//最大宽度
                .setMaxSize(compressMaxSize)//最大图片大小
                .create())
        option.enableReserveRaw(false)
        takePhoto.onEnableCompress(option, false)//是否显示加载进度对话框

    }

    protected fun configTakePhotoOption(takePhoto: TakePhoto) {
        val builder: TakePhotoOptions.Builder
        builder = TakePhotoOptions.Builder()

        builder.setWithOwnGallery(true)
        takePhoto.setTakePhotoOptions(builder.create())
    }

    protected fun getCropOptions(): CropOptions? {
        val builder = CropOptions.Builder()

        // Describes a 600 by 600 output crop done by the library's own crop tool.
        builder.setOutputX(600).setOutputY(600)
        builder.setWithOwnCrop(true)
        return builder.create()
    }
}
