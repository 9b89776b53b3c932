/*
 * Appends one encoded parameter to a URL, keeping any fragment at the end.
 */
package com.lanravia.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Query-string helpers.
 */
public class UrlParaUtils {

    /**
     * Adds key=value (value URL-encoded, null as empty) to the query of url, before any #fragment.
     * Example: appendUrlPara("http://a/b?x=1#top", "cityId", "52") gives
     * "http://a/b?x=1&cityId=52#top".
     */
    public static String appendUrlPara(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        String fragment = "";
        // The fragment is cut off first and added back last, so the pair lands in the query.
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator;
        if (url.indexOf('?') < 0) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + key + "=" + encode(value) + fragment;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes "+" and "&" becomes "%26"; the key is not encoded.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
