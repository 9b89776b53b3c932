package com.lanravia.utils;

import android.content.SharedPreferences;

/**
 * App-wide switches (welcome shown, auto play, voice), kept in their own preference file so that a
 * logout, which clears "user_info", leaves them alone. Needs PrefHelper.init.
 */
public class PreferDefaultUtils {
    private static final String DEFAULT_PRE = "default_info";
    private static final String KEY_WELCOME = "is_welcome";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private static final String KEY_VOICE = "voice";

    private static volatile PreferDefaultUtils instance;

    public static PreferDefaultUtils getInstance() {
        if (instance == null) {
            synchronized (PreferDefaultUtils.class) {
                if (instance == null) {
                    instance = new PreferDefaultUtils();
                }
            }
        }
        return instance;
    }

    private PreferDefaultUtils() {
    }

    private SharedPreferences prefs() {
        return PrefHelper.getSharedPreferences(DEFAULT_PRE);
    }

    /**
     * False until the welcome pages have been opened once.
     */
    public boolean isWelcome() {
        return prefs().getBoolean(KEY_WELCOME, false);
    }

    public void setIsWelcome(boolean welcome) {
        prefs().edit().putBoolean(KEY_WELCOME, welcome).commit();
    }

    /**
     * Videos play by themselves unless the user turned this off.
     */
    public boolean getAutoPlay() {
        return prefs().getBoolean(KEY_AUTO_PLAY, true);
    }

    public void setAutoPlay(boolean autoPlay) {
        prefs().edit().putBoolean(KEY_AUTO_PLAY, autoPlay).commit();
    }

    /**
     * Notification sound, on unless the user turned it off.
     */
    public boolean getVoice() {
        return prefs().getBoolean(KEY_VOICE, true);
    }

    public void setVoice(boolean voice) {
        prefs().edit().putBoolean(KEY_VOICE, voice).commit();
    }
}
