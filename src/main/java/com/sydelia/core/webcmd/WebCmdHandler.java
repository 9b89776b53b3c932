/*
 * Callbacks that WebCmdParser calls, one for each command host or link type, with values taken
 * from the URI's query parameters; text arguments are null when a parameter is absent.
 */
package com.sydelia.core.webcmd;

public interface WebCmdHandler {
    void openWebPageInner(String url);

    void openWebPageOuter(String url);

    void enterChat(String targetId, int orderId, int otherId);

    void enterOrderList();

    void enterNewsList();

    void enterNewsDetail(String newsId);

    void openVideo(String videoUrl, int loadType);

    void onOtherDeviceLogin();

    void share(String title, String content, String imgUrl, String linkUrl);

    void webShare(String show, String title, String content, String imgUrl, String linkUrl);

    void closebrowser();

    void gobackinbrowser();
}
