/*
 * Base activity for chat screens that ties itself to the Hyphenate client. The connection listener
 * lives from onCreate to onDestroy. The message listener is registered only between onResume and
 * onPause, so incoming messages reach only the screen in the foreground. Disconnect events are
 * moved to the UI thread, and when the device has no network they are passed to the subclass
 * through noNetWork(). Subclasses also get a helper that masks digit runs and certain character
 * runs in text.
 */
package com.sydelia.teltevel.message.activity

import android.os.Bundle
import android.text.TextUtils
import com.sydelia.teltevel.message.view.SendMessageView
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.PictureActivity
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMError
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.EaseUI
import com.hyphenate.util.NetUtils

abstract class IMActivity<T : BasePresenter<*>> : PictureActivity<T>(),
        EMConnectionListener, EMMessageListener, SendMessageView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册一个监听连接状态的listener
        EMClient.getInstance().addConnectionListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Clears pending notifier state each time the screen returns to the foreground.
        EaseUI.getInstance().notifier.reset()
        EMClient.getInstance().chatManager().addMessageListener(this)

    }


    override fun onConnected() {
        runOnUiThread {
        }
    }

    override fun onDisconnected(error: Int) {
        runOnUiThread {
            if (error == EMError.USER_REMOVED) {
            } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            } else {
                if (NetUtils.hasNetwork(this@IMActivity)) {
                } else {
                    noNetWork()
                }
            }
        }
    }

    abstract fun imConnected()

    abstract fun noNetWork()

    /**
     * Returns null when the input is blank after trimming. Otherwise it masks the untrimmed text:
     * "call 13800001111 now" becomes "call **** now", while "room 123" stays as it is, because
     * only runs of 4 to 20 digits match.
     */
    fun replaceSpecStr(orgStr: String): String? {
        var s = orgStr
        s = s.trim { it <= ' ' }//去掉空格和换行等特殊字符串
        if ("" != s) {
            //去除手机号
            var matchStr = orgStr.replace("\\d{4,20}".toRegex(), "****")

            if (!TextUtils.isEmpty(matchStr)) {
                //去除中文数字及带圈序号
                var regex_cn = "[\\u4e00\\u4e8c\\u4e09\\u56db\\u4e94\\u516d\\u4e03\\u516b\\u4e5d\\u5341\\u58f9\\u8d30\\u53c1\\u8086\\u4f0d\\u9646\\u67d2\\u634c\\u7396\\u62fe\\u2460\\u2461\\u2462\\u2463\\u2464\\u2465\\u2466\\u2467\\u2468\\u2469]{2,15}"
                // Runs of 2 to 15 characters from this set become "***", while a single such
                // character is kept.
                return matchStr.replace(regex_cn.toRegex(), "***")
            }
        }

        return null
    }

    override fun onPause() {
        super.onPause()
        EMClient.getInstance().chatManager().removeMessageListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addConnectionListener in onCreate.
        EMClient.getInstance().removeConnectionListener(this)
    }
}
