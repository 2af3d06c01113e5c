/*
 * Measures one video session as two durations: total time from start to end, and time spent
 * actually playing. It then hands both to subclass hooks. start() closes any open session, clears
 * the counters and calls recordStart. pause() and resume() add each playing interval to watchTime,
 * and complete() closes the session and calls recordComplete. The guards let only START to PAUSE,
 * PAUSE to RESUME, and START, PAUSE or RESUME to COMPLETE take effect; other calls do nothing.
 */
package net.sytavex.media.helper;

import timber.log.Timber;

public abstract class BaseVideoPlayRecordHepler {
  private static final String TAG = "BaseVideoPlayRecordHepler";
  private long startTime = 0;
  private long resumeTime = 0;
  private long endTime = 0;
  private long learnTime = 0;
  private long watchTime = 0;

  private static final int STATE_START = 0x0;
  private static final int STATE_PAUSE = 0x1;
  private static final int STATE_RESUME = 0x2;
  private static final int STATE_COMPLETE = 0x3;
  /**
   * Starting in COMPLETE means the first start() has no earlier session to close.
   */
  private int currentState = STATE_COMPLETE;

  public void start() {
    // A session still open is reported before the new one begins; complete(0, false) reaches
    // recordComplete with isNotNormal true and position 0.
    if (currentState != STATE_COMPLETE) {
      complete(0, false);
      currentState = STATE_COMPLETE;
    }

    // Clears counters before recordStart runs; subclasses also drop their server record here, so
    // recordStart fills a fresh one.
    resetAll();

    recordStart();

    // Both equal, so the first playing interval counts from the session start.
    startTime = resumeTime = System.currentTimeMillis();
    Timber.i("starttime" + startTime + "===resumetime" + resumeTime);
    currentState = STATE_START;

  }

  public void complete(long curTime, boolean isNormal) {
    if (currentState != STATE_COMPLETE) {
      endTime = System.currentTimeMillis();

      // A paused session adds nothing here, since pause() already counted up to the pause.
      // Example: start 0s, pause 10s, resume 15s, complete 30s gives watchTime 25s and learnTime
      // 30s.
      if (currentState == STATE_RESUME || currentState == STATE_START) {
        watchTime += endTime - resumeTime;
      }

      learnTime = endTime - startTime;
      Timber.i("starttime" + startTime + "===resumetime" + resumeTime + "===endtime" + endTime
          + "===learnTime" + learnTime + "===watchTime" + watchTime);
      recordComplete(watchTime, learnTime, curTime, !isNormal);
      currentState = STATE_COMPLETE;
    } else {
      // Completing with no open session only zeroes the counters; nothing is reported.
      resetAll();
    }
  }

  public void pause() {
    // Ignored unless playing, so one interval can't be added twice.
    if (currentState != STATE_START && currentState != STATE_RESUME) return;
    watchTime += System.currentTimeMillis() - resumeTime;//正常观看时间
    currentState = STATE_PAUSE;
    Timber.i("watchTime" + watchTime + "===learnTime" + (System.currentTimeMillis() - startTime));
  }

  public void resume() {
    // Only a paused session can resume; resumeTime then marks the next interval's start.
    if (currentState != STATE_PAUSE) return;
    resumeTime = System.currentTimeMillis();
    currentState = STATE_RESUME;
    Timber.i("watchTime" + watchTime + "===learnTime" + (System.currentTimeMillis() - startTime));
  }

  protected void resetAll() {
    currentState = STATE_COMPLETE;
    startTime = 0;
    resumeTime = 0;
    endTime = 0;
    learnTime = 0;
    watchTime = 0;
  }

  protected abstract void recordStart();

  /**
   * Lengths are milliseconds; currentTime is whatever the caller passed to complete(); isNotNormal
   * is the inverse of complete()'s isNormal.
   */
  protected abstract void recordComplete(long watchLength, long learnLength, long currentTime,
      boolean isNotNormal);
}
