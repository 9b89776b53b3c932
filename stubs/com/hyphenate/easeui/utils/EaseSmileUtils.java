// Stand-in for the old EaseUI kit's com.hyphenate.easeui.utils.EaseSmileUtils.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * The kit turns emoji codes into image spans. The stand-in kit has no emoji set (its input menu
 * offers none), so the text comes back as a Spannable without images.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
    }
}
