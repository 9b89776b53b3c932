// Stand-in for the IM SDK's com.hyphenate.EMCallBack (in-process IM stand-in, no network).
package com.hyphenate;

/**
 * Result of an asynchronous IM operation (login, send, download). The stand-in calls it on the
 * main thread.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
