/*
 * Captures a view as a series of bitmap frames on a background thread and hands each one to a
 * delegate. startCaptureView stores the view, raises the loop flag and starts the thread; each
 * pass draws the view into a new bitmap, stamps it relative to the start time and paces itself
 * toward one frame per 62 ms. stopCapture lowers the flag and waits for the thread. mDelegate has
 * to be set before starting.
 */
package wkb.core2.recorderutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewCapture {
    public ViewCaptureDelegate mDelegate;

    private Thread mThread;                   // 抓屏Thread

    private View mRecordView;
    private boolean mPause = false;                 // True if paused
    /**
     * Loop flag checked by the capture thread on each pass; stopCapture clears it to end the loop.
     */
    private boolean mCapture;

    private long mStartTime;


    public void setPause(boolean pause) {
        mPause = pause;
    }

    public void setStartTime(long time) {
        mStartTime = time;
    }

    /**
     * Construct the view capture instance.
     */
    public ViewCapture() {
    }


    /**
     * Fire up the view capture
     */
    public void startCaptureView(final View view) {
        mRecordView = view;
        mCapture = true;

        //Create and start the thread on which capture will happen
        mPause = false;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mCapture) {

                    if (mPause){
                        try {
                            Thread.sleep(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    long timestamp1 = System.nanoTime();

                    // FPS 控制，15帧，毫秒单位为62
                    Bitmap frameBmp = getMagicDrawingCache(mRecordView);

                    // A null bitmap skips the rest of the pass, including the pacing sleep, so the
                    // next attempt follows at once.
                    if (frameBmp == null) continue;

                    long timestamp2 = System.nanoTime();

                    //Construct a new VideoFrame which we'll ship off to our delegate
                    VideoFrame newFrame = new VideoFrame();
                    newFrame.mBitmap = frameBmp;
                    // Measured in nanoseconds after drawing completes, relative to whatever
                    // setStartTime last stored.
                    newFrame.mPresentationTime = timestamp2 - mStartTime;

                    //Send it to the delegate
                    mDelegate.viewFrameCaptured(newFrame);

                    // Sleep FPS
                    long delay = 62 - (timestamp2 - timestamp1) / 1000000;
                    // The delay is 62 ms minus the drawing time in whole milliseconds, measured
                    // from timestamp1 to timestamp2. A 20 ms draw gives a 42 ms sleep; a draw of
                    // 62 ms or more gives none.
                    if (delay > 0) {
                        try {
                            Thread.sleep(delay);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        mThread.start();
    }

    /**
     * Stop capturing the view.
     */
    void stopCapture() {
        // Stop the capture
        mCapture = false;

        //Stop the capture thread
        if (mThread != null) {
            try {
                // Blocks until the current pass ends, which may include up to 62 ms of sleep. The
                // field is then cleared so a later start makes a new thread.
                mThread.join();
            } catch (Exception e) {
            }
            mThread = null;
        }
    }

    /**
     * Copies the drawing cache into a new bitmap, enabling the cache only for the copy. Any
     * exception, such as from a null cache, yields null.
     */
    public Bitmap getViewBitmap(View vv) {
        Bitmap bmp = null;
        try {
            vv.setDrawingCacheEnabled(true);
            Bitmap cacheBmp = vv.getDrawingCache();
            bmp = Bitmap.createBitmap(cacheBmp);
            vv.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            bmp = null;
        }

        return bmp;
    }

    private Bitmap getMagicDrawingCache(View view) {

        Bitmap bitmap = null;
        int w = view.getWidth();
        int h = view.getHeight();

        try {
            // A zero width or height makes createBitmap throw, which is caught below so null is
            // returned.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }
}
