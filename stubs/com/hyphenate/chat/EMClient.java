// Stand-in for the IM SDK's com.hyphenate.chat.EMClient: in-process, no native libraries, no
// network. Accounts and message delivery are in EMStandInServer.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client of this process: one logged-in account at a time. Callbacks and listeners are
 * called on the main thread, after the call that caused them has returned.
 */
public class EMClient {

    private static final String PREFS = "hyphenate_standin";
    private static final String KEY_LAST_USER = "last_user";

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context appContext;
    private EMOptions options = new EMOptions();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the client for a newly started app: no listeners yet, and with autoLogin the account
     * that was logged in when the app last ran (and did not log out) is signed in again.
     */
    public synchronized void init(Context context, EMOptions options) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options != null ? options : new EMOptions();
        connectionListeners.clear();
        chatManager.clearListeners();
        currentUser = null;
        String lastUser = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_USER, null);
        if (this.options.getAutoLogin() && lastUser != null && EMStandInServer.hasAccount(lastUser)) {
            currentUser = lastUser;
            EMStandInServer.unloadAll(lastUser);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Logs the account in if the stand-in server knows it with this password. Errors:
     * INVALID_USER_NAME / INVALID_PASSWORD for empty values, USER_ALREADY_LOGIN while an account is
     * logged in, USER_NOT_FOUND, USER_AUTHENTICATION_FAILED. On success the connection listeners get
     * onConnected, then the callback onSuccess.
     */
    public void login(String username, String password, final EMCallBack callback) {
        final int error;
        final String text;
        synchronized (this) {
            if (username == null || username.isEmpty()) {
                error = EMError.INVALID_USER_NAME;
                text = "Invalid user name";
            } else if (password == null || password.isEmpty()) {
                error = EMError.INVALID_PASSWORD;
                text = "Invalid password";
            } else if (currentUser != null) {
                error = EMError.USER_ALREADY_LOGIN;
                text = "User is already login";
            } else {
                error = EMStandInServer.checkLogin(username, password);
                text = error == EMError.USER_NOT_FOUND ? "User dosn't exist" : "Username or password is wrong";
            }
            if (error == 0) {
                currentUser = username;
                EMStandInServer.unloadAll(username);
                rememberLastUser(username);
            }
        }
        if (error == 0) {
            notifyConnected();
        }
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (error == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onError(error, text);
                    }
                }
            });
        }
    }

    /** Ends the session; the account's messages stay on the stand-in server. Returns 0 (success). */
    public int logout(boolean unbindToken) {
        endSession();
        return 0;
    }

    /** The logged-in account's user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    // ---- stand-in internals ------------------------------------------------------------------

    synchronized void endSession() {
        currentUser = null;
        rememberLastUser(null);
    }

    void notifyConnected() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    void notifyDisconnected(final int errorCode) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(errorCode);
                }
            }
        });
    }

    void notifyStatusSuccess(EMMessage message) {
        final EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    void notifyStatusError(EMMessage message, final int code, final String error) {
        final EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, error);
                }
            });
        }
    }

    /** Posts to the main thread, so a callback never runs inside the call that caused it. */
    static void runOnMain(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            task.run();
        } else {
            new Handler(main).post(task);
        }
    }

    /** Remembers the last account for autoLogin (once init has given a context). */
    private void rememberLastUser(String username) {
        if (appContext == null) {
            return;
        }
        SharedPreferences.Editor editor = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (username == null) {
            editor.remove(KEY_LAST_USER);
        } else {
            editor.putString(KEY_LAST_USER, username);
        }
        editor.apply();
    }
}
