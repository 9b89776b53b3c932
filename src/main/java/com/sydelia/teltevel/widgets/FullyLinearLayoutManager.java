package com.sydelia.teltevel.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager that measures all of its children when its RecyclerView is
 * wrap_content, so a list nested in another scrolling list (or given unbounded height) shows
 * every row instead of a clipped window.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    /**
     * RecyclerView then lays out every child to find its wrap_content size.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
