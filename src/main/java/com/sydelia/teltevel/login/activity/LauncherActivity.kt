/*
 * Decides where the app goes after launch. It attaches a TokenPresenter and asks it to refresh the
 * token. Each TokenView callback either stores or clears the login info, or leaves it as it is,
 * then posts a NEXT_IN message one second later. mHandler handles that message. It opens
 * WelcomeActivity, the login screen or MainActivity, then finishes the launcher.
 */
package com.sydelia.teltevel.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.activity.MainActivity
import com.sydelia.teltevel.login.presenter.TokenPresenter
import com.sydelia.teltevel.login.view.TokenView
import com.sydelia.teltevel.ui.BaseActivity
import com.lanravia.utils.PreferDefaultUtils

class LauncherActivity : BaseActivity<TokenPresenter>(), TokenView {

    private var dataString: String? = null

    /**
     * setIntent makes later getIntent calls return this newest intent, not the one that first
     * created the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }


    override fun onShow() {

    }

    override fun onHide() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        overStatusBarOver()
        mPresenter = TokenPresenter()
        mPresenter.attachView(this)
        // Navigation waits for the presenter to answer through one of the TokenView callbacks
        // below; nothing is scheduled here.
        mPresenter.reqRefreshToken(false)
    }

    override fun onDestroy() {
        // Pending messages are removed first, so a NEXT_IN posted up to a second earlier cannot
        // start an activity after this one is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @SuppressLint("HandlerLeak")
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == NEXT_IN && !isFinishing) {
                // If the welcome flag is not set, WelcomeActivity opens. If it is set, isLogin
                // picks between the login screen and MainActivity, which also gets the dataString
                // extra.
                if (PreferDefaultUtils.getInstance().isWelcome) {
                    if (!isLogin) {
                        LoginAndRegisterActivity.startActivity(this@LauncherActivity)
                    } else {
                        val intent = Intent(this@LauncherActivity, MainActivity::class.java)
                        intent.putExtra("dataString", dataString)
                        startActivity(intent)
                    }
                } else {
                    val intent = Intent(this@LauncherActivity, WelcomeActivity::class.java)
                    startActivity(intent)
                }
                finish()
            }
        }
    }

    override fun refreshTokenSuccess(newLoginInfoBaseData: LoginInfo?) {
        // Stores the refreshed LoginInfo before the 1000 ms delay, so it is saved before routing
        // runs.
        PreferUserUtils.getInstance().setLogin(newLoginInfoBaseData)
        mHandler.sendEmptyMessageDelayed(NEXT_IN, 1000)
    }

    override fun openLogin() {
        // Storing null clears the saved login before routing.
        PreferUserUtils.getInstance().setLogin(null)
        mHandler.sendEmptyMessageDelayed(NEXT_IN, 1000)
    }

    override fun refreshTokenFail(fail: String?) {
        // On failure the stored login is left untouched, but routing still runs after the same
        // delay.
        mHandler.sendEmptyMessageDelayed(NEXT_IN, 1000)
    }

    override fun refreshTokenAccountNoUse(message: String?) {

    }

    override fun onError(error: String?) {
        // Skips both the welcome check and the delay and goes straight to login.
        LoginAndRegisterActivity.startActivity(this@LauncherActivity)
        finish()
    }

    companion object {
        /**
         * Used only as the message's what code; its 1000 is separate from the 1000 ms delay.
         */
        private var NEXT_IN = 1000
    }

    override fun setStatus(): Boolean {
        return false
    }
}
