/*
 * Shows short Android toasts through static methods; each one passes the context stored by init to
 * Toast.makeText, so init should run before any toast call.
 */
package com.lanravia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    private static Context mContext;

    public static void init(Context mContext) {
        ToastUtil.mContext = mContext;
    }

    /**
     * 发出Toast消息
     */
    public static void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int id) {
        // Here id is a string resource id, looked up through the stored context.
        Toast.makeText(mContext, id, Toast.LENGTH_SHORT).show();
    }

}
