package com.sydelia.core.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit converters for the app's services: @Body beans go out as Gson JSON; a reply declared
 * as String is handed over as the raw body text, any other reply type is read from JSON by Gson
 * (JSON keys = Java field names).
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final GsonConverterFactory gsonFactory;

    private ResponseConverterFactory(Gson gson) {
        this.gsonFactory = GsonConverterFactory.create(gson);
    }

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody body) throws IOException {
                    try {
                        return body.string();
                    } finally {
                        body.close();
                    }
                }
            };
        }
        return gsonFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
