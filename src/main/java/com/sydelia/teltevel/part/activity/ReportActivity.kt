/*
 * Collects a report about another user, and about one dynamic when a positive dynamic id is passed
 * in. The user picks a reason from a radio group, can add a free-text reason edited in
 * EditMessageActivity, and can pick up to six images, which appear in a three-column grid. On
 * confirm, any images are uploaded to Qiniu one at a time. Each success callback starts the next
 * upload through the shared index and adds one URL to the comma-separated imageUrls. After the
 * last image, or straight away when there are none, the presenter's reqReport sends the report.
 * The presenter's answer comes back through reportSuccess, reportFail or onError.
 */
package com.sydelia.teltevel.part.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.net.ModuleCoreProxy
import com.sydelia.teltevel.R
import com.sydelia.teltevel.part.holder.ReportViewHolder
import com.sydelia.teltevel.part.presenter.ReportPresenter
import com.sydelia.teltevel.part.view.ReportView
import com.sydelia.teltevel.ui.PictureActivity
import com.caltenor.qiniu.QiNiuInfo
import com.caltenor.qiniu.QiNiuUploadManager
import com.lanravia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_report.*

import org.devio.takephoto.model.TImage
import org.devio.takephoto.model.TResult
import org.json.JSONObject

class ReportActivity : PictureActivity<ReportPresenter>(), ReportView, IViewHolderFactory, QiNiuUploadManager.QiNiuUploadCallBack {
    override fun progress(key: String?, percent: Double) {
    }

    companion object {
        /**
         * Request code passed to EditMessageActivity; onActivityResult uses it to recognise the
         * edited reason text.
         */
        private var EDIT_MESSAGE = 4658
        val OTHER_ID = "otherId"
        val DYNAMITId = "dynamitid"
        fun startActivity(context: Context, otherId: Int, dynamitId: Int) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra(OTHER_ID, otherId)
            intent.putExtra(DYNAMITId, dynamitId)
            context.startActivity(intent)
        }
    }

    private var otherId: Int = 0
    lateinit var adapter: CustomMultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        setToolBar(toolbar)
        setTitle("举报", true)
        // The adapter holds the picked TImage items; onClick and onUpFileSuccess cast its entries
        // to TImage, and takeSuccess fills it.
        adapter = CustomMultiTypeAdapter(this)
        adapter.setViewHolderFactory(this)
        recycler_report.layoutManager = GridLayoutManager(this, 3)
        recycler_report.adapter = adapter
        addListener()
        // The presenter is attached before onCreate returns, so a confirm click can already reach
        // reqReport.
        mPresenter = ReportPresenter()
        mPresenter.attachView(this)
        // A missing extra leaves otherId at 0.
        otherId = intent.getIntExtra(OTHER_ID, 0)
        ll_other_reason.setOnClickListener(this)
        ll_upload_img.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
    }

    private var typeReson :String? = null
    protected fun addListener() {
        // typeReson stays null until a button is checked and is then passed unchanged to
        // reqReport.
        report_radiogroup.setOnCheckedChangeListener({ group, checkedId ->
            val rb = group
                    .findViewById(checkedId) as? RadioButton
            typeReson = rb?.text?.toString()
        })
    }

    override fun takeSuccess(result: TResult?) {
        result?.let {
            runOnUiThread {
                // Clearing first makes a new pick replace the earlier one: picking 4 images and
                // then 2 leaves 2 in the grid.
                adapter.clear()
                adapter.addAll(it.images, 0)
            }
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
        ToastUtil.shortToast(msg)
    }

    override fun takeCancel() {
    }

    var imageUrls: String? = null
    var index = 0
    // Uploads the selected images one after another, then sends the report
    override fun onUpFileSuccess(key: String?, info: QiNiuInfo?, response: JSONObject?) {
        // The Qiniu base URL is joined to the returned key. With base P and keys a then b, the
        // first success gives "Pa" and the second gives "Pa,Pb".
        imageUrls = (if (imageUrls == null) "" else imageUrls + ",") + ModuleCoreProxy.getInstance().getQiniuUrl() + info!!.key
        // index is zero-based. With 3 images, the successes for indexes 0 and 1 upload indexes 1
        // and 2, and the success for index 2 takes the else branch.
        if (index < adapter.data.size - 1) {
            index++
            QiNiuUploadManager.getInstance().uploadFile((adapter.data.get(index) as TImage).compressPath, QiNiuUploadManager.QiniuFilePath.CERTIFIED, this)
        } else {
            onHide()
            // A missing extra gives -1, so isDynamic is 1 only for a positive id.
            val dynamitId = intent.getIntExtra(DYNAMITId, -1)
            val isDynamic = if (dynamitId > 0) 1 else 0
            // imageUrls cannot be null here, because the first line of this method has just set
            // it.
            mPresenter.reqReport(isDynamic, otherId, tv_other_reason.text.toString(), imageUrls!!, dynamitId,typeReson)
        }
    }

    /**
     * A failed upload ends the chain with its error shown, and no report is sent.
     */
    override fun onUpFileError(errpr: String?) {
        onHide()
        ToastUtil.shortToast(errpr)
    }


    override fun onClick(view: View) {
        when(view.id){
            R.id.ll_other_reason ->{
                EditMessageActivity.startActivity(this, tv_other_reason.text.toString(), EDIT_MESSAGE)
            }
            R.id.ll_upload_img ->{
                // At most 6 images can be picked at once.
                onSelectPiture(6)
            }
            R.id.tv_confirm ->{
                val dynamitId = intent.getIntExtra(DYNAMITId, -1)
                val isDynamic = if (dynamitId > 0) 1 else 0
                if (adapter.data.size > 0) {
                    // Resetting index and imageUrls makes a repeated confirm start again from the
                    // first image with an empty URL list.
                    index = 0
                    imageUrls = null
                    onShow()
                    QiNiuUploadManager.getInstance().uploadFile((adapter.data.get(index) as TImage).compressPath, QiNiuUploadManager.QiniuFilePath.CERTIFIED, this)
                } else {
                    // With no images, the report goes out at once with an empty URL string and no
                    // loading dialog.
                    mPresenter.reqReport(isDynamic, otherId, tv_other_reason.text.toString(), "", dynamitId,typeReson)
                }
            }
        }
    }

     fun onSelectPiture(limit: Int) {
        configCompress(takePhoto)
        configTakePhotoOption(takePhoto)
        takePhoto.onPickMultiple(limit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled edit or a missing result intent leaves the current reason text unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == EDIT_MESSAGE) {
                tv_other_reason.text = data.getStringExtra(EditMessageActivity.EDIT_MESSAGE_RESULT)
            }
        }
    }

    override fun onShow() {
        lanravia.dialog.CarUtils.showLoading(this)
    }

    override fun onHide() {
        lanravia.dialog.CarUtils.dismissLoading()
    }

    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup, viewType: Int): V? {
        // Every row gets a ReportViewHolder, whatever its viewType.
        return ReportViewHolder(parent) as V
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    /**
     * The screen closes only on success; after reportFail the user stays and can confirm again.
     */
    override fun reportSuccess(message: String) {
        ToastUtil.toast(message)
        finish()
    }

    override fun reportFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

}
