package com.lanravia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state without a Context argument. Needs init; the app needs ACCESS_NETWORK_STATE.
 */
public class NetUtils {

    /**
     * Set only by init, which must run (from the Application) before any other call.
     */
    private static Context mContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
