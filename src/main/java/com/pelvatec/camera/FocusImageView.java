package com.pelvatec.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Overlay over the camera preview that shows the tap-to-focus frame: a square around the focus
 * point, shown by {@link #startFocus(float, float)} and hidden again after {@link #SHOW_MS} ms.
 */
public class FocusImageView extends ImageView {

    /** How long the focus frame stays on screen. */
    public static final long SHOW_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float focusX = -1;
    private float focusY = -1;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            focusX = -1;
            focusY = -1;
            invalidate();
        }
    };

    public FocusImageView(Context context) {
        super(context);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the focus frame centred on (x, y), in this view's coordinates. */
    public void startFocus(float x, float y) {
        focusX = x;
        focusY = y;
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_MS);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusX < 0 || focusY < 0) {
            return;
        }
        float half = getResources().getDisplayMetrics().density * 35;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        paint.setColor(Color.rgb(0xFF, 0xD7, 0x00));
        canvas.drawRect(focusX - half, focusY - half, focusX + half, focusY + half, paint);
    }
}
