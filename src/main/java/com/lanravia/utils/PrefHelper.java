package com.lanravia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * SharedPreferences access without a Context argument. Objects are stored as Gson JSON strings in
 * the preference file named by prefName, so clearing that file also drops them.
 */
public class PrefHelper {

    /**
     * Set only by init, which must run (from the Application) before any other call.
     */
    private static Context mContext;
    private static final Gson GSON = new Gson();

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public static SharedPreferences getSharedPreferences(String prefName) {
        return mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Stores value as JSON under key in the file prefName; a null value removes the key.
     */
    public static void putObject(String prefName, String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreferences(prefName).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        editor.commit();
    }

    /**
     * Returns the object stored by putObject, or null when the key is absent or its JSON no longer
     * fits cls.
     */
    public static Object getObject(String prefName, String key, Class<?> cls) {
        String json = getSharedPreferences(prefName).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads an int from the app's default preference file.
     */
    public static int getInt(String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(key, defValue);
    }
}
