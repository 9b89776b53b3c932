/*
 * Shared constants for the web command protocol. SCHEME is the URI scheme that marks a command,
 * and each nested interface gives a command's host ID and the query-parameter keys read for it.
 * The LINK_TYPE and BROWSER_OPEN values select the branch taken in WebCmdParser.handle.
 */
package com.sydelia.core.webcmd;

public interface CmdConstants {

    String SCHEME = "cjcz";

    /**
     * These are passed as urlType to WebCmdParser.handle: HTTP opens a page, CMD dispatches by
     * host, and VIDEO opens a player using a loadtype parameter.
     */
    int LINK_TYPE_HTTP = 1;
    int LINK_TYPE_CMD = 2;
    int LINK_TYPE_VIDEO = 3;

    int BROWSER_OPEN_INNER = 1;
    int BROWSER_OPEN_OUTER = 2;

    interface chat {
        String ID = "chat";
        String TARGET_ID = "targetId";
        String ORDER_ID = "orderId";
        String OTHER_ID = "otherId";
    }

    interface orderList {
        String ID = "orderlist";
    }

    interface newslist {
        String ID = "newslist";
    }

    interface newsdetail {
        String ID = "newsdetail";
        String PARA_NEWS_ID = "newsdetail";
    }

    interface Video {
        String PARA_LOAD_TYPE = "loadtype";
    }

    interface GeTuiPushHttpLink {
        String ID = "getuiPushHttpLink";
        String PARA_URL = "url";
    }

    interface OtherDeviceLogin {
        String ID = "OtherDeviceLogin";
    }

    interface share {
        String ID = "share";
        String PARA_TITLE = "title";
        String PARA_CONTENT = "content";
        String PARA_LINK_URL = "url";
        String PARA_IMAGE_URL = "imgurl";
    }

    interface webshare {
        String ID = "webshare";
        String PARA_SHOW = "show";
        String PARA_FIRST = "first";
    }

    interface closebrowser {
        String ID = "closebrowser";
    }

    interface gobackinbrowser {
        String ID = "gobackinbrowser";
    }
}
