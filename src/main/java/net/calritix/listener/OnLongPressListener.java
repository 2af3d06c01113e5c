/*
 * Detects a long press from touch coordinates that the owner forwards by hand: onTouchDown
 * schedules onLongPress after the timeout, and moving farther than the slop from the down point or
 * lifting the finger cancels it. The no-argument Handler binds to the Looper of the thread that
 * builds the listener, so onLongPress runs on that thread.
 */
package net.calritix.listener;

import android.os.Handler;

import net.calritix.common.DisplayUtil;

/**
 * 自定义长按监听器,按压时间和对应的回调函数需手动调用
 */

public abstract class OnLongPressListener {

    private final int TOUCH_SLOP = 26;

    private float lastTouchX, lastTouchY;

    private int TIMEOUT = 250;//长按的延迟时间

    private Handler mHandler = new Handler();

    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            onLongPress(lastTouchX, lastTouchY);
        }
    };

    public OnLongPressListener() {

    }

    /**
     * Takes effect from the next onTouchDown; a press already scheduled keeps its delay.
     */
    public void setTimeout(int timeout) {
        TIMEOUT = timeout;
    }

    public void onTouchDown(float x, float y) {
        lastTouchX = x;
        lastTouchY = y;
        mHandler.postDelayed(mLongPressRunnable, TIMEOUT);
    }

    public void onTouchMove(float x, float y) {
        // Distance is measured from the down point, not from the previous move event.
        if (DisplayUtil.distance(lastTouchX, lastTouchY, x, y) > TOUCH_SLOP) {
            mHandler.removeCallbacks(mLongPressRunnable);
        }
    }

    public void onTouchUp(float x, float y) {
        mHandler.removeCallbacks(mLongPressRunnable);
    }

    public abstract void onLongPress(float x, float y);

}
