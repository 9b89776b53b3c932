/*
 * Hosts the main screen: a pager of fragments that opens on the MAIN page, with start-up work
 * driven through a MainPresenter. onCreate attaches the presenter and asks for location and
 * storage permissions. The presenter then reports back through the MainView callbacks here, such
 * as onLocation, onLocationFail and getUpdataInfoSuccess. These store coordinates in the saved
 * login, show toasts or raise an update dialog. The back key moves between pages and needs two
 * presses on MAIN to quit. Other code can read or set the page and toggle swiping, and onDestroy
 * clears input method references to this activity on some API levels.
 */
package com.sydelia.teltevel.home.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import android.app.AlertDialog

import com.sydelia.core.module.login.response.CheckAppVersionInfo
import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.adapter.ViewpagerFragmentAdapter
import com.sydelia.teltevel.home.dialog.AuthDialog
import com.sydelia.teltevel.home.fragments.TabHomeFragment
import com.sydelia.teltevel.home.presenter.MainPresenter
import com.sydelia.teltevel.home.view.MainView
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.widgets.NoScrollViewPager
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.utils.MyEaseUserUtils
import com.lanravia.utils.DensityUtils
import com.lanravia.utils.ToastUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_main.*

import java.lang.reflect.Field
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class MainActivity : BaseActivity<MainPresenter>(), MainView, ViewPager.OnPageChangeListener {
    /**
     * Set by the first back press on MAIN. Once it is true, the next exit() call ends the process,
     * and nothing in this class sets it back to false.
     */
    private var isExit: Boolean = false
    fun getCurrentItemIndex(): Int {
        return viewpage_main.currentItem
    }

    companion object {
        /**
         * Page indices of the pager, where 0 is SEARCH and 1 is MAIN, matching what onCreate and
         * onKeyDown pass to setCurrentItem.
         */
        val SEARCH = 0
        val MAIN = 1
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun getHasMainImageSuccess(b: Boolean?) {
        // Unwraps the nullable flag and hands it to the Boolean overload below, which stores only
        // a true value.
        getHasMainImageSuccess(b!!)
    }

    override fun getHasMainImageFail(fial: String) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onReceiveLocation(cityName: String) {
    }


    override fun onPageSelected(position: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        overStatusBarOver()
        // The presenter is created and attached before the permission requests because both
        // callbacks call into it.
        mPresenter = MainPresenter()
        mPresenter.attachView(this)
        // If phone state and both location permissions are granted the presenter starts locating;
        // otherwise onLocationFail shows the failure toast.
        performCodeWithPermission("手机状态，请求定位权限", object : BaseActivity.PermissionCallback {
            override fun hasPermission() {

                mPresenter.toLocation()

            }

            override fun noPermission() {
                onLocationFail()
            }

        }, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Storage permission gates the update check, and a denial skips the check without any
        // message.
        performCodeWithPermission("请求存储权限，用于更新APP", object : BaseActivity.PermissionCallback {
            override fun hasPermission() {

                mPresenter.checkUpdatVertion()

            }

            override fun noPermission() {
            }

        }, Manifest.permission.READ_EXTERNAL_STORAGE
        )

        viewpage_main.adapter = ViewpagerFragmentAdapter(supportFragmentManager)
        viewpage_main.addOnPageChangeListener(this)


        // MAIN is the start page. onKeyDown treats MAIN as the page from which back exits.
        viewpage_main.setCurrentItem(MAIN)
        mPresenter.getKeyWord()
        // Checks the saved login at once and may show the AuthDialog on top of the main screen.
        refreshTokenSuccess(PreferUserUtils.getInstance().getLogin())
        initIMUserInfo()

        mPresenter.getKeyWord()
        mPresenter.hasMainImage()
    }

    /** 请求每个会话最后一条消息发送者的用户信息 */
    fun initIMUserInfo() {

        // Joins the user name of each conversation's last message into one comma-separated string
        // with a trailing comma (two conversations give "a,b,") and requests info for all of them
        // in one call.
        var chatManager = EMClient.getInstance().chatManager();
        var conversations = chatManager.allConversations
        var contact = ""
        for (entry in conversations) {
            var lastMessage = entry.value.lastMessage
            contact += lastMessage.userName + ","

        }

        MyEaseUserUtils.getInstance().reqHxUserInfo(-1, contact, null)
    }

    fun getHasMainImageSuccess(status: Boolean) {
        if (status) {
            // A false status leaves the stored flag unchanged.
            PreferUserUtils.getInstance().getLogin().setHasMainPoto(status)
        }
    }

    /**
     * The back key is always consumed. SEARCH goes to MAIN, MAIN runs exit(), and any other
     * page does nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var index = viewpage_main.currentItem
            if (index == SEARCH) {
                viewpage_main.setCurrentItem(MAIN)
            } else if (index == MAIN) {
                exit()
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    fun exit() {
        // Two-step exit: the first call sets isExit and shows a toast, and any later call finishes
        // the activity and then ends the JVM with System.exit(0).
        if (!isExit) {
            isExit = true
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show()

        } else {
            finish()
            System.exit(0)
        }
    }



    override fun onHide() {
    }

    override fun onShow() {
    }

    override fun setStatus(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()

        DensityUtils.getDeviceInfos()
        Log.e("main_activity:", "" + Unit)

    }

    override fun onLocation(location: Location) {
        var longitude = location.longitude
        var latitude = location.latitude

        // Rounds to six decimal places. For example, 116.4073957 becomes "116.407396", which is
        // parsed back to 116.407396. The point is kept whatever the device locale.
        var df = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))

        longitude = df.format(longitude).toDouble()
        latitude = df.format(latitude).toDouble()


        // Coordinates are written as strings into the login object held by PreferUserUtils, for
        // example "116.407396".
        PreferUserUtils.getInstance().getLogin().setLongitude(longitude.toString())
        PreferUserUtils.getInstance().getLogin().setLatitude(latitude.toString())

    }

    override fun onLocationFail() {
        // Toasts must run on the main thread, so a call from another thread is posted through
        // runOnUiThread.
        if (Looper.myLooper() === Looper.getMainLooper())
            ToastUtil.toast("定位失败")
        else {
            runOnUiThread {
                ToastUtil.toast("定位失败")
            }
        }
    }


    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun getStatusBarColor(): Int {
        return R.color.color_ffffff
    }

    fun refreshTokenSuccess(newLoginInfoBaseData: LoginInfo) {
        //三项认证状态之和为-3时弹出认证对话框
        val certinfos = newLoginInfoBaseData.getCertinfos()
        // Reads the first three cert entries, so the list must hold at least three. The dialog
        // appears only when the states sum to -3: -1, -1, -1 does, and so does 0, -1, -2.
        var num = certinfos[0].cfstate + certinfos[1].cfstate + certinfos[2].cfstate

        if (num == -3) {
            AuthDialog(this@MainActivity).show()

        }


    }

    override fun getUpdataInfoSuccess(info: CheckAppVersionInfo) {
        var describe = info.describe

        // Only isUpdate == 1 opens the dialog, and any other value does nothing.
        if (info.isUpdate == 1) {
            if (TextUtils.isEmpty(info.describe)) {
                describe = this@MainActivity.getString(R.string.find_new_versions_content)
            }
            // Turns literal backslash-n sequences in the text into real line breaks.
            describe = describe.replace("\\n", "\n")
            val builder = android.app.AlertDialog.Builder(this)
            // Not cancelable, so neither back nor a touch outside can dismiss it, and only the two
            // buttons close it.
            builder.setCancelable(false)
            builder.setTitle(this.getString(R.string.update_app)).setMessage(describe)
                    .setNegativeButton(this.getString(R.string.update), object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                            // The negative button is the update action, labelled with
                            // R.string.update; it opens DownloadActivity with the version's url.
                            DownloadActivity.startActivity(this@MainActivity, info.url, 30000)
                        }
                    })
                    .setPositiveButton(this.getString(R.string.cancel), object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                            // The positive button is cancel, and for an optional update it just
                            // closes the dialog.
                            if (!info.mustDownload) {
                                dialogInterface.dismiss()
                            } else {
                                // When the download is mandatory, cancelling ends the whole
                                // process, once the analytics session is saved.
                                MobclickAgent.onKillProcess(this@MainActivity)
                                android.os.Process.killProcess(android.os.Process.myPid())
                            }
                        }
                    })
            val dialog = builder.create()
            try {
                dialog.show()
                // getButton is called after show() because the buttons exist only once the dialog
                // is created. Any exception here is logged, and the dialog stays up with default
                // colours.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            } catch (e: Exception) {
                Log.e("CameraActivity", e.message)
            }

        }
    }

    /**
     * 是否响应滑动
     */
    public fun setViewpageEnable(enable: Boolean) {
        viewpage_main.setCanScroll(enable)
    }

    fun setViewPagerCurrent(current: Int) {
        viewpage_main.setCurrentItem(current)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears input method fields that still point at this activity's views, so they do not
        // keep it alive.
        fixInputMethodManagerLeak(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded only to a TabHomeFragment added with its simple class name as tag;
        // otherwise only the default handling runs.
        var fragment = supportFragmentManager.findFragmentByTag(TabHomeFragment::class.java.simpleName)
        if (fragment != null && fragment is TabHomeFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    fun fixInputMethodManagerLeak(destContext: Context?) {
        // The cleanup only runs on API levels KITKAT to LOLLIPOP_MR1. Every other level returns at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return
        }
        if (destContext == null) {
            return
        }

        val imm: InputMethodManager? = destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm == null) {
            return
        }

        // Each named field of the InputMethodManager is read by reflection. A View owned by the
        // destroyed context is set to null, while a View from any other context ends the whole
        // loop at once.
        val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        var f: Field?
        var obj_get: Any?
        for (i in arr.indices) {

            val param = arr[i]
            try {
                f = imm::class.java.getDeclaredField(param)
                if (f == null) {
                    return
                }
                if (!f.isAccessible()) {
                    f.setAccessible(true)
                }
                obj_get = f.get(imm)
                if (obj_get != null && obj_get is View) {
                    if (obj_get.getContext() === destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null) // 置空，破坏掉path to gc节点
                    } else {
                        // 不是目标context，不处理，直接结束循环
                        return
                    }
                }
            } catch (throwable: Throwable) {
                // A missing or unreadable field is only printed, and the loop goes on to the next
                // name.
                throwable.printStackTrace()
            }

        }
    }

}
