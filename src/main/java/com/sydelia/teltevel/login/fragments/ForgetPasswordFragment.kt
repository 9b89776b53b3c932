/*
 * Screen for resetting a password: the user types a phone number, asks for an SMS code, then
 * submits the code with a new password through ForgetPasswordPresenter, which answers through the
 * ForgetPasswordView callbacks. A successful code request starts a 60-second countdown that keeps
 * the code button unclickable until it ends. The optional param1 title argument decides where the
 * screen leads: without it, back and success pass a cjcz URI to the host's listener, and with it
 * the host activity is closed instead.
 */
package com.sydelia.teltevel.login.fragments

import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import butterknife.OnClick

import com.sydelia.core.module.BaseData
import com.sydelia.core.module.login.response.CheckAndSendSmsInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.login.presenter.ForgetPasswordPresenter
import com.sydelia.teltevel.login.view.ForgetPasswordView
import com.lanravia.utils.CookiUtils
import com.lanravia.utils.ToastUtil

import lanravia.dialog.CarUtils

class ForgetPasswordFragment : BaseLoginRegisterFragment<ForgetPasswordPresenter>(), ForgetPasswordView, View.OnClickListener {
    /**
     * Title text from the param1 argument; when it is null or empty the screen acts as a step of
     * the login flow rather than a standalone page.
     */
    private var mParam1: String? = null
    private var resetPhone: String? = null
    private var resetValidNum: String? = null
    private var resetPassword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forget_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created and attached only once the view exists, so its callbacks can
        // reach the layout widgets.
        mPresenter = ForgetPasswordPresenter()
        mPresenter.attachView(this)
        initView()
    }

    protected fun initView() {
        if (!TextUtils.isEmpty(mParam1)) {
            view!!.findViewById<TextView>(R.id.tv_password_title).setText(mParam1)
        }
        view!!.findViewById<ImageView>(R.id.icon_back).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_get_verifica).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)
    }

    /**
     * Copies all three inputs into the reset fields and returns true on the first failed check
     * after toasting why; checks run as empty phone, phone format, code, then password, so only
     * one message shows at a time.
     */
    private fun checkNull(): Boolean {
        resetPhone = view!!.findViewById<EditText>(R.id.et_phone_number).text.toString()
        resetValidNum = view!!.findViewById<EditText>(R.id.et_verifica).text.toString()
        resetPassword = view!!.findViewById<EditText>(R.id.et_set_new_password).text.toString()
        if (TextUtils.isEmpty(resetPhone)) {
            com.lanravia.utils.ToastUtil.toast(R.string.phone_num_cannot_be_empty)
            return true
        }
        if (!CookiUtils.checkPhoneNumber(resetPhone!!)) {
            com.lanravia.utils.ToastUtil.toast(R.string.phone_number_invalid)
            return true
        }
        if (!CookiUtils.isVerificaNumber(resetValidNum)) {
            com.lanravia.utils.ToastUtil.toast(R.string.verifica_not_correct)
            return true
        }
        if (!CookiUtils.isMobileNoPWD(resetPassword!!)) {
            com.lanravia.utils.ToastUtil.toast(R.string.password_not_correct)
            return true
        }
        return false
    }

    /**
     * Ticks every second for 60 seconds; with 59000 ms left the button reads "59s" and stays
     * unclickable until onFinish makes it clickable again.
     */
    internal var countDownTimer: CountDownTimer? = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            view!!.findViewById<TextView>(R.id.tv_get_verifica).isClickable = false
            view!!.findViewById<TextView>(R.id.tv_get_verifica).text = (millisUntilFinished / 1000).toString() + "s"
        }

        override fun onFinish() {
            view!!.findViewById<TextView>(R.id.tv_get_verifica).isClickable = true
            view!!.findViewById<TextView>(R.id.tv_get_verifica).text = "获取验证码"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks, which reach into the fragment's view, once the fragment
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Always reports the press as handled, so the host does not run its own back behaviour.
     */
    override fun onBackPressed(): Boolean {
        if (TextUtils.isEmpty(mParam1)) {
            previousBack()
        } else {
            activity!!.finish()
        }
        return true
    }

    private fun previousBack() {
        // Hands back the phone last stored in the base field, set either by setParam or by a code
        // request, so the login screen can receive the number.
        mListener.onFragmentInteraction(Uri.parse("cjcz://login?phoneNumber=" + phone + "&"))
    }

    @OnClick(*intArrayOf(R.id.icon_back, R.id.tv_get_verifica, R.id.iv_next))
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_next -> {
                if (!checkNull()) {
                    mPresenter.submit(resetPassword!!, resetPhone!!, resetValidNum!!)
                }
            }
            R.id.icon_back -> {
                if (TextUtils.isEmpty(mParam1)) {
                    previousBack()
                } else {
                    activity!!.finish()
                }
            }
            R.id.tv_get_verifica -> {
                // The number is kept in the shared phone field, which previousBack later puts into
                // the login URI.
                phone = this.view!!.findViewById<EditText>(R.id.et_phone_number).text.toString()
                if (TextUtils.isEmpty(phone)) {
                    com.lanravia.utils.ToastUtil.toast(R.string.phone_num_cannot_be_empty)
                    return
                }
                if (!CookiUtils.checkPhoneNumber(phone!!)) {
                    com.lanravia.utils.ToastUtil.toast(R.string.phone_number_invalid)
                    return
                }
                mPresenter.sendSmsCode(phone!!)
            }
        }
    }

    /**
     * Only the phone field is prefilled; password and code are ignored here.
     */
    override fun getParam(phone: String?, password: String?, validNum: String?) {
        view!!.findViewById<EditText>(R.id.et_phone_number).setText(phone)
    }

    override fun onShow() {
        CarUtils.showLoading(activity)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        com.lanravia.utils.ToastUtil.shortToast(error)
    }

    override fun sendCodeSuccess(data: CheckAndSendSmsInfo) {
        ToastUtil.toast(data.msg)
        // The countdown starts only after the presenter reports a sent code, so a failed request
        // leaves the button usable.
        countDownTimer!!.start()
    }

    override fun sendCodeFail(fail: String?) {
        com.lanravia.utils.ToastUtil.shortToast(fail)
    }

    override fun submitSuccess(data: BaseData) {
        ToastUtil.toast(data.msg)
        // Same choice as the back button: inside the flow it moves on to phone entry, and as a
        // standalone page it closes the activity.
        if (TextUtils.isEmpty(mParam1)) {
            mListener.onFragmentInteraction(Uri.parse("cjcz://inputPhoneNumber"))
        } else {
            activity!!.finish()
        }
    }

    override fun submitFail(fail: String?) {
        com.lanravia.utils.ToastUtil.shortToast(fail)
    }

    companion object {
        private var ARG_PARAM1 = "param1"

        /**
         * Passing a title makes the screen standalone; a plain constructor leaves mParam1 null and
         * keeps it in the login flow.
         */
        fun newInstance(param1: String): ForgetPasswordFragment {
            val fragment = ForgetPasswordFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
