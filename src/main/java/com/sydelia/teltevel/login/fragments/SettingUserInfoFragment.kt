/*
 * Shows the gender-choice step of registration, with male preselected so that gender is 1 once the
 * view exists. Tapping either row stores 1 or 2 in gender and flips the selected state of both
 * rows, so exactly one looks chosen. Back navigation rebuilds a register URI from the phone,
 * password and validNum properties so the previous step can be shown again with them. Presenter
 * callbacks drive the shared loading dialog and the error toasts.
 */
package com.sydelia.teltevel.login.fragments

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.OnClick
import com.sydelia.teltevel.R
import com.sydelia.teltevel.login.presenter.SelectSexPresenter
import com.sydelia.teltevel.login.view.SelectSexView
import com.lanravia.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_setting_user_info.*
import lanravia.dialog.CarUtils

class SettingUserInfoFragment : BaseLoginRegisterFragment<SelectSexPresenter>(), SelectSexView, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting_user_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter=SelectSexPresenter()
        mPresenter.attachView(this)
        // gender is declared as 0; setting it to 1 here matches the male row being marked
        // selected.
        gender=1
        rl_selct_male!!.isSelected = true
        icon_back.setOnClickListener(this)
        iv_success_register.setOnClickListener(this)
        rl_selct_male.setOnClickListener(this)
        rl_selct_female.setOnClickListener(this)
    }

    override fun onBackPressed(): Boolean {
        mListener.onFragmentInteraction(Uri.parse("cjcz://register?phoneNumber=" + phone + "&password=" + password + "&validNum=" + validNum))
        return true
    }

    private var gender: Int = 0

    @SuppressLint("HandlerLeak")
    internal val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                else -> {
                }
            }
        }
    }


    private fun setAlias(alias: String) {
        // Wraps alias as the message object under what MSG_SET_ALIAS (1001) and queues it on
        // mHandler.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias))
    }


    @OnClick(R.id.icon_back, R.id.iv_success_register, R.id.rl_selct_male, R.id.rl_selct_female)
    override fun onClick(view: View) {
        when (view.id) {
            // The back icon reuses onBackPressed, so both paths send the same register URI.
            R.id.icon_back -> onBackPressed()
            R.id.rl_selct_male -> {
                gender = 1
                // Both rows are set each time, so repeated taps on the same row still leave
                // exactly one selection.
                rl_selct_female!!.isSelected = false
                rl_selct_male!!.isSelected = true
            }
            R.id.rl_selct_female -> {
                gender = 2
                rl_selct_female!!.isSelected = true
                rl_selct_male!!.isSelected = false
            }
            else -> {
            }
        }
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
        // Pending messages are dropped before the fragment is torn down.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getParam(phone: String?, password: String?, validNum: String?) {}


    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment SettingUserInfoFragment.
         */
        fun newInstance(): SettingUserInfoFragment {
            return SettingUserInfoFragment()
        }

        private var MSG_SET_ALIAS = 1001
    }

}// Required empty public constructor
