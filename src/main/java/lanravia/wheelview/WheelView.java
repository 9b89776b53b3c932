/*
 * Motion runs on two threads that meet in totalScrollY. Touch moves and the settle animation
 * update it on the main thread, while a fling runs InertiaTimerTask on the shared executor, and
 * that task reports back through this view's handler. A drag, fling or tap ends in settleTo, whose
 * last step makes the selected item the new initPosition and resets totalScrollY to 0 before the
 * listener is called. A new touch, a new adapter, setCurrentItem or a detach first goes through
 * cancelMotion, so a queued step from an earlier motion cannot move the wheel afterwards. Item
 * height comes from onSizeChanged, so drawing and touch handling do nothing until the view has
 * been sized.
 */
package lanravia.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel showing the items of a WheelAdapter, the selected one on the centre row
 * between two divider lines. Drag it, fling it (LoopViewGestureListener → scrollBy →
 * InertiaTimerTask) or tap an item; it always comes to rest on an item and then tells the
 * OnItemSelectedListener. It does not loop.
 * <p>
 * Scroll model: totalScrollY is the distance (px) scrolled from initPosition; positive moves
 * towards later items. The item at the centre is initPosition + round(totalScrollY / itemHeight).
 */
public class WheelView extends View {
    /** Handler message: scroll position changed, redraw. Sent by InertiaTimerTask. */
    public static final int MSG_INVALIDATE = 1000;
    /** Handler message: fling over, settle on the nearest item. Sent by InertiaTimerTask. */
    public static final int MSG_SETTLE = 2000;
    /** Handler message: one step of the settle animation. */
    private static final int MSG_SETTLE_STEP = 3000;

    private static final int VISIBLE_ITEMS = 5;
    private static final float TEXT_SIZE_SP = 16f;
    private static final float LINE_SPACING = 2.0f;
    private static final int COLOR_CENTER = 0xFF2A2A2A;
    private static final int COLOR_OUT = 0xFFA8A8A8;
    private static final int COLOR_DIVIDER = 0xFFD5D5D5;
    /** Inertia steps run every few ms on one shared daemon thread. */
    private static final long FLING_PERIOD_MS = 5;
    private static final long SETTLE_PERIOD_MS = 10;
    private static final long TAP_TIMEOUT_MS = 120;

    /**
     * Every WheelView uses this one daemon thread, so fling steps of different wheels never run at
     * the same time, and the thread does not keep the process alive by itself.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "WheelView-fling");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler handler;
    private final GestureDetector gestureDetector;
    private final Paint paintCenter;
    private final Paint paintOuter;
    private final Paint paintDivider;
    private final int touchSlop;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * The running fling task, or null when there is none.
     */
    private volatile ScheduledFuture<?> future;

    private int initPosition;
    /**
     * Touch and settle keep it between minScroll and maxScroll. It is 0 right after a settle, a
     * resize, setAdapter or setCurrentItem.
     */
    private volatile float totalScrollY;
    /**
     * It is 0 until the first onSizeChanged, and every method that divides by it checks for that
     * first.
     */
    private float itemHeight;
    private final float textSize;

    /**
     * Always a whole number of item heights within the scroll range, because it only comes from
     * nearestItemScroll.
     */
    private float settleTarget;
    /**
     * previousY is in screen coordinates, for move deltas. downY is in view coordinates, for the
     * slop check. downTime and dragged decide whether an up counts as a tap.
     */
    private float previousY;
    private float downY;
    private long downTime;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenter.setColor(COLOR_CENTER);
        paintCenter.setTextSize(textSize);
        paintCenter.setTypeface(Typeface.DEFAULT_BOLD);
        paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuter.setColor(COLOR_OUT);
        paintOuter.setTextSize(textSize);
        paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDivider.setColor(COLOR_DIVIDER);
        // The divider is one density-independent pixel thick, and never thinner than 1 px.
        paintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));

        // Bound to the main looper, so messages posted from the fling thread are handled on the
        // thread that draws the view.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_INVALIDATE:
                        invalidate();
                        break;
                    case MSG_SETTLE:
                        // A finished fling snaps to the item nearest the current scroll.
                        settleTo(nearestItemScroll(totalScrollY));
                        break;
                    case MSG_SETTLE_STEP:
                        settleStep();
                        break;
                    default:
                        break;
                }
            }
        };
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * This wheel's own main-thread handler (not the window's), which InertiaTimerTask posts
     * MSG_INVALIDATE and MSG_SETTLE to.
     */
    @Override
    public Handler getHandler() {
        // Non-null even before the view is attached, since it is created in the constructor.
        return handler;
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows adapter's items, starting at the first; call setCurrentItem to start elsewhere.
     */
    public void setAdapter(WheelAdapter adapter) {
        // Drops any fling or settle in progress before the scroll origin is reset.
        cancelMotion();
        this.adapter = adapter;
        initPosition = 0;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Index of the item on the centre row (0 with no items).
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Example: initPosition 2, totalScrollY 130 and itemHeight 50 give an offset of round(2.6)
        // = 3, so item 5, clamped to the last item if there are fewer.
        int offset = itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0;
        return clamp(initPosition + offset, count);
    }

    /**
     * Puts item index (clamped to the items) on the centre row at once.
     */
    public void setCurrentItem(int index) {
        cancelMotion();
        // With no items the index becomes 0. The wheel is redrawn, but the listener is not called.
        initPosition = clamp(index, getItemsCount());
        totalScrollY = 0;
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    /**
     * Neither clamps the value nor redraws the view.
     */
    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return false;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    /**
     * Starts an inertial scroll with the fling's vertical velocity (px/s; positive moves towards
     * earlier items).
     */
    public void scrollBy(float velocityY) {
        // Stops the previous fling and any unfinished settle animation, so only one motion drives
        // totalScrollY.
        cancelFuture();
        handler.removeMessages(MSG_SETTLE_STEP);
        // The first step runs at once, and each next one starts FLING_PERIOD_MS after the previous
        // one ends.
        future = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, FLING_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops a running fling.
     */
    public void cancelFuture() {
        // Read once into a local, because the field is volatile and may be cleared meanwhile.
        // cancel(true) also interrupts a step that is running.
        ScheduledFuture<?> f = future;
        if (f != null && !f.isCancelled()) {
            f.cancel(true);
        }
        future = null;
    }

    private void cancelMotion() {
        cancelFuture();
        handler.removeMessages(MSG_INVALIDATE);
        handler.removeMessages(MSG_SETTLE);
        handler.removeMessages(MSG_SETTLE_STEP);
    }

    private static int clamp(int index, int count) {
        // With no items every index maps to 0. Otherwise, for example, with 10 items, 12 becomes 9
        // and -1 becomes 0.
        if (count <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    /** Scroll range that keeps the first and last items reachable. */
    private float minScroll() {
        // Example: initPosition 3, 10 items and itemHeight 100 allow scrolls from -300 (item 0) to
        // 600 (item 9).
        return -initPosition * itemHeight;
    }

    private float maxScroll() {
        return (getItemsCount() - 1 - initPosition) * itemHeight;
    }

    private float clampScroll(float scroll) {
        return Math.max(minScroll(), Math.min(scroll, maxScroll()));
    }

    private float nearestItemScroll(float scroll) {
        if (itemHeight <= 0) {
            return 0;
        }
        // Rounds to whole rows, then clamps: scroll 130 with itemHeight 50 gives 150, unless that
        // goes past an end.
        return clampScroll(Math.round(scroll / itemHeight) * itemHeight);
    }

    /**
     * Moves the wheel to target in a few steps, then reports the selection.
     */
    private void settleTo(float target) {
        // Stops a fling and any earlier settle, so only this animation moves the wheel. Its first
        // step runs on a later turn of the handler.
        cancelFuture();
        handler.removeMessages(MSG_SETTLE_STEP);
        settleTarget = target;
        handler.sendEmptyMessage(MSG_SETTLE_STEP);
    }

    private void settleStep() {
        float remaining = settleTarget - totalScrollY;
        // Finishes within 1 px of the target, or at once while the view has no item height.
        if (Math.abs(remaining) <= 1f || itemHeight <= 0) {
            int selected = getCurrentItem();
            // Rebase so the selected item is the origin of the next scroll.
            initPosition = selected;
            totalScrollY = 0;
            invalidate();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(selected);
            }
            return;
        }
        // Each step covers a quarter of the remaining distance, but at least 1 px. From 100 px
        // away the moves are 25, 18.75, 14.06 and so on, then 1 px steps until within 1 px.
        float step = remaining * 0.25f;
        if (Math.abs(step) < 1f) {
            step = remaining > 0 ? 1f : -1f;
        }
        totalScrollY += step;
        invalidate();
        handler.sendEmptyMessageDelayed(MSG_SETTLE_STEP, SETTLE_PERIOD_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An unsized or empty wheel falls back to View's default touch handling.
        if (getItemsCount() == 0 || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first. Its result for the up event decides whether the
        // code below also settles the wheel.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or settle, so the finger picks up the wheel where it
                // stands.
                cancelMotion();
                previousY = event.getRawY();
                downY = event.getY();
                downTime = event.getEventTime();
                dragged = false;
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Screen coordinates give the finger's real movement. Moving up gives a positive
                // dy, which scrolls towards later items, and the result is clamped at both ends.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                // The slop is measured from the down point, so small jitter still counts as a tap.
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                totalScrollY = clampScroll(totalScrollY + dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (flung) {
                    // When the detector handled the up, the wheel is not settled here.
                    break;
                }
                // A tap is an up within TAP_TIMEOUT_MS that never moved beyond the touch slop. A
                // cancel is never a tap.
                boolean tap = !dragged && event.getAction() == MotionEvent.ACTION_UP
                        && event.getEventTime() - downTime < TAP_TIMEOUT_MS;
                if (tap) {
                    // Rows above the centre are negative offsets, rows below positive.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // Example: height 500 and itemHeight 100 with a tap at y 420 give round(1.7) =
                    // 2, so the wheel moves two items towards later ones.
                    settleTo(nearestItemScroll(totalScrollY + rows * itemHeight));
                } else {
                    // A drag that ends without a fling snaps to the nearest item.
                    settleTo(nearestItemScroll(totalScrollY));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Runs the View click handling, including any OnClickListener, for taps and
                    // plain drags alike.
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Five rows, each twice the text height: text 32 px high gives 320 px plus padding.
        // resolveSize lets an exact or smaller parent limit win.
        int desiredHeight = (int) (textHeight * LINE_SPACING * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        // Wide enough for about four characters at the text size.
        int desiredWidth = (int) (textSize * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Read before itemHeight changes, because getCurrentItem uses the old height to find the
        // centred item.
        int selected = getCurrentItem();
        // The padded height is split into five rows: 500 px with no padding gives 100 px rows.
        itemHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) VISIBLE_ITEMS;
        // Keep the same item centred at the new size.
        initPosition = selected;
        totalScrollY = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the fling and drops queued messages, so nothing redraws or reports after detach.
        cancelMotion();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float scroll = totalScrollY;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // floor keeps rest in [0, itemHeight) for negative scrolls too. Scroll -30 with itemHeight
        // 50 gives whole -1 and rest 20, so first is initPosition - 1, drawn 20 px above the
        // centre.
        int whole = (int) Math.floor(scroll / itemHeight);
        float rest = scroll - whole * itemHeight;
        int first = initPosition + whole;
        // Rows -3 to +4 around first are drawn, covering the five visible rows plus the partly
        // visible ones that rest shifts in.
        int half = VISIBLE_ITEMS / 2 + 1;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = -half; i <= half + 1; i++) {
            int index = first + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float itemCenterY = centerY + i * itemHeight - rest;
            // The row within half an item of the centre gets the bold paint, matching
            // getCurrentItem's rounding.
            boolean centre = Math.abs(itemCenterY - centerY) < itemHeight / 2f;
            drawItem(canvas, textOf(adapter.getItem(index)), itemCenterY, centre ? paintCenter : paintOuter, availableWidth);
        }
        // The dividers mark the top and bottom edges of the centre row, across the full width
        // including padding.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, paintDivider);
        canvas.drawLine(0, bottom, getWidth(), bottom, paintDivider);
    }

    private void drawItem(Canvas canvas, String text, float itemCenterY, Paint paint, float availableWidth) {
        // The paints are shared by all rows, so the size is reset for each one; otherwise a shrunk
        // size would carry over.
        paint.setTextSize(textSize);
        float width = paint.measureText(text);
        if (width > availableWidth && width > 0) {
            // Shrink long items so they fit the column.
            paint.setTextSize(textSize * availableWidth / width);
            width = paint.measureText(text);
        }
        float x = getPaddingLeft() + (availableWidth - width) / 2f;
        // ascent is negative, so this baseline centres the text's ascent-to-descent box on
        // itemCenterY.
        float baseline = itemCenterY - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, x, baseline, paint);
    }

    private static String textOf(Object item) {
        // Picker data supplies its own label. Any other item goes through String.valueOf, which
        // gives "null" for null.
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }
}
