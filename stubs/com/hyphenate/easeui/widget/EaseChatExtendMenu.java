// Stand-in for the old EaseUI kit's com.hyphenate.easeui.widget.EaseChatExtendMenu: the panel of
// extra actions (picture, location, ...) under the chat input, built in code.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button per registered item, in registration order; a tap calls the item's listener with
 * the item id.
 */
public class EaseChatExtendMenu extends LinearLayout {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    public EaseChatExtendMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Adds an item. nameRes and drawableRes may be 0 (no label, no icon); the item still answers
     * taps with its id.
     */
    public void registerMenuItem(int nameRes, int drawableRes, final int itemId,
                                 final EaseChatExtendMenuItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.BLACK);
        item.setMinWidth(dp(56));
        item.setMinHeight(dp(56));
        if (nameRes != 0) {
            item.setText(nameRes);
        }
        if (drawableRes != 0) {
            item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
        item.setBackgroundColor(Color.WHITE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(itemId, v);
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(8), dp(8), dp(8), dp(8));
        addView(item, params);
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
