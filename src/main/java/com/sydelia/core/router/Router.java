/*
 * Turns calls on an annotated interface into Android navigation. create returns a dynamic proxy,
 * and each method call builds a URI from the method's FullUri or CombinationUri annotation.
 * UriParam arguments are appended as encoded query parameters, while IntentExtrasParam arguments
 * are gathered into a map. performJump packs that map into a Bundle by runtime type and starts an
 * ACTION_VIEW activity only when some activity resolves the intent. For CombinationUri the scheme
 * comes from the static value given to setScheme, shared by all Routers, so it must be set first;
 * the annotation's own scheme attribute is not read.
 */
package com.sydelia.core.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telridor.android.router.annotation.router.CombinationUri;
import com.telridor.android.router.annotation.router.FullUri;
import com.telridor.android.router.annotation.router.IntentExtrasParam;
import com.telridor.android.router.annotation.router.UriParam;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Router {

    private Context context;

    private static String scheme;

    public static void setScheme(String s) {
        scheme = s;
    }

    public Router(Context context) {
        this.context = context;
    }

    /**
     * Every proxied call returns null, so interface methods need a void or reference return type;
     * a primitive return would fail when the proxy unboxes null. Calls such as toString or equals
     * also reach invoke, and they throw because they carry no URI annotation.
     */
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                StringBuilder uriBuilder = new StringBuilder();

                FullUri fullUri = method.getAnnotation(FullUri.class);
                CombinationUri combinationUri = method.getAnnotation(CombinationUri.class);

                // FullUri takes precedence when both annotations are present, and its value is
                // used verbatim.
                if (fullUri != null) {
                    uriBuilder.append(fullUri.value());
                } else if (combinationUri != null) {
                    String scheme = Router.scheme;
                    String host = combinationUri.host();
                    String port = combinationUri.port();
                    String path = combinationUri.path();

                    uriBuilder.append(scheme)
                            .append("://")
                            .append(host)
                            .append(TextUtils.isEmpty(port) ? "" : ":" + port);
                    path = TextUtils.isEmpty(path) ? "" : (path.startsWith("/") ? path: ("/" + path));
                    uriBuilder.append(path);
                } else {
                    // A method with neither annotation fails with an exception that has an empty
                    // message.
                    throw new IllegalArgumentException("");
                }

                // Only the first annotation on each parameter is examined. A method with no
                // parameters yields an empty array, so the loop never reads args, which is null in
                // that case.
                Annotation[][] annotations = method.getParameterAnnotations();
                int uriParamStartIndex = 0;
                HashMap<String, Object> params = new HashMap<>();
                for (int i = 0; i < annotations.length; i++) {
                    // Stops at the first unannotated parameter, so annotated parameters after it
                    // are neither added to the URI nor passed as extras.
                    if (annotations[i] == null || annotations[i].length == 0) {
                        break;
                    } else {
                        Annotation annotation = annotations[i][0];
                        if (annotation instanceof UriParam) {
                            // The first UriParam opens the query with ?, and later ones join with
                            // &, each value encoded. Example: id=5 then page=2 gives ?id=5&page=2.
                            String symbol = uriParamStartIndex == 0 ? "?" : "&";
                            uriBuilder.append(symbol);
                            uriParamStartIndex++;
                            uriBuilder.append(((UriParam) annotation).value())
                                    .append("=")
                                    .append(Uri.encode(String.valueOf(args[i])));
                        } else if (annotation instanceof IntentExtrasParam) {
                            // If two parameters share a key, the later argument replaces the
                            // earlier one.
                            params.put(((IntentExtrasParam) annotation).value(), args[i]);
                        }
                    }
                }
                String uri = uriBuilder.toString();
                performJump(uri, params);
                return null;
            }
        });
    }

    /**
     * Each value is tested in the order below and the first match picks the Bundle method. For
     * example, a String is stored by putString before the CharSequence test is reached.
     */
    private void performJump(String uri, HashMap<String, Object> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> kv : params.entrySet()) {
            String key = kv.getKey();
            Object value = kv.getValue();
            if (value instanceof Integer) {
                // Boxed numbers are parsed back from their text form, which gives the same
                // primitive value.
                bundle.putInt(key, Integer.parseInt(value.toString()));
            } else if (value instanceof Long) {
                bundle.putLong(key, Long.parseLong(value.toString()));
            } else if (value instanceof Double) {
                bundle.putDouble(key, Double.parseDouble(value.toString()));
            } else if (value instanceof Short) {
                bundle.putShort(key, Short.parseShort(value.toString()));
            } else if (value instanceof Float) {
                bundle.putFloat(key, Float.parseFloat(value.toString()));
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value == null) {
                // A null argument travels as a null extra.
                bundle.putString(key, null);
            } else if (value.getClass().isArray()) {
                // An array of any other element type, such as boolean[], matches no branch and is
                // skipped without an error.
                if (int[].class.isInstance(value)) bundle.putIntArray(key, (int[]) value);
                else if (long[].class.isInstance(value)) bundle.putLongArray(key, (long[]) value);
                else if (double[].class.isInstance(value)) bundle.putDoubleArray(key, (double[]) value);
                else if (short[].class.isInstance(value)) bundle.putShortArray(key, (short[]) value);
                else if (float[].class.isInstance(value)) bundle.putFloatArray(key, (float[]) value);
                else if (String[].class.isInstance(value)) bundle.putStringArray(key, (String[]) value);
                else if (CharSequence[].class.isInstance(value)) bundle.putCharSequenceArray(key, (CharSequence[]) value);
                else if (Parcelable[].class.isInstance(value)) bundle.putParcelableArray(key, (Parcelable[]) value);
            } else if (value instanceof ArrayList && !((ArrayList) value).isEmpty()) {
                // The list type is judged by its first element only. A list starting with any
                // other type is skipped, and an empty ArrayList never enters this branch, so it is
                // stored by putSerializable.
                if (((ArrayList) value).get(0) instanceof Integer) bundle.putIntegerArrayList(key, (ArrayList<Integer>) value);
                else if (((ArrayList) value).get(0) instanceof String) bundle.putStringArrayList(key, (ArrayList<String>) value);
                else if (((ArrayList) value).get(0) instanceof CharSequence) bundle.putCharSequenceArrayList(key, (ArrayList<CharSequence>) value);
                else if (((ArrayList) value).get(0) instanceof Parcelable) bundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
            } else if (value instanceof Parcelable) {
                // Parcelable is tested before Serializable, so an object that implements both is
                // stored as a Parcelable. Types without a branch of their own, such as Boolean,
                // reach the Serializable case.
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                // Any other type aborts the jump before an intent is started.
                throw new IllegalArgumentException("不支持的参数类型！");
            }
        }
        intent.putExtras(bundle);
        // Without this check startActivity would throw when nothing handles the URI. Here the call
        // simply does nothing, and the caller is not told.
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
        }
    }
}
