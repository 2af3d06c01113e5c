package wkb.core2.listener;

import android.os.Handler;

import wkb.core2.util.DisplayUtil;

/**
 * Counts taps and fires both callbacks once at least mClickTimes taps land within the time window
 * and the last tap is under TOUCH_SLOP from the first. After that it fires again on every further
 * tap until the reset runs.
 */
public abstract class OnContinuousClickListener {
    private final int TOUCH_SLOP = 15;
    private Handler mHandler;
    private Runnable mContinuousClickRunnable;
    private int mClickedTimes;
    private int mClickTimes;
    private int TIMEOUT = 1000;
    private long firstClickedTime;
    private float firstX,firstY;
    private float lastX,lastY;
    private long mTimeNs = 700000000;//700ms

    public OnContinuousClickListener(int clickTimes){
        mClickTimes = clickTimes;
        mClickedTimes = 0;
        mHandler = new Handler();
        mContinuousClickRunnable = new Runnable() {
            @Override
            public void run() {
                mClickedTimes = 0;
            }
        };
    }
    /**
     *
     * @param clickTimes 点击次数
     * @param timeout 总的超时时间ms
     */
    public OnContinuousClickListener(int clickTimes,int timeout){
        this(clickTimes);
        TIMEOUT = timeout;
        // Converts milliseconds to nanoseconds, e.g. 700 ms gives 700,000,000 ns. The product is
        // a long, so any int timeout fits.
        mTimeNs = timeout*1000L*1000L;
    }
    public abstract void onContinuousClick(int clickTimes);
    public abstract void onContinuousClick(float x,float y);

    public void onTouchDown() {
        if (mClickedTimes == 0) {
            // 重置
            mHandler.postDelayed(mContinuousClickRunnable, TIMEOUT);
            firstClickedTime = System.nanoTime();
        }
        mClickedTimes++;
        if (mClickedTimes>=mClickTimes
            &&(System.nanoTime() - firstClickedTime)<mTimeNs
            &&DisplayUtil.distance(firstX,firstY,lastX,lastY)<TOUCH_SLOP) {  // 连续点击

            onContinuousClick(mClickTimes);
            onContinuousClick(lastX, lastY);
        }
    }
    public void onTouchDown(float x,float y) {
        // The first tap sets the anchor. Every tap moves the last position, which is then
        // compared against the anchor.
        if(mClickedTimes==0){
            firstX=x;
            firstY=y;
        }
        lastX=x;
        lastY=y;
        onTouchDown();
    }
}
