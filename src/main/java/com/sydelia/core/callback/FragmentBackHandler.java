/*
 * Declares one callback, onBackPressed, which hands a boolean result back to its caller.
 */
package com.sydelia.core.callback;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
