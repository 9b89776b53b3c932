// Stand-in for the old EaseUI kit's com.hyphenate.easeui.model.EaseNotifier.
package com.hyphenate.easeui.model;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

/**
 * New-message alerts: a short vibration and the default notification sound.
 */
public class EaseNotifier {

    /** Id of the kit's new-message notification. */
    private static final int NOTIFY_ID = 341;
    private static final long[] VIBRATE_PATTERN = {0, 180, 80, 120};

    private final Context appContext;
    private final AudioManager audioManager;
    private final Vibrator vibrator;
    private final NotificationManager notificationManager;
    private Ringtone ringtone;
    private long lastNotifyTime;
    private int notificationNum;

    public EaseNotifier(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Clears the new-message count and removes the kit's notification. */
    public void reset() {
        notificationNum = 0;
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    /**
     * Vibrates and plays the notification sound for a new message, at most once a second per
     * notifier and not while the ringer is silent. The sound stops after 3 seconds.
     */
    public void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < 1000) {
            return;
        }
        lastNotifyTime = now;
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_PATTERN, -1);
        }
        if (ringtone == null) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = uri == null ? null : RingtoneManager.getRingtone(appContext, uri);
            if (ringtone == null) {
                return;
            }
        }
        if (!ringtone.isPlaying()) {
            ringtone.play();
            final Ringtone playing = ringtone;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playing.isPlaying()) {
                        playing.stop();
                    }
                }
            }, 3000);
        }
    }
}
