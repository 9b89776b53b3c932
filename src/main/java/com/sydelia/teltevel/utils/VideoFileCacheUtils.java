package com.sydelia.teltevel.utils;

import android.content.Context;

import java.io.File;

/**
 * The folder where videos are cached for playback.
 */
public class VideoFileCacheUtils {

    private static final String VIDEO_CACHE_DIR = "video-cache";

    /**
     * The video cache folder under the app's external cache (internal cache when there is no
     * external storage); created if missing.
     */
    public static File getVideoCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, VIDEO_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Deletes everything in the video cache folder; the folder itself stays.
     */
    public static void cleanVideoCacheDir(Context context) {
        deleteContents(getVideoCacheDir(context));
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
