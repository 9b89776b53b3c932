/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a ViewGroup
 * hosting one content child (a list). Pulling down while the content is at its top starts a
 * refresh; pulling up while it is at its bottom starts a load-more. While pulled, the content
 * follows the finger at half speed; released past the trigger distance, the matching listener is
 * called and the layout stays refreshing / loading until finishRefresh() / finishLoadMore().
 * Load-more is off until enabled, or until a load-more listener is set (unless it was set off by
 * hand), and is blocked after setNoMoreData(true) until a refresh finishes.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pulls move only the content view through translationY and snap it back to zero on release. The
 * real SmartRefreshLayout shows a header or footer indicator, animates the return and keeps the
 * header open while refreshing. Here nothing stays visible between the listener call and
 * finishRefresh or finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    /** Content offset, in dp, at which a release starts the refresh or load-more. */
    private static final int TRIGGER_DP = 50;
    /** Largest content offset while pulling, in dp. */
    private static final int MAX_OFFSET_DP = 150;

    private final int mTouchSlop;
    private final float mTriggerOffset;
    private final float mMaxOffset;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;
    private int mState = STATE_NONE;

    private float mDownY;
    private int mPull = PULL_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to ViewGroup. The real layout reads its own srl attributes from
     * XML, such as the enable-refresh and enable-load-more flags, but this stub reads none, so
     * those flags must be set in code.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mTriggerOffset = TRIGGER_DP * density;
        mMaxOffset = MAX_OFFSET_DP * density;
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    /** Ends a running refresh; the new first page may have more after it, so no-more-data is reset. */
    @Override
    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mNoMoreData = false;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
        }
        return this;
    }

    // ---- gestures ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_NONE) {
                    float dy = event.getY() - mDownY;
                    if (dy > mTouchSlop && canStartRefresh()) {
                        mPull = PULL_DOWN;
                    } else if (dy < -mTouchSlop && canStartLoadMore()) {
                        mPull = PULL_UP;
                    }
                    if (mPull != PULL_NONE) {
                        // The gesture is ours from now on: the content's own touch handling ends.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPull != PULL_NONE) {
                    moveContent(pullOffset(event.getY()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPull != PULL_NONE) {
                    float offset = Math.abs(pullOffset(event.getY()));
                    int pull = mPull;
                    mPull = PULL_NONE;
                    moveContent(0);
                    if (offset >= mTriggerOffset) {
                        if (pull == PULL_DOWN) {
                            startRefresh();
                        } else {
                            startLoadMore();
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mPull != PULL_NONE) {
                    mPull = PULL_NONE;
                    moveContent(0);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** Content offset for the finger at y: half the pull, kept on the pull's side and capped. */
    private float pullOffset(float y) {
        float offset = (y - mDownY) / 2f;
        if (mPull == PULL_DOWN) {
            return Math.max(0f, Math.min(offset, mMaxOffset));
        }
        return Math.min(0f, Math.max(offset, -mMaxOffset));
    }

    private void moveContent(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private boolean canStartRefresh() {
        View content = getContent();
        return mEnableRefresh && mState == STATE_NONE
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canStartLoadMore() {
        View content = getContent();
        return mEnableLoadMore && !mNoMoreData && mState == STATE_NONE
                && (content == null || !content.canScrollVertically(1));
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /**
     * Only the first child is used, and it is taken as the content. The real layout treats extra
     * children as header and footer, while here any later child is never measured, laid out or
     * moved.
     */
    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    // ---- layout: one content child, with padding and margins ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width += content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height += content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
