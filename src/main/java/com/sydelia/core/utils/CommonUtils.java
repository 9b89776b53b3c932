/*
 * Small helpers that build image URLs from the base URL held by ModuleCoreProxy, show short
 * toasts, prepare the APK download folder, and normalise file names and URL schemes.
 */
package com.sydelia.core.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CommonUtils {
    public static String getFullImageUrl(String url) {
        // The URL is encoded and then decoded as UTF-8 before the checks. An empty result gives
        // "", a key that already contains the base URL comes back unchanged, and any other key
        // gets the base URL put in front.
        String key = StringUtils.getUTF8Decode(StringUtils.getUTF8XMLString(url));
        String qiniuUrl = ModuleCoreProxy.getInstance().getQiniuUrl();
        if (TextUtils.isEmpty(key)) {
            return "";
        } else if (key.contains(qiniuUrl)) {
            return key;
        } else {
            return qiniuUrl + key;
        }
    }

    public static void Toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void Toast(Context context, int text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取apk的下载路径
     */
    public static String getDownloadpath() {
        // The kjjapk folder under external storage is created on first use so that callers can
        // write into the returned path.
        String path = Environment.getExternalStorageDirectory() + "/kjjapk";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取文件的名字
     */
    public static String getFileName(String path) {
        // Takes everything after the last '/' (the whole string if there is none), then
        // percent-decodes it as GBK, so "a/b%20c.apk" becomes "b c.apk". If GBK is unsupported,
        // the undecoded name is returned.
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        try {
            fileName = URLDecoder.decode(fileName, "GBK");
        } catch (UnsupportedEncodingException e) {
            Log.e("commonUtils", e.getMessage());
        }
        return fileName;
    }

    /**
     * 如果url中不包含http://或https://，则加上http://
     */
    public static String containsHttp(String url) {
        if (url == null) {
            return null;
        } else if (url.contains("http://") || url.contains("https://")) {
            return url;
        } else {
            return "http://" + url;
        }
    }
}
