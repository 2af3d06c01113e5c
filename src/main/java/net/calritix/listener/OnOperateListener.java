package net.calritix.listener;

import android.os.Handler;
import android.os.Looper;

/**
 * Idle timer: onOperate marks activity and restarts the count, and onNoOperate fires on the main
 * thread when the given time passes with no further activity.
 */
public abstract class OnOperateListener {

    private final int timeout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNoOperateRunnable = new Runnable() {
        @Override
        public void run() {
            onNoOperate();
        }
    };

    public OnOperateListener(int timeout) {
        this.timeout = timeout;
    }

    public void onOperate() {
        mHandler.removeCallbacks(mNoOperateRunnable);
        mHandler.postDelayed(mNoOperateRunnable, timeout);
    }

    public abstract void onNoOperate();
}
