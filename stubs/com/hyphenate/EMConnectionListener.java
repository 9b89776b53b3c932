// Stand-in for the IM SDK's com.hyphenate.EMConnectionListener (in-process IM stand-in).
package com.hyphenate;

/**
 * Connection state of the logged-in account. The stand-in calls it on the main thread: onConnected
 * after a login, onDisconnected when the connection is dropped (see chat.EMStandInServer).
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
