/*
 * Hosts the login and registration flow as five fragments in a tab host whose tab bar is hidden,
 * so only code switches screens. Fragments move the flow by calling onFragmentInteraction with a
 * URI. The URI host picks the tab, and its query parameters are kept in phone, password and
 * validNum, then handed to the shown fragment through setParam. A back press goes first to
 * BackHandlerHelper. If that does not consume it, a second press within two seconds is needed to
 * finish, which isExit and a delayed handler message track.
 */
package com.sydelia.teltevel.login.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.sydelia.core.callback.BackHandlerHelper
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.login.fragments.BaseLoginRegisterFragment
import com.sydelia.teltevel.login.fragments.ForgetPasswordFragment
import com.sydelia.teltevel.login.fragments.InputPhoneNumberFragment
import com.sydelia.teltevel.login.fragments.LoginFragment
import com.sydelia.teltevel.login.fragments.RegisterFragment
import com.sydelia.teltevel.login.fragments.SettingUserInfoFragment
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.CoreFragment
import com.sydelia.teltevel.ui.IView
import com.hyphenate.chat.EMClient
import kotlinx.android.synthetic.main.activity_login_and_register.*

class LoginAndRegisterActivity : BaseActivity<BasePresenter<IView>>(), CoreFragment.OnFragmentInteractionListener {

    private lateinit var fm: FragmentManager
    // These three values last across interactions: a URI host that does not set one keeps the
    // previous value (for example, "forgetPwd" changes none of them and "login" updates only
    // phone).
    private var phone: String? = null
    private var password: String? = null
    private var validNum: String? = null
    // True from the first unhandled back press until message 9 arrives 2000 ms later.
    private var isExit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_and_register)
        overStatusBarOver()
        fm = supportFragmentManager
        tabHosts_login_register!!.setup(this, fm, R.id.tab_login_and_register_container)
        // The same empty Bundle is passed to every tab; parameters reach fragments through
        // setParam instead.
        val args = Bundle()
        tabHosts_login_register!!.setAllInit(true)
        tabHosts_login_register!!.setOpenAnimation(true)
        // Each tab's tag is its fragment's simple class name; onFragmentInteraction relies on this
        // for currentTabByTag and findFragmentByTag.
        tabHosts_login_register!!.addTab(tabHosts_login_register!!.newTabSpec(InputPhoneNumberFragment::class.java.simpleName).setIndicator(InputPhoneNumberFragment::class.java.simpleName),
                InputPhoneNumberFragment::class.java, args)
        tabHosts_login_register!!.addTab(tabHosts_login_register!!.newTabSpec(RegisterFragment::class.java.simpleName).setIndicator(RegisterFragment::class.java.simpleName),
                RegisterFragment::class.java, args)
        tabHosts_login_register!!.addTab(tabHosts_login_register!!.newTabSpec(LoginFragment::class.java.simpleName).setIndicator(LoginFragment::class.java.simpleName),
                LoginFragment::class.java, args)
        tabHosts_login_register!!.addTab(tabHosts_login_register!!.newTabSpec(SettingUserInfoFragment::class.java.simpleName).setIndicator(SettingUserInfoFragment::class.java.simpleName),
                SettingUserInfoFragment::class.java, args)
        tabHosts_login_register!!.addTab(tabHosts_login_register!!.newTabSpec(ForgetPasswordFragment::class.java.simpleName).setIndicator(ForgetPasswordFragment::class.java.simpleName),
                ForgetPasswordFragment::class.java, args)
        val tabWidget = tabHosts_login_register!!.tabWidget
        tabWidget.visibility = View.GONE
        // The activity is the click listener; onClick opens the agreement page no matter which
        // view was clicked.
        tv_terms.setOnClickListener(this)
        // Calls EMClient logout and PreferUserUtils reset each time this screen is created.
        EMClient.getInstance().logout(true)
        PreferUserUtils.getInstance().reset()
    }

    override fun setStatus(): Boolean = false


    override fun onBackPressed() {
        // Fragments get the first chance to consume back; exit runs only when none does.
        if (!BackHandlerHelper.handleBackPress(this)) {
            exit()
        }
    }


    fun exit() {
        // For example, presses at 0 s and 1.5 s finish the activity. Presses at 0 s and 2.5 s do
        // not: the flag was cleared at 2 s, so the second press starts a new two-second window.
        if (!isExit) {
            isExit = true
            Toast.makeText(this@LoginAndRegisterActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            mHandler.sendEmptyMessageDelayed(9, 2000)
        } else {
            finish()
        }
    }


    /**
     * Resets the exit flag when the double-press window has passed.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg);
            when (msg.what) {
                // Clears the flag once the two-second window ends.
                9 -> isExit = false
                else -> Log.i("LoginAndRegisterAc", "Unhandled msg - " + msg.what)
            }
        }
    }

    override fun onDestroy() {
        // Drops a pending message 9 so it is not delivered after destruction.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Takes an Activity, as LauncherActivity passes itself in.
         */
        fun startActivity(context: Activity) {
            context.startActivity(Intent(context, LoginAndRegisterActivity::class.java))
        }

    }


    override fun onRestart() {
        super.onRestart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Switches to the tab named by the URI host and passes the collected parameters to it.
     */
    override fun onFragmentInteraction(uri: Uri) {
        // An unknown host leaves the tab and stored values unchanged, but the animation and
        // setParam below still run for the current tab.
        when (uri.host) {
            "inputPhoneNumber" -> {
                phone = uri.getQueryParameter("phoneNumber")
                tabHosts_login_register!!.currentTabByTag = InputPhoneNumberFragment::class.java.simpleName
            }
            "selectSex" -> {
                // "selectSex" and "register" carry all three values; "inputPhoneNumber" and
                // "login" only the phone number.
                phone = uri.getQueryParameter("phoneNumber")
                password = uri.getQueryParameter("password")
                validNum = uri.getQueryParameter("validNum")
                tabHosts_login_register!!.currentTabByTag = SettingUserInfoFragment::class.java.simpleName
            }
            "register" -> {
                phone = uri.getQueryParameter("phoneNumber")
                password = uri.getQueryParameter("password")
                validNum = uri.getQueryParameter("validNum")
                tabHosts_login_register!!.currentTabByTag = RegisterFragment::class.java.simpleName
            }
            "login" -> {
                phone = uri.getQueryParameter("phoneNumber")
                tabHosts_login_register!!.currentTabByTag = LoginFragment::class.java.simpleName
            }
            "forgetPwd" -> {
                tabHosts_login_register!!.currentTabByTag = ForgetPasswordFragment::class.java.simpleName
            }
            else -> {
            }
        }

        // The entry animation plays on every call, even when the tab did not change.
        tabHosts_login_register!!.currentView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.c_dialog_bottom_in))
        // The fragment for the current tab must already exist and extend
        // BaseLoginRegisterFragment, or the cast below throws.
        val fragment = supportFragmentManager.findFragmentByTag(tabHosts_login_register!!.currentTabTag)
        (fragment as BaseLoginRegisterFragment<*>).setParam(phone, password, validNum)
    }

    override fun onClick(view: View) {
        WebViewActivity.startActivity(this,"http://config.example/userAgreement/")
    }

}
