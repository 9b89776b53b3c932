/*
 * Runs the settings screen. It mirrors two stored flags into switches and writes any change
 * straight back, and it shows the app version. It measures the combined image and video cache
 * through RxAsyn, and can clear that cache. Logout goes through SettingPresenter, which this
 * activity attaches to itself; the presenter reports back through logOutSuccess, logOutFail,
 * onShow, onHide and onError. The cache label does two jobs: it displays the current size, and
 * clearCache reads it to report how much was removed.
 */
package com.sydelia.teltevel.me.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.sydelia.core.BaseApplication
import com.sydelia.core.rxjava.RxAsyn
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity
import com.sydelia.teltevel.me.presenter.SettingPresenter
import com.sydelia.teltevel.me.view.SettingView
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.utils.FileUtils
import com.sydelia.teltevel.utils.GlideCacheUtil
import com.sydelia.teltevel.utils.VideoFileCacheUtils
import com.hyphenate.chat.EMClient
import com.lanravia.utils.PreferDefaultUtils
import com.lanravia.utils.ToastUtil
import lanravia.dialog.CarUtils

class SettingsActivity : BaseActivity<SettingPresenter>(),SettingView, View.OnClickListener {
    /**
     * Runs after the presenter reports a successful logout. The order is: sign out of the chat
     * client, wipe the stored user, open the login screen, then finish() so this screen leaves the
     * back stack.
     */
    override fun logOutSuccess() {
        EMClient.getInstance().logout(true)
        PreferUserUtils.getInstance().reset()
        LoginAndRegisterActivity.startActivity(this)
        ToastUtil.toast("退出成功")
        finish()
    }

    override fun logOutFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShow() {
        CarUtils.showLoading(this)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    companion object {
        /**
         * The context must not be null, because the !! throws a NullPointerException.
         */
        fun startActivity(context: Activity?) {
            var intent = Intent(context,SettingsActivity::class.java)
            context!!.startActivity(intent)
        }
    }

    /**
     * The views must exist before setView and addListener run. The presenter is created and
     * attached before onCreate returns, so it is ready before any click is dispatched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setToolBar(findViewById<Toolbar>(R.id.toolbar))
        setTitle("设置",true)
        setView()
        loadCacheSize()
        addListener()
        mPresenter = SettingPresenter()
        mPresenter.attachView(this)
    }

    /**
     * Switch states are set here before addListener registers listeners, so these initial values
     * are not written back to preferences.
     */
    fun setView() {
        findViewById<Switch>(R.id.setting_push_switch).isChecked = PreferDefaultUtils.getInstance().voice
        findViewById<Switch>(R.id.setting_auto_play_switch).isChecked = PreferDefaultUtils.getInstance().autoPlay

        var tvVersion = findViewById<TextView>(R.id.tvVersion)
        // A versionName of 1.2.0 is shown as V1.2.0; if the lookup fails, only V is shown.
        tvVersion.text = "V"+getLocalVersionName(this)

    }

    /**
     * Reads versionName from this app's own package info and returns an empty string when the
     * package is not found.
     */
    fun getLocalVersionName(ctx: Context): String {
        var localVersion = ""
        try {
            val packageInfo = ctx.applicationContext
                    .packageManager
                    .getPackageInfo(ctx.packageName, 0)
            localVersion = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return localVersion
    }

    fun addListener() {
        // The preference always ends up equal to the new checked state b.
        findViewById<Switch>(R.id.setting_push_switch).setOnCheckedChangeListener { _, b ->
            if(b) {
                PreferDefaultUtils.getInstance().voice = true
            }else{
                PreferDefaultUtils.getInstance().voice = false
            }
        }
        findViewById<Switch>(R.id.setting_auto_play_switch).setOnCheckedChangeListener { compoundButton, b ->
            PreferDefaultUtils.getInstance().autoPlay = b
        }
        // The clean-cache, modify-password, logout and contact rows route to onClick, while the
        // blacklist and feedback rows use their own lambdas.
        findViewById<ConstraintLayout>(R.id.ll_clean_cache).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.ll_modify_pwd).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.ll_contact_us).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_black).setOnClickListener {
            BlackListActivity.startActivity(this)
        }

        findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener {
            FeedBackActivity.startActivity(this)
        }
    }

    /**
     * RxAsyn runs onProcess and passes its returned string to onResult, which writes it into
     * tv_cache.
     */
    fun loadCacheSize() {
        RxAsyn.asyn(object :RxAsyn.ProcessorCallBack<String>(){
            override fun onStart() {
                super.onStart()
            }
            override fun onProcess(): String {
                var glideSize = GlideCacheUtil.getInstance().getCacheSize(BaseApplication.getInstance())
                Log.e("",glideSize.toString())
                var videoSize = FileUtils.getFolderSize(VideoFileCacheUtils.getVideoCacheDir(BaseApplication.getInstance()))
                Log.e("",videoSize.toString())
                // Adds the Glide cache size and the video folder size before formatting, so the
                // label shows one total for both.
                return FileUtils.getFormatSize((glideSize+videoSize).toDouble())
            }

            override fun onResult(data: String?) {
                findViewById<TextView>(R.id.tv_cache).text =data.toString()
            }
        })
    }

    /**
     * Deletes both caches in onProcess, then reports the result and measures again in onResult.
     */
    fun clearCache() {
        RxAsyn.asyn(object :RxAsyn.ProcessorCallBack<Any>(){
            override fun onProcess(): Any? {
                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                GlideCacheUtil.getInstance().clearImageAllCache(BaseApplication.getInstance())
                VideoFileCacheUtils.cleanVideoCacheDir(BaseApplication.getInstance())
                return null
            }
            override fun onResult(data: Any?) {
                // tv_cache still holds the size measured before clearing, so the toast reports the
                // amount removed; loadCacheSize then refreshes the label.
                ToastUtil.shortToast("您已成功清理${findViewById<TextView>(R.id.tv_cache).text}缓存")
                loadCacheSize()
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The !! throws on a null view, and ids not listed here are ignored.
        when(v!!.id){
            R.id.ll_clean_cache->clearCache()
            R.id.ll_contact_us->{
                startActivity(Intent(this,ContactUsActivity::class.java))
            }
            // The presenter replies through logOutSuccess or logOutFail.
            R.id.ll_logout->mPresenter.logOut()
            R.id.ll_modify_pwd->{
                startActivity(Intent(this,ModifyPasswordActivity::class.java))
            }
        }
    }
}
