/*
 * Counts elapsed time in one-second steps and reports the running total. A single-thread scheduled
 * executor runs timerTask every second. The task posts an empty message to a Handler unless the
 * timer is paused. The Handler adds GAP_TIME milliseconds to time and passes the total to onTick,
 * so time changes only on the Handler's thread. destroy ends scheduling, and after it start
 * returns at once.
 */
package net.sytavex.record.util;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 计时
 */

public class TimingUtil {

    private static final int GAP_TIME = 1000;
    /**
     * Total elapsed milliseconds; it is cleared only by reset and by the first start.
     */
    private long time = 0;
    private Handler handler;
    private TimerTask timerTask;
    private OnTimingListener onTimingListener;
    private boolean isPause = false, isStarted = false;
    private ScheduledExecutorService scheduledExecutorService;

    public void setOnTimingListener(OnTimingListener onTimingListener) {
        this.onTimingListener = onTimingListener;
    }

    public TimingUtil() {

        if (scheduledExecutorService == null) {
            scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        }

        // The Handler binds to the Looper of the constructing thread, so that thread must have one
        // and onTick is called on it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                time += GAP_TIME;
                if (onTimingListener != null) {
                    onTimingListener.onTick(time);
                }
            }
        };

        // Runs on the executor thread. Copying handler to a local makes the null check and the
        // send use the same reference even if destroy clears the field in between.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Handler h = handler;
                // Ticks that fall during a pause are dropped, not queued. A timer paused at 3000
                // ms and resumed five seconds later goes on from 3000 ms.
                if (!isPause && h != null) {
                    h.sendEmptyMessage(0);
                }
            }
        };
    }

    public void reset() {
        time = 0;
    }

    public long getTime(){
        return time;
    }

    /**
     * The first call resets time and schedules with a one-second initial delay, so the first tick
     * arrives after a second. Later calls only clear the pause flag, and time keeps accumulating.
     */
    public void start() {
        if (scheduledExecutorService == null || timerTask == null) {
            return;
        }
        //可能是暂停后手动点击的开始
        if (isStarted) {
            isPause = false;
        } else {
            reset();
            // Scheduled only once per instance, guarded by isStarted, so later start calls cannot
            // add a second repeating task.
            scheduledExecutorService.scheduleAtFixedRate(timerTask, 1, 1, TimeUnit.SECONDS);
            isStarted = true;
        }
    }

    public void pause() {
        isPause = true;
    }

    /**
     * Shutting down the executor stops further periodic runs, and clearing handler makes any run
     * already in progress skip its send. time keeps its last value for getTime.
     */
    public void destroy() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        timerTask = null;
        scheduledExecutorService = null;
        handler = null;
    }

    public interface OnTimingListener {
        void onTick(long ts);
    }

}
