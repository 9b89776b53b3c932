/*
 * Drives the last sign-up step, where the user enters a verification code and a password. The
 * presenter registers the account and then logs in at once with the same phone and password. After
 * that login succeeds, the user is also signed in to the Hyphenate chat server. The user is saved
 * and MainActivity opened only when that sign-in works and the response code is 0. Chat-server
 * failures reach loginFail through mHandle, and the way back to the phone-number step is a URI
 * sent to mListener.
 */
package com.sydelia.teltevel.login.fragments

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.module.login.response.RegisterInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.activity.MainActivity
import com.sydelia.teltevel.login.presenter.RegisterPresenter
import com.sydelia.teltevel.login.view.RegisterView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.lanravia.utils.CookiUtils
import com.lanravia.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_register.*
import lanravia.dialog.CarUtils

class RegisterFragment : BaseLoginRegisterFragment<RegisterPresenter>(), RegisterView, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    /**
     * Returning true marks the back press as handled, and navigation is left to mListener, which
     * gets the same URI as the back icon.
     */
    override fun onBackPressed(): Boolean {
        mListener.onFragmentInteraction(Uri.parse("cjcz://inputPhoneNumber"))
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        icon_back.setOnClickListener(this)
        iv_next.setOnClickListener(this)
        mPresenter = RegisterPresenter()
        mPresenter.attachView(this)
        // Handler() with no looper binds to the thread running onViewCreated, so messages sent
        // from the chat SDK callback are handled there; what == 1 means the chat-server sign-in
        // failed.
        mHandle = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    1 -> loginFail("登录聊天服务器失败！")
                }
            }
        }

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_next -> {
                // checkNull returns true on bad input, so no request is sent; otherwise the
                // templates turn each value into text, and a null property would be sent as the
                // four letters null.
                if (checkNull()) return
                else mPresenter.register("${validNum}", "${phone}", "${password}")
            }
            R.id.icon_back -> mListener.onFragmentInteraction(Uri.parse("cjcz://inputPhoneNumber"))
            else -> {
            }
        }
    }


    var mHandle: Handler? = null

    override fun registerSuccess(newRegisterInfo: RegisterInfo?, message: String?) {
        // Registration is followed by an automatic login with the same phone and password, and its
        // result arrives in loginSuccess or loginFail.
        mPresenter.login("${phone}", "${password}")
    }


    override fun registerFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun loginSuccess(data: LoginInfo?) {
        EMClient.getInstance().login(data!!.hxUserName, data.hxpwd, object : EMCallBack {//回调
            override fun onSuccess() {
                EMClient.getInstance().chatManager().loadAllConversations()
                // The app login is stored only when the server code is 0; otherwise the loading
                // dialog is closed and the server message shown, and the user stays on this
                // screen.
                if (data.code == 0) {
                    PreferUserUtils.getInstance().setLogin(data)
                    MainActivity.startActivity(activity!!)
                    (context as Activity).finish()
                } else {
                    CarUtils.dismissLoading()
                    ToastUtil.toast(data.msg)
                }
            }

            override fun onProgress(progress: Int, status: String) {

            }

            override fun onError(code: Int, message: String) {
                Log.d("main", "登录聊天服务器失败！")
                mHandle!!.sendEmptyMessage(1)
            }
        })

    }

    override fun loginFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    override fun onShow() {
        CarUtils.showLoading(activity)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }


    /**
     * Returns true when the request should stop. password and validNum are assigned before
     * validation, so they hold the typed text even on failure. The code is checked first, so only
     * its toast appears when both are wrong. phone is not assigned here.
     */
    private fun checkNull(): Boolean {
        password = et_set_password!!.text.toString()
        validNum = et_verifica!!.text.toString()
        if (!CookiUtils.isVerificaNumber(et_verifica!!.text.toString())) {
            ToastUtil.toast(R.string.verifica_not_correct)
            return true
        }
        if (!CookiUtils.isMobileNoPWD(et_set_password!!.text.toString())) {
            ToastUtil.toast(R.string.password_not_correct)
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // mHandle is created in onViewCreated; clearing its queue keeps a pending failure message
        // from reaching a destroyed fragment.
        mHandle!!.removeCallbacksAndMessages(null)
    }

    override fun getParam(phone: String?, password: String?, validNum: String?) {
        tv_register_phone!!.text = "输入" + phone + "收到的验证码"
    }

    companion object {
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private var ARG_PARAM1: String = "param1"
        private var ARG_PARAM2: String = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment RegisterFragment.
         */
        fun newInstance(param1: String, param2: String): RegisterFragment {
            val fragment = RegisterFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}// Required empty public constructor
