/*
 * Connects a MessageSystemViewHolder to its layout. The constructor finds each required TextView
 * in source by id and stores it in the holder's fields. unbind then clears those fields and the
 * stored target, and any later call to unbind throws.
 */
package com.sydelia.teltevel.message.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydelia.teltevel.R;

/**
 * ---------------------------------------------------------------
 * 描述：系统消息
 * ---------------------------------------------------------------
 */
public class MessageSystemViewHolder_ViewBinding implements Unbinder {
  private MessageSystemViewHolder target;

  @UiThread
  public MessageSystemViewHolder_ViewBinding(MessageSystemViewHolder target, View source) {
    this.target = target;
    // If the id is missing or the view is not a TextView, findRequiredViewAsType throws, and the
    // quoted field name appears in its message.
    target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
    target.tvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'tvMessageContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSystemViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first is what makes a second unbind hit the IllegalStateException above.
    this.target = null;
    target.tvServiceTime = null;
    target.tvMessageContent = null;
  }
}
