// Stand-in for the old EaseUI kit's com.hyphenate.easeui.EaseUI (kit not served; works with the
// in-process IM stand-in).
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * Entry point of the kit: init starts the IM client and the notifier.
 */
public final class EaseUI {

    private static EaseUI instance;

    private EaseNotifier notifier;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Starts the IM client with these options and makes the notifier. Each call stands for a newly
     * started app process (under Robolectric every test starts the Application again), so every
     * call initialises afresh.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        notifier = new EaseNotifier(context);
        return true;
    }

    /** The notifier made by init; null before init. */
    public EaseNotifier getNotifier() {
        return notifier;
    }
}
