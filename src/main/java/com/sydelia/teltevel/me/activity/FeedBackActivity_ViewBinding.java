/*
 * Binds the feedback activity's send button so that a debounced click calls the activity's
 * onClick, and unbind detaches that listener again; no view is stored on the activity itself.
 */
package com.sydelia.teltevel.me.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydelia.easeui.R;

public final class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View btnSendView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // The id comes from the easeui module's R class, as imported above.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
