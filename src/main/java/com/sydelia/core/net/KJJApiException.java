/*
 * IOException subtype for API failures. It carries int codes that KJJSubscriber sets or compares
 * against: 3001 for HTTP errors, 3002 for no network, 3003 for timeouts, and a separate no-cache
 * code. The constructors only forward to IOException.
 */
package com.sydelia.core.net;

import java.io.IOException;

public class KJJApiException extends IOException {

    /**
     * 万能的 Api Error 统一 code,表示出错,在 MSG 中描述错误
     */
    public static final int CODE_API_ERROR_500 = 3001;

    public static final String NO_CACHE_DATA = "没有缓存数据";
    /**
     * KJJSubscriber treats any result code at or above this value as a missing-cache failure, with
     * NO_CACHE_DATA as that exception's message.
     */
    public static final int NO_CACHE_DATA_CODE = 100000001;
    /**
     * 没有连接上网络
     */
    public static final int CODE_NET_ERROR = 3002;
    /**
     * 网络连接超时
     */
    public static final int CODE_NET_TIMEOUT = 3003;


    public KJJApiException() {
        super();
    }

    public KJJApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public KJJApiException(String message) {
        super(message);
    }


    public KJJApiException(Throwable cause) {
        super(cause);
    }

}
