package com.pelvatec.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Camera preview and recorder of the video screen (CameraActivity).
 * <p>
 * This build has no device camera (it runs on the JVM under Robolectric), so the view is a plain
 * stand-in for the camera: it draws its own preview picture (which camera is active, flash and
 * beauty state, the last focus point, and while recording the elapsed time), and recording writes
 * that picture as a Motion-JPEG stream (one JPEG frame every {@link #FRAME_INTERVAL_MS} ms,
 * concatenated) to the given file. Switching camera, flash, beauty and focus change what is drawn
 * and recorded.
 */
public class CameraView extends View {

    /** Time between two recorded frames. */
    public static final long FRAME_INTERVAL_MS = 200;
    /** Recorded frames are scaled down to at most this width. */
    private static final int FRAME_MAX_WIDTH = 480;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean frontCamera;
    private boolean flashOn;
    private boolean beauty;
    private float focusX = -1;
    private float focusY = -1;

    private boolean recording;
    private long recordStart;
    private File recordFile;
    private OutputStream recordOut;
    private Bitmap lastFrame;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            writeFrame();
            invalidate();
            postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Switches between the back and the front camera. The flash only exists on the back one. */
    public void switchCamera() {
        frontCamera = !frontCamera;
        if (frontCamera) {
            flashOn = false;
        }
        invalidate();
    }

    /** Turns the flash (torch) on or off; returns the new state. The front camera has none. */
    public boolean toggleFlash() {
        flashOn = !frontCamera && !flashOn;
        invalidate();
        return flashOn;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
        invalidate();
    }

    /** Focuses on the point (view coordinates). */
    public void focus(float x, float y) {
        focusX = x;
        focusY = y;
        invalidate();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts writing frames to file (created or truncated). */
    public void startRecord(File file) throws IOException {
        if (recording) {
            stopRecord();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        recordOut = new BufferedOutputStream(new FileOutputStream(file));
        recordFile = file;
        recording = true;
        recordStart = SystemClock.uptimeMillis();
        removeCallbacks(frameTask);
        frameTask.run();
    }

    /** Writes the last frame, closes the file and returns it; null when not recording. */
    public File stopRecord() {
        if (!recording) {
            return null;
        }
        writeFrame();
        recording = false;
        removeCallbacks(frameTask);
        try {
            recordOut.close();
        } catch (IOException ignored) {
        }
        recordOut = null;
        invalidate();
        return recordFile;
    }

    /** The last recorded frame, or null before the first recording. */
    public Bitmap getLastFrame() {
        return lastFrame;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRecord();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPreview(canvas, getWidth(), getHeight());
    }

    private void writeFrame() {
        if (recordOut == null) {
            return;
        }
        int w = getWidth() > 0 ? getWidth() : 360;
        int h = getHeight() > 0 ? getHeight() : 640;
        float scale = Math.min(1f, (float) FRAME_MAX_WIDTH / w);
        Bitmap frame = Bitmap.createBitmap(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.scale(scale, scale);
        drawPreview(canvas, w, h);
        frame.compress(Bitmap.CompressFormat.JPEG, 70, recordOut);
        if (lastFrame != null) {
            lastFrame.recycle();
        }
        lastFrame = frame;
    }

    private void drawPreview(Canvas canvas, int w, int h) {
        canvas.drawColor(frontCamera ? Color.rgb(0x40, 0x38, 0x30) : Color.rgb(0x30, 0x38, 0x40));
        if (beauty) {
            canvas.drawColor(Color.argb(0x30, 0xFF, 0xC0, 0xCB));
        }
        if (flashOn) {
            canvas.drawColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
        }
        float textSize = Math.max(12f, w / 20f);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        float y = h / 2f - textSize * 2;
        canvas.drawText("相机预览", w / 2f, y, paint);
        canvas.drawText(frontCamera ? "前置摄像头" : "后置摄像头", w / 2f, y + textSize * 1.5f, paint);
        canvas.drawText("闪光灯 " + (flashOn ? "开" : "关") + "  美颜 " + (beauty ? "开" : "关"),
                w / 2f, y + textSize * 3f, paint);
        if (focusX >= 0 && focusY >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            float r = textSize;
            canvas.drawLine(focusX - r, focusY, focusX + r, focusY, paint);
            canvas.drawLine(focusX, focusY - r, focusX, focusY + r, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (recording) {
            long seconds = (SystemClock.uptimeMillis() - recordStart) / 1000;
            paint.setColor(Color.RED);
            canvas.drawCircle(textSize, textSize * 2, textSize / 3, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.format("REC %02d:%02d", seconds / 60, seconds % 60),
                    textSize * 1.6f, textSize * 2 + textSize / 3, paint);
        }
    }
}
