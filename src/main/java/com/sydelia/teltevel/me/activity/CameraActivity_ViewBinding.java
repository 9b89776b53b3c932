/*
 * Connects a camera activity's layout to the activity. The binding constructor finds each view by
 * id inside a source view, casts it to the field's type and stores it on the activity. For six
 * clickable views it also installs a debouncing listener that forwards the click to the activity's
 * single onClick method. Those six views are kept in this object's own fields, because unbind
 * needs them to detach the listeners after the activity's fields have been nulled. Build the
 * binding once the layout is in place, and call unbind at most once.
 */
package com.sydelia.teltevel.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydelia.teltevel.R;
import com.sydelia.teltevel.widgets.SystemVideoView;
import com.pelvatec.camera.CameraView;
import com.pelvatec.camera.CircularProgressView;
import com.pelvatec.camera.FocusImageView;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CameraActivity target;

  private View cameraSwitchView;

  private View captureView;

  private View cameraBackView;

  private View cameraConfirmView;

  private View beautySwitchView;

  private View flashSwitchView;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Without an explicit source, the whole window's decor view is searched, so the layout must
    // already be set on the window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, throws an exception whose message includes the
    // quoted description, so a layout change fails here rather than as a later null.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    // The view is looked up once as a plain View and then cast, so the same instance receives the
    // activity field, the saved reference and the listener.
    view = Utils.findRequiredView(source, R.id.btn_camera_switch, "field 'mCameraChange' and method 'onClick'");
    target.mCameraChange = Utils.castView(view, R.id.btn_camera_switch, "field 'mCameraChange'", ImageView.class);
    cameraSwitchView = view;
    // The listener captures the activity, so the view keeps the activity reachable until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mCapture, "field 'mCapture' and method 'onClick'");
    target.mCapture = Utils.castView(view, R.id.mCapture, "field 'mCapture'", CircularProgressView.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFocus = Utils.findRequiredViewAsType(source, R.id.focusImageView, "field 'mFocus'", FocusImageView.class);
    target.rlCameraBefore = Utils.findRequiredViewAsType(source, R.id.rl_camera_before, "field 'rlCameraBefore'", RelativeLayout.class);
    target.rlCameraLater = Utils.findRequiredViewAsType(source, R.id.rl_camera_later, "field 'rlCameraLater'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_camera_back, "field 'ivCameraBack' and method 'onClick'");
    target.ivCameraBack = Utils.castView(view, R.id.iv_camera_back, "field 'ivCameraBack'", ImageView.class);
    cameraBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_confirm, "field 'ivCameraConfirm' and method 'onClick'");
    target.ivCameraConfirm = Utils.castView(view, R.id.iv_camera_confirm, "field 'ivCameraConfirm'", ImageView.class);
    cameraConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", SystemVideoView.class);
    target.imagePhoto = Utils.findRequiredViewAsType(source, R.id.image_photo, "field 'imagePhoto'", ImageView.class);
    target.ll_function = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'll_function'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_beauty_switch, "field 'mBeautySwitch' and method 'onClick'");
    target.mBeautySwitch = Utils.castView(view, R.id.iv_beauty_switch, "field 'mBeautySwitch'", CheckBox.class);
    beautySwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The flash switch gets only a click listener and no activity field, so flashSwitchView is the
    // only reference kept to it.
    view = Utils.findRequiredView(source, R.id.iv_flash_switch, "method 'onClick'");
    flashSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // A second call fails here instead of running into the view fields that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.mCameraChange = null;
    target.mCapture = null;
    target.mFocus = null;
    target.rlCameraBefore = null;
    target.rlCameraLater = null;
    target.ivCameraBack = null;
    target.ivCameraConfirm = null;
    target.mVideoView = null;
    target.imagePhoto = null;
    target.ll_function = null;
    target.mBeautySwitch = null;

    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    cameraBackView.setOnClickListener(null);
    cameraBackView = null;
    cameraConfirmView.setOnClickListener(null);
    cameraConfirmView = null;
    beautySwitchView.setOnClickListener(null);
    beautySwitchView = null;
    flashSwitchView.setOnClickListener(null);
    flashSwitchView = null;
  }
}
