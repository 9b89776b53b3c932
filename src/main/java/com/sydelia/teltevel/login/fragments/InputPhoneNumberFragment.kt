/*
 * First step of the login flow: the user enters a phone number, InputPhoneNumberPresenter checks
 * it, and the callback it picks decides the next screen. sendCodeSuccess sends a cjcz login URI to
 * the host listener, while sendCodeRegisterSuccess shows the server message and sends a register
 * URI instead. Both URIs carry the number stored in the base phone field.
 */
package com.sydelia.teltevel.login.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import com.sydelia.core.module.login.response.CheckAndSendSmsInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.login.presenter.InputPhoneNumberPresenter
import com.sydelia.teltevel.login.view.InputPhoneNumberView
import com.lanravia.utils.CookiUtils
import com.lanravia.utils.ToastUtil

import lanravia.dialog.CarUtils

class InputPhoneNumberFragment : BaseLoginRegisterFragment<InputPhoneNumberPresenter>(),
        InputPhoneNumberView, View.OnClickListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = InputPhoneNumberPresenter()
        mPresenter.attachView(this)
        this.view!!.findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_next -> {
                // checkNull also stores the typed number in phone, so it is set before the request
                // and reused by both success callbacks.
                if (checkNull()) return
                mPresenter.reqCheckSms(phone!!)
            }
        }
    }

    /**
     * Returns true after a toast when the field is empty or the number fails
     * CookiUtils.checkPhoneNumber; an empty field is caught first.
     */
    private fun checkNull(): Boolean {
        phone = view!!.findViewById<EditText>(R.id.et_phone_number).text.toString()
        val phone_number = view!!.findViewById<EditText>(R.id.et_phone_number).text.toString()
        if (TextUtils.isEmpty(phone_number)) {
            ToastUtil.toast(R.string.phone_num_cannot_be_empty)
            return true
        }
        if (!CookiUtils.checkPhoneNumber(phone)) {
            ToastUtil.toast(R.string.phone_number_invalid)
            return true
        }
        return false
    }

    /**
     * Nothing is prefilled on this screen, so values from setParam are kept only in the base
     * fields.
     */
    override fun getParam(phone: String?, password: String?, validNum: String?) {

    }

    /**
     * Returning false leaves back handling to the host.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_input_phone_number, container, false)
    }

    override fun onShow() {
        CarUtils.showLoading(activity)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    override fun sendCodeSuccess(data: CheckAndSendSmsInfo) {
        //去登录
        mListener.onFragmentInteraction(Uri.parse("cjcz://login?phoneNumber=" + phone))
    }

    /**
     * Shows the server's message, then moves on to registration with the same number.
     */
    override fun sendCodeRegisterSuccess(checkAndSendSms: CheckAndSendSmsInfo?) {
        //去注册
        ToastUtil.toast(checkAndSendSms!!.msg)
        mListener.onFragmentInteraction(Uri.parse("cjcz://register?phoneNumber=" + phone))
    }

    override fun sendCodeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }
}
