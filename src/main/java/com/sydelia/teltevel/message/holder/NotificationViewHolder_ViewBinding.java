/*
 * Connects a NotificationViewHolder to its layout. The constructor looks up five required
 * TextViews by id in source and stores them in the holder. unbind clears every field and the
 * stored target, and a second unbind throws.
 */
package com.sydelia.teltevel.message.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydelia.teltevel.R;

public class NotificationViewHolder_ViewBinding implements Unbinder {
    private NotificationViewHolder target;

    @UiThread
    public NotificationViewHolder_ViewBinding(NotificationViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not a TextView, and
        // puts the quoted field name in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_notify_type_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_notify_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_notify_content, "field 'tvContent'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_notify_state, "field 'tvState'", TextView.class);
        // The id tv_notify_data is stored under the field name tvLookMore, so the id and the field
        // name do not match.
        target.tvLookMore = Utils.findRequiredViewAsType(source, R.id.tv_notify_data, "field 'tvLookMore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target here is what makes a repeated unbind fail the null check above.
        this.target = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvContent = null;
        target.tvState = null;
        target.tvLookMore = null;
    }
}
