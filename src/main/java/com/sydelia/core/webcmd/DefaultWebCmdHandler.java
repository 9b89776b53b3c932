/*
 * Handler that ignores most commands and acts only on browser navigation. Closing finishes the
 * activity, and going back steps back through the WebView's history, closing the activity when
 * there is none. The WebView is needed only for going back, so with the one-argument constructor
 * that command does nothing.
 */
package com.sydelia.core.webcmd;

import android.app.Activity;
import android.webkit.WebView;

public class DefaultWebCmdHandler implements WebCmdHandler{
    private WebView webView;
    private Activity context;

    public DefaultWebCmdHandler(Activity context) {
        this.context = context;
    }

    public DefaultWebCmdHandler(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void openWebPageInner(String url) {

    }

    @Override
    public void openWebPageOuter(String url) {

    }

    @Override
    public void enterChat(String targetId, int orderId, int otherId) {

    }

    @Override
    public void enterOrderList() {

    }

    @Override
    public void enterNewsList() {

    }

    @Override
    public void enterNewsDetail(String newsId) {

    }

    @Override
    public void openVideo(String videoUrl, int loadType) {

    }

    @Override
    public void onOtherDeviceLogin() {

    }

    @Override
    public void share(String title, String content, String imgUrl, String linkUrl) {
    }

    @Override
    public void webShare(String show, String title, String content, String imgUrl, String linkUrl) {

    }

    @Override
    public void closebrowser() {
        // A null context fails this check, so closing does nothing when there is no activity.
        if (context instanceof Activity) {
            context.finish();
        }
    }

    @Override
    public void gobackinbrowser() {
        if(webView==null) {
            return;
        }
        // When no page is left in the history, going back means leaving the browser screen, so the
        // activity is finished instead.
        if(webView.canGoBack()){
            webView.goBack();
            if(webView.canGoBack()){

            }
        }else{
            closebrowser();
        }
    }
}
