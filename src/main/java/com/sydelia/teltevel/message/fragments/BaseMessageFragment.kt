/*
 * Base fragment for message screens that listens to the Hyphenate connection state and to two
 * local broadcasts for the fragment's whole life, from onCreate to onDestroy. Either broadcast
 * makes the subclass reload through refresh(). Connection events are posted to the host activity's
 * UI thread. A reconnect calls imConnected(), a login on another device shows a dialog that leads
 * to quit(), and a drop with no network calls noNetWork(). quit() clears notifications and stored
 * user data and closes the host activity.
 */
package com.sydelia.teltevel.message.fragments

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity
import com.sydelia.teltevel.message.view.ChatReceiverView
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.CoreFragment
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMError
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.EaseUI
import com.hyphenate.util.NetUtils
import com.lanravia.utils.ToastUtil
import lanravia.dialog.CarUtils

abstract class BaseMessageFragment<T:BasePresenter<*>>: CoreFragment<T>(), ChatReceiverView, EMMessageListener, EMConnectionListener {

    //广播接收者
    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Kept so onDestroy can unregister the same receiver from the same manager.
     */
    private var broadcastManager: LocalBroadcastManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EMClient.getInstance().addConnectionListener(this)

        //注册广播接收者
        registerBroadcastReceiver()

    }

    override fun onResume() {
        super.onResume()
        EaseUI.getInstance().notifier.reset()

    }


    //注销广播
    private fun unregisterBroadcastReceiver() {
        broadcastManager!!.unregisterReceiver(broadcastReceiver!!)
    }

    private fun registerBroadcastReceiver() {
        // Needs the fragment attached to a context, which holds in onCreate; context!! throws
        // otherwise.
        broadcastManager = LocalBroadcastManager.getInstance(context!!)
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_contact_changed")
        intentFilter.addAction("action_group_changed")
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Both actions trigger the same reload, and the intent's contents are not read.
                refresh()
            }
        }
        broadcastManager!!.registerReceiver(broadcastReceiver!!, intentFilter)
    }

    abstract fun refresh()

    /**
     * The fragment must still be attached to an Activity when this fires, since the work is posted
     * through the context cast to Activity.
     */
    override fun onConnected() {
        (context as Activity).runOnUiThread {
            imConnected()
        }
    }

    override fun onDisconnected(error: Int) {
        (context as Activity).runOnUiThread {
            if (error== EMError.USER_REMOVED) {
            } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                CarUtils.showDialog(context, DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        // The negative button quits and also opens the login screen, and the
                        // positive button quits without it. Any other button does nothing.
                        DialogInterface.BUTTON_NEGATIVE-> quit(true)
                        DialogInterface.BUTTON_POSITIVE -> {
                            quit(false)
                        }
                        else -> {
                        }
                    }
                }, "您的账号在其他设备上登陆", "退出", "重新登录")
            } else {
                if (NetUtils.hasNetwork(context)) {
                } else {
                    noNetWork()
                }
            }
        }
    }

    /**
     * Cancels every notification of the app, resets the stored user preferences, optionally starts
     * the login screen, shows a toast, then finishes the host activity. It requires the fragment
     * to be attached, because both context and activity are read with !!.
     */
    fun quit(isAll:Boolean){
        val notificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
        PreferUserUtils.getInstance().reset()
        if(isAll) LoginAndRegisterActivity.startActivity(activity!!)
        ToastUtil.toast("退出成功")
        activity!!.finish()
    }

    abstract fun imConnected()

    abstract fun noNetWork()



	/**
	 * Null or blank input returns null. Otherwise, on the original untrimmed text, digit runs of 4
	 * to 20 become "****" and runs of 2 to 15 characters from the set below become "***". For
	 * example, "tel 0571 88886666" gives "tel **** ****".
	 */
	fun replaceSpecStr(orgStr:String?):String?{
        var s = ""
        if(orgStr!=null){
            s = orgStr
            s = s.trim { it <= ' ' }//去掉空格和换行等特殊字符串
            if ("" != s) {
                //去除手机号
                var matchStr = orgStr.replace("\\d{4,20}".toRegex(), "****")

                if (!TextUtils.isEmpty(matchStr)) {
                    //去除中文数字及带圈序号
                    var regex_cn = "[\\u4e00\\u4e8c\\u4e09\\u56db\\u4e94\\u516d\\u4e03\\u516b\\u4e5d\\u5341\\u58f9\\u8d30\\u53c1\\u8086\\u4f0d\\u9646\\u67d2\\u634c\\u7396\\u62fe\\u2460\\u2461\\u2462\\u2463\\u2464\\u2465\\u2466\\u2467\\u2468\\u2469]{2,15}"
                    return matchStr.replace(regex_cn.toRegex(), "***")
                }
            }
        }

        return null
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the receiver registered in onCreate; both fields are read with !!, so
        // registerBroadcastReceiver must have run first.
        unregisterBroadcastReceiver()
        // Detaches this fragment from the client so it is no longer called after destruction.
        EMClient.getInstance().chatManager().removeMessageListener(this)
        EMClient.getInstance().removeConnectionListener(this)
    }
    /**
     * Message callbacks are empty defaults, which subclasses may override to react to the events
     * they need.
     */
    override fun onMessageReceived(messages: MutableList<EMMessage>?) {

    }

    override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {

    }

    override fun onMessageRead(messages: MutableList<EMMessage>?) {

    }

    override fun onMessageDelivered(messages: MutableList<EMMessage>?) {

    }

    override fun onMessageRecalled(messages: MutableList<EMMessage>?) {

    }

    override fun onMessageChanged(message: EMMessage?, change: Any?) {

    }

}
