/*
 * Turns URLs into calls on a WebCmdHandler. webviewHandle serves the WebView client and acts only
 * on the command scheme, while handle also dispatches other links by the link type and open mode
 * it is given. Both go through cmdHandler, which picks the command by the URI host and reads its
 * arguments from query parameters. A handler must be set first; without one, both entry points
 * return false and nothing is called.
 */
package com.sydelia.core.webcmd;

import android.net.Uri;

import com.lanravia.utils.TypeParseUtils;

public class WebCmdParser implements CmdConstants {
    public static final String TAG = "WebCmdHandler";
    private int source = 0;
    public static final int SOURCE_HOME_FUNCTION = 1;
    private WebCmdHandler cmdHandler;

     /**
      * Returns this, so a parser can be created and configured in one expression.
      */
     public WebCmdParser setWebCmdHandler(WebCmdHandler cmdHandler) {
        this.cmdHandler = cmdHandler;
        return this;
    }

    public WebCmdParser setWebCmdHandler(WebCmdHandler cmdHandler, int source) {
        this.cmdHandler = cmdHandler;
        this.source = source;
        return this;
    }

    public boolean webviewHandle(String url){
        Uri uri = Uri.parse(url);
        if (cmdHandler == null) {
            return false;
        }
        if (uri.getScheme() == null) {
            return false;
        }
        if (uri.getScheme().equals(CmdConstants.SCHEME)) {
            cmdHandler(uri);
            return true;
        }
        return false;
    }

    public boolean handle(String url){
        return handle(url, LINK_TYPE_CMD, BROWSER_OPEN_INNER);
    }

    public boolean handle(String url, int urlType, int openType) {
        Uri uri = Uri.parse(url);
        if (cmdHandler == null) {
            return false;
        }
        if (uri.getScheme() == null) {
            return false;
        }
        // A command-scheme URL is dispatched by host regardless of what urlType and openType say.
        if (uri.getScheme().equals(CmdConstants.SCHEME)) {
            cmdHandler(uri);
            return true;
        }
        switch (urlType) {
            case LINK_TYPE_HTTP:
                if(openType == BROWSER_OPEN_INNER){
                    cmdHandler.openWebPageInner(url);
                }else if(openType == BROWSER_OPEN_OUTER){
                    cmdHandler.openWebPageOuter(url);
                }
                break;
            case LINK_TYPE_CMD:
                cmdHandler(uri);
                break;
            case LINK_TYPE_VIDEO:
                // The whole URL is passed as the video address, not a query value; loadtype is
                // parsed from that URL's own query string.
                int loadType = TypeParseUtils.parseInt(uri.getQueryParameter(Video.PARA_LOAD_TYPE));
                cmdHandler.openVideo(url,loadType);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Matching is case-sensitive, and unknown hosts are ignored, as is a URI without a host.
     */
    public void cmdHandler(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return;
        }
        switch (host) {
            case chat.ID: {       //消息
                String targetId = uri.getQueryParameter(chat.TARGET_ID);
                int orderId = TypeParseUtils.parseInt(uri.getQueryParameter(chat.ORDER_ID));
                int otherId = TypeParseUtils.parseInt(uri.getQueryParameter(chat.OTHER_ID));
                cmdHandler.enterChat(targetId, orderId, otherId);
                break;
            }
            case orderList.ID: {  //订单列表
                cmdHandler.enterOrderList();
                break;
            }
            case newslist.ID: {   //资讯列表
                cmdHandler.enterNewsList();
                break;
            }
            case newsdetail.ID: { //新闻详情
                String newsId = uri.getQueryParameter(newsdetail.PARA_NEWS_ID);
                cmdHandler.enterNewsDetail(newsId);
                break;
            }
            case GeTuiPushHttpLink.ID:{ //个推推送带推送地址
                // The page to open comes from the url query parameter, not from the command URI
                // itself.
                String url = uri.getQueryParameter(GeTuiPushHttpLink.PARA_URL);
                cmdHandler.openWebPageInner(url);
                break;
            }
            case OtherDeviceLogin.ID:{ //异地登录
                cmdHandler.onOtherDeviceLogin();
                break;
            }
           case closebrowser.ID:{ //返回H5前一界面
                cmdHandler.closebrowser();
                break;
            }
            case gobackinbrowser.ID:{ //返回H5前一页
                cmdHandler.gobackinbrowser();
                break;
            }
            case share.ID:{//分享
                String title=uri.getQueryParameter(share.PARA_TITLE);
                String content=uri.getQueryParameter(share.PARA_CONTENT);
                String imgurl= uri.getQueryParameter(share.PARA_IMAGE_URL);
                String url= uri.getQueryParameter(share.PARA_LINK_URL);
                cmdHandler.share(title, content, imgurl, url);
                break;
            }
            case webshare.ID:{
                String first= uri.getQueryParameter(webshare.PARA_FIRST);
                // Shares only when first is exactly "0"; a missing or different value ends the
                // call with nothing invoked. The title, content, image and link keys are the same
                // ones that share reads.
                if (!"0".equals(first)) {
                    return;
                }
                String show=uri.getQueryParameter(webshare.PARA_SHOW);
                String title=uri.getQueryParameter(share.PARA_TITLE);
                String content=uri.getQueryParameter(share.PARA_CONTENT);
                String imgurl= uri.getQueryParameter(share.PARA_IMAGE_URL);
                String url= uri.getQueryParameter(share.PARA_LINK_URL);
                cmdHandler.webShare(show, title, content, imgurl, url);
                break;
            }
        }
    }


}
