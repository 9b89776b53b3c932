/*
 * OkHttp interceptor that passes each request on unchanged and returns the response from the rest
 * of the chain.
 */
package com.sydelia.core.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    public static final String TAG = "TokenInterceptor";

    public TokenInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Nothing is added or altered here; the request goes on exactly as received.
        return chain.proceed(request);
    }
}
