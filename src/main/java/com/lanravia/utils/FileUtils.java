package com.lanravia.utils;

import android.content.Context;

import java.io.File;

/**
 * File locations inside the app's own storage. Needs init.
 */
public class FileUtils {

    /**
     * Set only by init, which must run (from the Application) before any other call.
     */
    private static Context mContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    /**
     * Absolute path of fileName inside folder dir of the app's external files directory (internal
     * files directory when there is no external storage). The folder is created; the file is not.
     * Example: getPath("header/", "1.png") gives ".../files/header/1.png".
     */
    public static String getPath(String dir, String fileName) {
        File root = mContext.getExternalFilesDir(null);
        if (root == null) {
            root = mContext.getFilesDir();
        }
        File folder = new File(root, dir == null ? "" : dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, fileName).getAbsolutePath();
    }
}
