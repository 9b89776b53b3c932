/*
 * Connects a MessageViewHolder to its conversation row layout. It finds each required view by id,
 * checks its type and assigns it to the matching holder field. unbind nulls those fields and the
 * stored target, and throws if bindings were already cleared.
 */
package com.sydelia.teltevel.message.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydelia.teltevel.R;
import com.sydelia.teltevel.widgets.CircleImageView;

public class MessageViewHolder_ViewBinding implements Unbinder {
  private MessageViewHolder target;

  @UiThread
  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    this.target = target;
    // The header view must be a CircleImageView in the layout, or this lookup throws naming field
    // ivHeader.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_message_header, "field 'ivHeader'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_message_name, "field 'tvName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'content'", TextView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'datetime'", TextView.class);
    // The id iv_UnRead is stored under the field name newMsgDisturb, so the id and the field name
    // do not match.
    target.newMsgDisturb = Utils.findRequiredViewAsType(source, R.id.iv_UnRead, "field 'newMsgDisturb'", ImageView.class);
    target.newMsgNumber = Utils.findRequiredViewAsType(source, R.id.new_msg_number, "field 'newMsgNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before the fields makes any repeated unbind throw instead of clearing twice.
    this.target = null;
    target.ivHeader = null;
    target.tvName = null;
    target.content = null;
    target.datetime = null;
    target.newMsgDisturb = null;
    target.newMsgNumber = null;
  }
}
