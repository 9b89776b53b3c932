/*
 * Shows the page whose URL arrives in the EXTRA_URL intent extra inside a WebView with JavaScript,
 * DOM storage, database and app cache turned on. Back presses, whether from the toolbar, the
 * WebView key listener or onKeyDown, step back through the page history first and close the screen
 * only when there is none. URLs containing "smart/search" get extra query parameters, both on the
 * first load and when the page navigates. Links whose host is "webshare" are intercepted: they
 * store a share URL and show or hide the share menu item, and choosing that item passes the stored
 * URL to WebCmdParser.
 */
package com.sydelia.teltevel.login.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import com.sydelia.core.webcmd.BaseWebViewClient
import com.sydelia.core.webcmd.DefaultWebCmdHandler
import com.sydelia.core.webcmd.WebCmdParser
import com.sydelia.teltevel.R
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.IView
import com.lanravia.utils.NetUtils
import com.lanravia.utils.PrefHelper
import com.lanravia.utils.SoftKeyBoardUtils
import com.lanravia.utils.UrlParaUtils
import com.ta.utdid2.device.UTDevice

class WebViewActivity : BaseActivity<BasePresenter<IView>>() {

    /**
     * Read from the intent in onCreate; LoadUrl unwraps it with !!, so starting this screen
     * without EXTRA_URL throws there.
     */
    private var webUrl: String? = null
    /**
     * Set only by webshare links and read by onPrepareOptionsMenu to show or hide the share item.
     */
    private var isShare: Boolean = false
    /**
     * Holds the last webshare link with the first flag appended; onOptionsItemSelected hands it to
     * WebCmdParser.
     */
    private var shareUrl: String? = null
    /**
     * Kept from onCreateOptionsMenu so that shouldOverrideUrlLoading can call onPrepareOptionsMenu
     * with it when a webshare link arrives.
     */
    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_ffffff)
        }
        webUrl = intent.getStringExtra(EXTRA_URL)
        val settings = findViewById<WebView>(R.id.webview).settings
        settings.allowFileAccess= true
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        // 设置添加缓存
        settings.setAppCacheEnabled(true)
        settings.databaseEnabled = true

        findViewById<WebView>(R.id.webview).webChromeClient = webChromeClient
        // MyWebViewClient looks up the WebView in its init block, so it must be built after
        // setContentView.
        findViewById<WebView>(R.id.webview).webViewClient = MyWebViewClient()

        setNavigationOnClickListener(object : NavigationOnClickListener{
            override fun navigationOnClick(v: View) {
                if (findViewById<WebView>(R.id.webview).canGoBack()) {
                    findViewById<WebView>(R.id.webview).goBack()
                } else {
                    this@WebViewActivity.onBackPressed()
                }
            }
        })

        // Consumes only a back key-down when there is history; returning false lets the activity's
        // onKeyDown handle other keys and a back press with no history.
        findViewById<WebView>(R.id.webview).setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event!!.action === KeyEvent.ACTION_DOWN) {
                    if (keyCode === KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webview).canGoBack()) {
                        findViewById<WebView>(R.id.webview).goBack()
                        return true
                    }
                }
                return false
            }
        })

        LoadUrl(webUrl)
        setToolBar(findViewById(R.id.toolbar))
        setTitle("",true)
    }

    override fun onClick(view: View) {
        finish()
    }

    override fun finish() {
        super.finish()
        SoftKeyBoardUtils.hideSoftInput(this)
    }

    /**
     * The back key is always consumed: it goes back one page if possible and otherwise finishes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.i(TAG, "onKeyDown keyCode:$keyCode")
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<WebView>(R.id.webview).canGoBack()) {
                findViewById<WebView>(R.id.webview).goBack()
                findViewById<WebView>(R.id.webview).canGoBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private inner class MyWebViewClient : BaseWebViewClient() {
        init {
            setWebCmdHandler(DefaultWebCmdHandler(this@WebViewActivity, findViewById<WebView>(R.id.webview)))
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            var result_url = url
            if (result_url.contains("smart/search")) {
                result_url = UrlParaUtils.appendUrlPara(result_url, "kjjevn", "androidc")
                result_url = UrlParaUtils.appendUrlPara(result_url, "cityId", PrefHelper.getInt("selected_city_id", 52).toString())
            }
            if (!NetUtils.isNetConnected()) {
                loadFailed()
            } else {
                if (url.startsWith("tel:")) {
                } else {
                    // A "webshare" host is a share command from the page: it sets whether the share item is shown
                    val parse = Uri.parse(url)

                    // The host is taken from the original url and not from result_url.
                    val host = parse.host
                    if (host == "webshare") {
                        shareUrl = "$url&first=$NOT_FIRST"
                        val isshow: String? = Uri.parse(url).getQueryParameter("show")
                        // Only show=1 shows the item; show=0, any other value or a missing show
                        // parameter hides it.
                        if (IS_SHOW == isshow) {
                            isShare = true
                        } else {
                            isShare = false
                        }
                        // Called directly so the item's visibility changes as soon as the link is
                        // handled.
                        onPrepareOptionsMenu(menu)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, result_url)
                }
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // After the base handling, a load error clears the toolbar title.
            loadFailed()
        }
    }

    private fun loadFailed() {
        setTitle("",true)
    }

    /**
     * Gets the same parameters as shouldOverrideUrlLoading, plus did from UTDevice.getUtdid. When
     * offline, nothing is loaded and only the title is cleared.
     */
    private fun LoadUrl(url: String?) {
        var url = url!!
        if (url.contains("smart/search")) {
            url = UrlParaUtils.appendUrlPara(url, "kjjevn", "androidc")
            url = UrlParaUtils.appendUrlPara(url, "cityId", PrefHelper.getInt("selected_city_id", 52).toString())
            url = UrlParaUtils.appendUrlPara(url, "did", UTDevice.getUtdid(this@WebViewActivity))
        }
        if (NetUtils.isNetConnected()) {
            findViewById<WebView>(R.id.webview).loadUrl(url)
        } else {
            loadFailed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.web_share, menu)
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The share item is visible exactly when isShare is true; this also runs whenever the system
     * prepares the menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (isShare) {
            menu!!.findItem(R.id.menu_web_share).isVisible =true
        } else {
            menu!!.findItem(R.id.menu_web_share).isVisible =false
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_web_share) {
            // 此处执行分享操作
            WebCmdParser().setWebCmdHandler(DefaultWebCmdHandler(this), 1).handle(shareUrl)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets the toolbar title from the page title, skipping empty titles, and drives the loading
     * bar.
     */
    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            if (!TextUtils.isEmpty(title)) {
                setToolBar(findViewById(R.id.toolbar))
                setTitle(title,true)
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // At 100 the bar is hidden; at any other value, for example 40, it is shown with its
            // progress set to 40.
            if (newProgress == 100) {
                findViewById<ProgressBar>(R.id.loadingbar).visibility = View.GONE
            } else {
                findViewById<ProgressBar>(R.id.loadingbar).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.loadingbar).progress = newProgress
            }
        }
    }

    companion object {

        val TAG = "WebViewActivity"

        val EXTRA_URL = "url"
        //show=1 表示展示分享按钮，0为不显示
        val IS_SHOW = "1"
        //first=1表示为第一次分享，否则不是第一次分享
        val NOT_FIRST = "0"

        /**
         * Puts the URL under EXTRA_URL, the key that onCreate reads.
         */
        fun startActivity(context: Context, url: String) {
            val intent = Intent()
            intent.setClass(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }
}
