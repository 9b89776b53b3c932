package com.sydelia.teltevel.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Status bar measurements, for layouts that draw under the status bar and put a spacer view of
 * its height at the top.
 */
public class StatusBarUtils {

    /**
     * Height of the status bar in pixels, from the system's status_bar_height dimension; 0 when
     * the system has none. A null context (a fragment not attached yet) reads the system
     * resources.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
