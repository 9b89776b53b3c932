/*
 * Closes the soft keyboard for an activity's window through InputMethodManager; a null activity or
 * an absent service makes it return without doing anything.
 */
package com.lanravia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class SoftKeyBoardUtils {

    /**
     * Hides the soft keyboard of activity's window, if shown.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Without a focused view the decor view supplies the window token, which is all
        // hideSoftInputFromWindow needs.
        if (view == null && activity.getWindow() != null) {
            view = activity.getWindow().getDecorView();
        }
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
