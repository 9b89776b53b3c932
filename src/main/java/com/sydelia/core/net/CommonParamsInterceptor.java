package com.sydelia.core.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the parameters every request shares: headers, URL query parameters and, for form posts,
 * form fields. Subclasses say which through the three maps; the maps are asked for on every
 * request, so their values may change over time (e.g. after login). Entries whose key or value
 * is null are skipped.
 */
public abstract class CommonParamsInterceptor implements Interceptor {

    /**
     * Headers to set on every request (replacing a header of the same name).
     */
    public abstract Map<String, String> getHeaderMap();

    /**
     * Query parameters to add to every request URL.
     */
    public abstract Map<String, String> getQueryParamMap();

    /**
     * Fields to add to a form-encoded body; formBodyMap holds the fields the request already has.
     * Not called for other bodies (e.g. JSON).
     */
    public abstract Map<String, String> getFormBodyParamMap(Map<String, String> formBodyMap);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        Map<String, String> headers = getHeaderMap();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }

        Map<String, String> queryParams = getQueryParamMap();
        if (queryParams != null && !queryParams.isEmpty()) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build());
        }

        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            Map<String, String> existing = new HashMap<>();
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (int i = 0; i < formBody.size(); i++) {
                existing.put(formBody.name(i), formBody.value(i));
                formBuilder.add(formBody.name(i), formBody.value(i));
            }
            Map<String, String> formParams = getFormBodyParamMap(existing);
            if (formParams != null && !formParams.isEmpty()) {
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                builder.method(request.method(), formBuilder.build());
            }
        }

        return chain.proceed(builder.build());
    }
}
