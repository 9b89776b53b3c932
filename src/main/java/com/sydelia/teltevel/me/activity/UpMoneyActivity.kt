/*
 * Collects refund details in a form and submits them through UpMoneyPresenter, with the activity
 * serving as the presenter's view. onCreate reads the index passed by the companion starter and
 * attaches the presenter. A submit click validates the form and then calls refund. The presenter
 * reports back through onShow/onHide for the loading indicator and through the submit success or
 * fail callbacks.
 */
package com.sydelia.teltevel.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.presenter.UpMoneyPresenter
import com.sydelia.teltevel.me.view.UpMoneyView
import com.sydelia.teltevel.ui.BaseActivity
import com.lanravia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_up_money.*

import lanravia.dialog.CarUtils

class UpMoneyActivity : BaseActivity<UpMoneyPresenter>(), UpMoneyView {
    override fun onShow() {
        CarUtils.showLoading(this)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    /**
     * Read from the "index" extra in onCreate and forwarded unchanged to refund; it stays 0 when
     * the extra is missing.
     */
    var index = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_up_money)
        setToolBar(toolbar)
        setTitle("退款信息", true)
        btnSubmit.setOnClickListener(this)
        index = intent.getIntExtra("index", 0)
        mPresenter = UpMoneyPresenter()
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Required fields are checked in this order, and only the first empty one is reported
        // before returning; etDescription is optional and may be sent empty.
        if (TextUtils.isEmpty(etPayCount.text.toString())) {
            ToastUtil.shortToast("支付宝账号不能为空")
            return
        }
        if (TextUtils.isEmpty(etName.text.toString())) {
            ToastUtil.shortToast("真实姓名不能为空")
            return
        }
        if (TextUtils.isEmpty(etPhoneNumber.text.toString())) {
            ToastUtil.shortToast("手机号不能为空")
            return
        }
        if (TextUtils.isEmpty(etCardNumber.text.toString())) {
            ToastUtil.shortToast("身份证号不能为空")
            return
        }
        // Argument order differs from the check order above: card number, index, name, phone,
        // description, then etPayCount last.
        mPresenter.refund(etCardNumber.text.toString(), index, etName.text.toString(), etPhoneNumber.text.toString()
                , etDescription.text.toString(), etPayCount.text.toString())
    }

    /**
     * Only success closes the screen; on failure the form stays filled so the user can resubmit.
     */
    override fun submitUpMoneySuccess(msg: String) {
        ToastUtil.shortToast(msg)
        finish()
    }

    override fun submitUpMoneyFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    companion object {
        fun startAtivity(context: Context, index: Int) {
            val intent = Intent(context, UpMoneyActivity::class.java)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }
}
