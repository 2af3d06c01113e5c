package wkb.core2.listener;

import android.os.Handler;
import android.os.Looper;

/**
 * Fires onAutoStop on the main thread once the given time has passed after a touch-up with no
 * new touch-down in between; a touch-down cancels the pending stop.
 */
public abstract class OnDrawingListener {

    private final int timeout;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mAutoStopRunnable = new Runnable() {
        @Override
        public void run() {
            onAutoStop();
        }
    };

    public OnDrawingListener(int timeout) {
        this.timeout = timeout;
    }

    public void onTouchDown() {
        mHandler.removeCallbacks(mAutoStopRunnable);
    }

    public void onTouchUp() {
        mHandler.removeCallbacks(mAutoStopRunnable);
        mHandler.postDelayed(mAutoStopRunnable, timeout);
    }

    public abstract void onAutoStop();
}
