/*
 * Stand-in for Umeng share's DeviceConfig (com.umeng.socialize.utils, not served): device and
 * package facts read through the PackageManager.
 */
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceConfig {

    private DeviceConfig() {
    }

    /** versionName of the installed package, or "" when it is not installed or has none. */
    public static String getAppVersion(String packageName, Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
