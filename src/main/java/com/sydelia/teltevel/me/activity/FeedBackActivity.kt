/*
 * Collects free-text feedback and sends it through FeedBackPresenter, showing a loading dialog
 * while the request runs. The presenter reports back through FeedBackView. On success its message
 * is shown and the screen closes. On failure or error only a toast appears, so the typed text
 * stays for another try.
 */
package com.sydelia.teltevel.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import butterknife.ButterKnife
import butterknife.OnClick

import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.presenter.FeedBackPresenter
import com.sydelia.teltevel.me.view.FeedBackView
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.ui.IView
import com.lanravia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_feed_back.*

import lanravia.dialog.CarUtils

/**
 * 意见反馈
 */
class FeedBackActivity : BaseActivity<FeedBackPresenter>(), FeedBackView {
    override fun onShow() {
        CarUtils.showLoading(this)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String) {

        ToastUtil.shortToast(error)
    }

    override fun feedBackSuccess(message: String) {
        ToastUtil.toast(message)
        finish()
    }

    override fun feedBackFail(fail: String) {
        ToastUtil.shortToast(fail)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        ButterKnife.bind(this)
        setToolBar(toolbar)
        setTitle("意见反馈",true)
        // The presenter is created and attached before the send button is wired, so a tap always
        // finds an attached presenter.
        mPresenter = FeedBackPresenter()
        mPresenter.attachView(this)
        btn_send.setOnClickListener {
            onClick(btn_send)
        }
    }

        @OnClick(R.id.btn_send)
        override fun onClick(view: View) {
            when (view.id) {
                R.id.btn_send -> {
                    // Empty input is rejected locally with a prompt and no request is made; text
                    // made only of spaces is not empty and is sent.
                    if (TextUtils.isEmpty(et_feedback.text.toString())){
                        ToastUtil.shortToast("请输入反馈内容")
                        return
                    }
                    // Sends the typed text together with a fixed second argument.
                    mPresenter.reqFeedback(et_feedback.text.toString(),"http://wwww.baid.com")
                }
                else -> {
                }
            }
        }

    companion object {
        /**
         * Requires an Activity as the caller rather than any Context.
         */
        fun startActivity(context: Activity) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }

}
