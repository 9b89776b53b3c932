/*
 * Draws a record button from two ints: each setter clamps and invalidates, and onDraw derives
 * ring, arc and disc sizes from the smaller side of the view each time.
 */
package com.pelvatec.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round record button: a white disc inside a ring that fills clockwise with the progress (0..max).
 * The disc turns red while progress is above zero (recording).
 */
public class CircularProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int max = 100;
    private int progress;

    public CircularProgressView(Context context) {
        super(context);
        setClickable(true);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    /**
     * Clamped against the max in force now, so call setMax first.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // Inset by half the stroke so the ring stays inside the view: a 120 px side gives stroke
        // 10 and radius 55, outer edge at 60.
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke / 2f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        canvas.drawCircle(cx, cy, radius, paint);

        if (progress > 0) {
            paint.setColor(Color.rgb(0x64, 0x78, 0xD3));
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Starts at -90° (12 o'clock); progress 25 of max 100 sweeps 90°.
            canvas.drawArc(arcRect, -90f, 360f * progress / max, false, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progress > 0 ? Color.RED : Color.WHITE);
        // With stroke 10 and radius 55 the disc radius is 40, leaving a 10 px gap inside the
        // ring's inner edge at 50.
        canvas.drawCircle(cx, cy, radius - stroke * 1.5f, paint);
    }
}
