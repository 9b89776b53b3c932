/*
 * Drives a fling on a WheelView as a repeating TimerTask. Each run shifts the wheel's total scroll
 * by a hundredth of the current velocity, cuts the velocity by 20 toward zero and posts
 * MSG_INVALIDATE. Once the speed falls to 20 or below, it cancels the future and posts MSG_SETTLE.
 * Velocity carries over between runs in mCurrentVelocityY. On a non-looping wheel, the first and
 * last items act as walls that stop the fling.
 */
package lanravia.wheelview;

import java.util.TimerTask;

/**
 * 惯性滚动  TimerTask
 */
public final class InertiaTimerTask extends TimerTask {
    private final float mFirstVelocityY;
    private final WheelView mWheelView;

    /**
     * Integer.MAX_VALUE marks a task that has not run yet; the first run swaps it for the clamped
     * fling velocity.
     */
    private float mCurrentVelocityY;

    public InertiaTimerTask(WheelView loopView, float velocityY) {
        super();
        this.mWheelView = loopView;
        this.mFirstVelocityY = velocityY;
        mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        // Clamping example: a fling of -3500 starts at -2000, while 800 is used as is.
        float clampedVelocity = 2000.0f;
        // first run: clamp the fling velocity to +/-2000
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            if (Math.abs(mFirstVelocityY) > clampedVelocity) {
                if (mFirstVelocityY > 0.0f)
                    clampedVelocity = 2000.0f;
                else {
                    clampedVelocity = -2000.0f;
                }
            } else {
                clampedVelocity = mFirstVelocityY;
            }
            mCurrentVelocityY = clampedVelocity;
        }
        // Stepping goes on while the speed is above 20; a 2000 start takes about 99 runs to decay.
        if ((Math.abs(mCurrentVelocityY) < 0.0F) || (Math.abs(mCurrentVelocityY) > 20.0f)) {
            // Truncates to whole pixels: a velocity of 150 moves 1 px, and anything under 100
            // moves nothing but still decays. A positive velocity lowers totalScrollY.
            int i = (int) (mCurrentVelocityY / 100.0f);
            this.mWheelView.setTotalScrollY(this.mWheelView.getTotalScrollY() - i);
            if (!this.mWheelView.isLoop()) {
                float itemHeight = this.mWheelView.getItemHeight();
                // Scroll limits are relative to the initial item. With itemHeight 50, initPosition
                // 2 and 10 items, top is -100 and bottom is 350.
                float top = (-this.mWheelView.getInitPosition()) * itemHeight;
                float bottom = ((this.mWheelView.getItemsCount() - 1) - this.mWheelView.getInitPosition()) * itemHeight;
                double totalScrollY = this.mWheelView.getTotalScrollY();
                double quarterItemHeight = itemHeight * 0.25D;
                // Within a quarter item of an edge, that edge is moved to the offset before this
                // step (current + i), so the check below snaps back to it.
                if (totalScrollY - quarterItemHeight < top)
                    top = this.mWheelView.getTotalScrollY() + i;
                else {
                    if (this.mWheelView.getTotalScrollY() + quarterItemHeight > bottom)
                        bottom = this.mWheelView.getTotalScrollY() + i;
                }
                // Hitting a wall sets the velocity to ±40; after the decay below it is ±20, so the
                // next run ends the fling.
                if (this.mWheelView.getTotalScrollY() <= top) {
                    mCurrentVelocityY = 40.0F;
                    this.mWheelView.setTotalScrollY((int) top);
                } else if (this.mWheelView.getTotalScrollY() >= bottom) {
                    this.mWheelView.setTotalScrollY((int) bottom);
                    mCurrentVelocityY = -40.0F;
                }
            }
            // Decay moves the velocity 20 closer to zero, from either sign.
            if (mCurrentVelocityY < 0.0F)
                mCurrentVelocityY = mCurrentVelocityY + 20.0F;
            else
                mCurrentVelocityY = mCurrentVelocityY - 20.0F;
            // MSG_INVALIDATE is sent after every step.
            this.mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_INVALIDATE);
            return;
        }
        // MSG_SETTLE is sent once, after the timer is cancelled.
        this.mWheelView.cancelFuture();
        this.mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_SETTLE);
    }
}
