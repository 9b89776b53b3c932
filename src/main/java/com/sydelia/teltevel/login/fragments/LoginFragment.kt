package com.sydelia.teltevel.login.fragments

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.sydelia.core.module.login.response.CheckAndSendSmsInfo
import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.activity.MainActivity
import com.sydelia.teltevel.login.presenter.LoginPresenter
import com.sydelia.teltevel.login.view.LoginView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.lanravia.utils.CookiUtils
import com.lanravia.utils.ToastUtil
import lanravia.dialog.CarUtils

/**
 * Login step for a phone the server already knows (reached by cjcz://login from the phone step,
 * or back from the reset-password step). Two ways in: password (LoginPresenter.passwordLogin) or
 * SMS code (LoginPresenter.sendCode with a 60 s countdown, then smsLogin). On success it logs into
 * the chat server, stores the login and opens the main screen, as RegisterFragment does.
 * "忘记密码" switches to the reset-password step (cjcz://forgetPwd).
 */
class LoginFragment : BaseLoginRegisterFragment<LoginPresenter>(), LoginView, View.OnClickListener {

    /** false: password login, true: SMS-code login. */
    private var isSmsLogin = false
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs for 60 s in 1 s ticks, showing the seconds left on the get-code button, which stays
     * unclickable until the end.
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val button = view?.findViewById<TextView>(R.id.tv_get_verifica) ?: return
            button.isClickable = false
            button.text = (millisUntilFinished / 1000).toString() + "s"
        }

        override fun onFinish() {
            val button = view?.findViewById<TextView>(R.id.tv_get_verifica) ?: return
            button.isClickable = true
            button.text = "获取验证码"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = LoginPresenter()
        mPresenter.attachView(this)
        view.findViewById<View>(R.id.icon_back)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_get_verifica)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_login_switch)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_forget_password)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.iv_next)!!.setOnClickListener(this)
        showLoginMode()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.icon_back -> mListener.onFragmentInteraction(Uri.parse("cjcz://inputPhoneNumber"))
            R.id.tv_login_switch -> {
                isSmsLogin = !isSmsLogin
                showLoginMode()
            }
            R.id.tv_get_verifica -> {
                val phone = checkPhone() ?: return
                mPresenter.sendCode(phone)
            }
            R.id.tv_forget_password -> mListener.onFragmentInteraction(Uri.parse("cjcz://forgetPwd"))
            R.id.iv_next -> login()
        }
    }

    /**
     * Back returns to the phone-number step and consumes the event.
     */
    override fun onBackPressed(): Boolean {
        mListener.onFragmentInteraction(Uri.parse("cjcz://inputPhoneNumber"))
        return true
    }

    /**
     * The phone comes from the previous step; it is shown, and any earlier password or code is
     * cleared.
     */
    override fun getParam(phone: String?, password: String?, validNum: String?) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_login_phone)!!.text = if (TextUtils.isEmpty(phone)) "" else "手机号 $phone"
        root.findViewById<EditText>(R.id.et_login_password)!!.setText("")
        root.findViewById<EditText>(R.id.et_verifica)!!.setText("")
    }

    private fun showLoginMode() {
        val root = view ?: return
        root.findViewById<View>(R.id.et_login_password)!!.visibility = if (isSmsLogin) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.ll_login_sms)!!.visibility = if (isSmsLogin) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.tv_login_title)!!.text = if (isSmsLogin) "验证码登录" else "密码登录"
        root.findViewById<TextView>(R.id.tv_login_switch)!!.text = if (isSmsLogin) "密码登录" else "验证码登录"
    }

    /** The phone of this login, or null after a toast when there is none or it is malformed. */
    private fun checkPhone(): String? {
        val phone = this.phone
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toast(R.string.phone_num_cannot_be_empty)
            return null
        }
        if (!CookiUtils.checkPhoneNumber(phone)) {
            ToastUtil.toast(R.string.phone_number_invalid)
            return null
        }
        return phone
    }

    private fun login() {
        val phone = checkPhone() ?: return
        if (isSmsLogin) {
            val code = view!!.findViewById<EditText>(R.id.et_verifica)!!.text.toString()
            if (!CookiUtils.isVerificaNumber(code)) {
                ToastUtil.toast(R.string.verifica_not_correct)
                return
            }
            validNum = code
            mPresenter.smsLogin(phone, code)
        } else {
            val pwd = view!!.findViewById<EditText>(R.id.et_login_password)!!.text.toString()
            if (!CookiUtils.isMobileNoPWD(pwd)) {
                ToastUtil.toast(R.string.password_not_correct)
                return
            }
            password = pwd
            mPresenter.passwordLogin(pwd, phone)
        }
    }

    /**
     * The presenter does not hide the loading on success: it stays up through the chat login.
     * The chat callbacks may come on another thread, so their work is posted to the main thread.
     */
    override fun loginSuccess(data: LoginInfo?) {
        if (data == null) {
            onHide()
            return
        }
        EMClient.getInstance().login(data.hxUserName, data.hxpwd, object : EMCallBack {
            override fun onSuccess() {
                EMClient.getInstance().chatManager().loadAllConversations()
                mainHandler.post {
                    onHide()
                    PreferUserUtils.getInstance().setLogin(data)
                    val host: Activity = activity ?: return@post
                    MainActivity.startActivity(host)
                    host.finish()
                }
            }

            override fun onProgress(progress: Int, status: String?) {
            }

            override fun onError(code: Int, message: String?) {
                Log.d("LoginFragment", "登录聊天服务器失败！ $code $message")
                mainHandler.post {
                    onHide()
                    ToastUtil.shortToast("登录聊天服务器失败！")
                }
            }
        })
    }

    /** A rejected login (non-zero code) does not hide the loading in the presenter. */
    override fun loginFail(fail: String?) {
        onHide()
        ToastUtil.shortToast(fail)
    }

    /** The countdown starts only when the code was sent. */
    override fun sendCodeSuccess(data: CheckAndSendSmsInfo?) {
        ToastUtil.toast(data?.msg)
        countDownTimer?.start()
    }

    override fun sendCodeFail(fail: String?) {
        ToastUtil.shortToast(fail)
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

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        mainHandler.removeCallbacksAndMessages(null)
    }
}
