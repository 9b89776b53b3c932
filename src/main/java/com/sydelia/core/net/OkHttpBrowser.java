package com.sydelia.core.net;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client behind KJJAPIClient's Retrofit. TLS is OkHttp's default: the
 * platform's trust store and hostname checks.
 */
public class OkHttpBrowser {

    private static final int CONNECT_TIMEOUT_SECONDS = 15;
    private static final int READ_TIMEOUT_SECONDS = 30;
    private static final int WRITE_TIMEOUT_SECONDS = 30;

    /**
     * A client that runs commonParamsInterceptor, then tokenInterceptor, on every request; either
     * may be null and is then left out.
     */
    public static OkHttpClient getOkHttpClient(Interceptor commonParamsInterceptor, Interceptor tokenInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (commonParamsInterceptor != null) {
            builder.addInterceptor(commonParamsInterceptor);
        }
        if (tokenInterceptor != null) {
            builder.addInterceptor(tokenInterceptor);
        }
        return builder.build();
    }
}
