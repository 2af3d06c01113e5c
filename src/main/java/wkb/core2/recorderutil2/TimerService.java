/*
 * Supplies a recording clock in nanoseconds that leaves out paused time. getTimeNs is the only
 * method that updates the value getDuration returns.
 */
package wkb.core2.recorderutil2;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimerService {

    private long startTime;
    private long totalOffset;
    private long lastPauseTime;

    private AtomicBoolean pause;
    private AtomicBoolean isRunning;


    public TimerService() {
        pause = new AtomicBoolean(false);
        isRunning = new AtomicBoolean(false);
    }


    public void start() {
        if (isRunning.get()) {
            return;
        }
        isRunning.set(true);
        pause.set(false);
        lastPauseTime = 0;
        totalOffset = 0;
        startTime = getTime();
        lastTime =0;
    }

    public void pause() {
        if (!isRunning.get() || pause.get()) {
            return;
        }
        pause.set(true);
        lastPauseTime = getTime();
    }

    public void contine() {
        if (!isRunning.get() || !pause.get()) {
            return;
        }
        // Adds the paused span to the offset. For example, pausing at 12 s and resuming at 15 s
        // adds 3 s, so a read at 16 s after a start at 10 s gives 16 − 3 − 10 = 3 s.
        totalOffset += getTime() - lastPauseTime;
        pause.set(false);
    }

    public void stop() {
        if (!isRunning.get()) {
            return;
        }
        isRunning.set(false);
        pause.set(false);
        lastPauseTime = 0;
        totalOffset = 0;
    }

    public long getTime() {
        return System.nanoTime();
    }

    long lastTime = 0;

    public long getDuration() {
        return lastTime;
    }

    /**
     * Returns -1 when not running, and the frozen last value while paused, so timestamps do not
     * advance during a pause.
     */
    public synchronized long getTimeNs() {
        if (!isRunning.get()) {
            return -1;
        }

        if (pause.get()) {
            return lastTime;
        }

        lastTime = getTime() - totalOffset - startTime;
        return lastTime;
    }

}
