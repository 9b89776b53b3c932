/*
 * WebView client that logs page start and finish and passes each link the page tries to open to a
 * WebCmdParser. Links with the command scheme are caught only after a handler is set through
 * setWebCmdHandler; until then every link loads normally.
 */
package com.sydelia.core.webcmd;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
    private static final String TAG = "BaseWebViewClient";
    private WebCmdParser webCmdParser = new WebCmdParser();

    public void setWebCmdHandler(WebCmdHandler handler) {
        webCmdParser.setWebCmdHandler(handler);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.i(TAG, "onPageStarted url=" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.i(TAG, "onPageFinished =" + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(TAG, "shouldOverrideUrlLoading url=" + url);
        // Returning true stops the WebView from loading a command-scheme link, because the parser
        // has already dispatched it. Any other scheme, or a missing handler, falls through to
        // default loading.
        if (webCmdParser != null && webCmdParser.webviewHandle(url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }
}
