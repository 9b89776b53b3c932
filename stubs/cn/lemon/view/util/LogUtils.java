/*
 * Stand-in for cn.lemon:RefreshRecyclerView's LogUtils (not served): writes a debug line to logcat.
 */
package cn.lemon.view.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
