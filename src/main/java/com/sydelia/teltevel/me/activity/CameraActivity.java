/*
 * Runs a record-then-confirm flow around a CameraView with two panels: the record panel while no
 * finished file is held, and the confirm panel once one is. While recording, progressTask reposts
 * itself on the handler every tick, feeding elapsed milliseconds to the round progress view and
 * calling stopRecording at the limit. stopRecording is the only place mCameraView.stopRecord is
 * called, reached by a second tap, the limit or onPause, and it keeps the file in videoFile only
 * if it exists and is non-empty. videoFile then gates focusing, confirming and retaking.
 */
package com.sydelia.teltevel.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanravia.utils.ToastUtil;
import com.pelvatec.camera.CameraView;
import com.pelvatec.camera.CircularProgressView;
import com.pelvatec.camera.FocusImageView;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.me.presenter.CameraPresenter;
import com.sydelia.teltevel.me.view.VideoCameraView;
import com.sydelia.teltevel.ui.BaseActivity;
import com.sydelia.teltevel.utils.VideoFileCacheUtils;
import com.sydelia.teltevel.widgets.SystemVideoView;

import java.io.File;
import java.io.IOException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Records the short video of the real-person certification (started by UpHeaderActivity for
 * request code 1). Tap the round button to start, tap again (or reach {@link #MAX_RECORD_MS}) to
 * stop; then "返回" retakes and "确定" returns result code 2 with the file in the String extra
 * "path". The top bar switches camera, flash and beauty; tapping the preview focuses there.
 * Views are bound by the committed CameraActivity_ViewBinding (ButterKnife).
 */
public class CameraActivity extends BaseActivity<CameraPresenter> implements VideoCameraView {

    /**
     * The calling activity's onActivityResult has to check this same value.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Set only by 确定 when a recording is kept, so the caller must compare against this value, not
     * RESULT_OK.
     */
    private static final int RESULT_CODE = 2;
    /** Longest recording. */
    private static final long MAX_RECORD_MS = 15000;
    /**
     * A full 15000 ms recording takes 150 ticks of progressTask before it stops itself.
     */
    private static final long PROGRESS_TICK_MS = 100;

    CameraView mCameraView;
    ImageView mCameraChange;
    CircularProgressView mCapture;
    FocusImageView mFocus;
    RelativeLayout rlCameraBefore;
    RelativeLayout rlCameraLater;
    ImageView ivCameraBack;
    ImageView ivCameraConfirm;
    SystemVideoView mVideoView;
    ImageView imagePhoto;
    LinearLayout ll_function;
    CheckBox mBeautySwitch;

    private Unbinder unbinder;
    private final Handler handler = new Handler();
    /**
     * Uptime at the moment startRecord succeeded; uptime is used so wall-clock changes cannot
     * distort the elapsed time.
     */
    private long recordStart;
    /** The finished recording waiting for 确定, or null. */
    private File videoFile;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without reposting once recording has stopped by other means.
            if (!mCameraView.isRecording()) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - recordStart;
            // Progress is in milliseconds because the max was set to MAX_RECORD_MS, so 7500 ms
            // elapsed fills half the ring.
            mCapture.setProgress((int) elapsed);
            // Ticks are not exact, so the check is >=; a tick at 15020 ms still stops the
            // recording.
            if (elapsed >= MAX_RECORD_MS) {
                stopRecording();
            } else {
                handler.postDelayed(this, PROGRESS_TICK_MS);
            }
        }
    };

    public static void startActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        unbinder = ButterKnife.bind(this);
        mPresenter = new CameraPresenter();
        mPresenter.attachView(this);
        mCapture.setMax((int) MAX_RECORD_MS);
        mCameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focuses only on finger lift and only while no finished recording awaits
                // confirmation; returning true consumes every touch on the preview.
                if (event.getAction() == MotionEvent.ACTION_UP && videoFile == null) {
                    mCameraView.focus(event.getX(), event.getY());
                    mFocus.startFocus(event.getX(), event.getY());
                }
                return true;
            }
        });
        showRecordPanel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_camera_switch) {
            if (!mCameraView.isRecording()) {
                mCameraView.switchCamera();
            }
        } else if (id == R.id.mCapture) {
            if (mCameraView.isRecording()) {
                stopRecording();
            } else {
                startRecording();
            }
        } else if (id == R.id.iv_camera_back) {
            retake();
        } else if (id == R.id.iv_camera_confirm) {
            // Without a kept recording 确定 does nothing, so the caller never gets RESULT_CODE
            // without a path.
            if (videoFile != null) {
                setResult(RESULT_CODE, new Intent().putExtra("path", videoFile.getAbsolutePath()));
                finish();
            }
        } else if (id == R.id.iv_beauty_switch) {
            mCameraView.setBeauty(mBeautySwitch.isChecked());
        } else if (id == R.id.iv_flash_switch) {
            v.setSelected(mCameraView.toggleFlash());
        }
    }

    private void startRecording() {
        // Each recording gets a new timestamped file in the video cache directory.
        File file = new File(VideoFileCacheUtils.getVideoCacheDir(this),
                "VID_" + System.currentTimeMillis() + ".mjpeg");
        try {
            mCameraView.startRecord(file);
        } catch (IOException e) {
            ToastUtil.shortToast(getString(R.string.camera_record_fail));
            return;
        }
        recordStart = SystemClock.uptimeMillis();
        ll_function.setVisibility(View.GONE);
        mCapture.setProgress(0);
        // The first progress update comes one tick after the start; progressTask reposts itself
        // from there.
        handler.postDelayed(progressTask, PROGRESS_TICK_MS);
    }

    private void stopRecording() {
        // Removed first so a pending tick cannot reach stopRecording a second time.
        handler.removeCallbacks(progressTask);
        videoFile = mCameraView.stopRecord();
        mCapture.setProgress(0);
        // A null, missing or zero-length file counts as a failed recording and returns to the
        // record panel.
        if (videoFile == null || !videoFile.exists() || videoFile.length() == 0) {
            videoFile = null;
            ToastUtil.shortToast(getString(R.string.camera_record_fail));
            showRecordPanel();
            return;
        }
        showConfirmPanel();
    }

    /** Drops the recording and goes back to the record panel. */
    private void retake() {
        if (videoFile != null) {
            // The delete result is not checked; videoFile is cleared either way, so 确定 does
            // nothing until a new recording is kept.
            videoFile.delete();
            videoFile = null;
        }
        showRecordPanel();
    }

    private void showRecordPanel() {
        rlCameraBefore.setVisibility(View.VISIBLE);
        ll_function.setVisibility(View.VISIBLE);
        rlCameraLater.setVisibility(View.GONE);
        imagePhoto.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        mCameraView.setVisibility(View.VISIBLE);
    }

    /** Shows the last frame of the recording with 返回 / 确定. */
    private void showConfirmPanel() {
        rlCameraBefore.setVisibility(View.GONE);
        ll_function.setVisibility(View.GONE);
        rlCameraLater.setVisibility(View.VISIBLE);
        // If no frame is available, the confirm panel shows without the still image, which
        // showRecordPanel had hidden.
        Bitmap frame = mCameraView.getLastFrame();
        if (frame != null) {
            imagePhoto.setImageBitmap(frame);
            imagePhoto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends a running recording; it can still be confirmed or retaken.
        if (mCameraView != null && mCameraView.isRecording()) {
            stopRecording();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending progress tick so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
