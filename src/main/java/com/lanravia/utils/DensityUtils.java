package com.lanravia.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Screen sizes and dp conversion from the application's display metrics. Needs init.
 */
public class DensityUtils {
    private static final String TAG = "DensityUtils";

    /**
     * Set only by init, which must run (from the Application) before any other call.
     */
    private static Context mContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    private static DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Describes the device and its screen, logs it and returns it.
     */
    public static String getDeviceInfos() {
        DisplayMetrics dm = metrics();
        String info = "model=" + Build.MODEL
                + ", sdk=" + Build.VERSION.SDK_INT
                + ", screen=" + dm.widthPixels + "x" + dm.heightPixels
                + ", density=" + dm.density
                + ", dpi=" + dm.densityDpi;
        Log.i(TAG, info);
        return info;
    }
}
