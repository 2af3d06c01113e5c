/*
 * Plays a sequence of drawables on an ImageView by swapping its image on the main thread at a
 * fixed interval. The lazily created singleton keeps the frames resource, rate and loop flag from
 * the last setResId call. createProgressDialogAnim reads the resource ids and returns a new
 * FramesSequenceAnimation, whose start and stop drive a Runnable that posts itself again on each
 * tick.
 */
package net.sytavex.qa.utils;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Frame-by-frame animation of an ImageView from an array resource of drawables, at a given frame
 * rate; setResId chooses the frames for the next createProgressDialogAnim.
 */
public class AnimationsContainer {
    private static AnimationsContainer instance;

    private int resId;
    private int fps;
    private boolean isLoop;

    private AnimationsContainer() {
    }

    public static AnimationsContainer getInstance() {
        if (instance == null) {
            instance = new AnimationsContainer();
        }
        return instance;
    }

    public void setResId(int resId, int fps, boolean isLoop) {
        this.resId = resId;
        this.fps = fps;
        this.isLoop = isLoop;
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView, getData(imageView, resId), fps, isLoop);
    }

    private static int[] getData(ImageView imageView, int resId) {
        // Collects each entry's drawable id; an entry that is not a resource gives 0.
        TypedArray array = imageView.getResources().obtainTypedArray(resId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return frames;
    }

    public static class FramesSequenceAnimation {
        private final int[] frames;
        private final long delayMillis;
        private final boolean isLoop;
        private final SoftReference<ImageView> softReferenceImageView;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int index = -1;
        private boolean shouldRun;
        private boolean isRunning;

        FramesSequenceAnimation(ImageView imageView, int[] frames, int fps, boolean isLoop) {
            this.frames = frames;
            // Integer division: 12 fps gives 1000/12 = 83 ms per frame, and fps 0 or less is
            // clamped to 1, giving 1000 ms.
            this.delayMillis = 1000 / Math.max(fps, 1);
            this.isLoop = isLoop;
            // Held softly so the animation does not keep a strong hold on the view.
            this.softReferenceImageView = new SoftReference<>(imageView);
            if (frames.length > 0) {
                // Shows the first frame at once so the view is not blank before start.
                imageView.setImageResource(frames[0]);
            }
        }

        /**
         * With 3 frames and no loop, calls return frames 0, 1 and 2, then frame 2 again while
         * shouldRun is cleared and index reset to -1, so a later start replays from frame 0.
         */
        private int getNext() {
            index++;
            if (index >= frames.length) {
                if (!isLoop) {
                    shouldRun = false;
                    index = -1;
                    return frames[frames.length - 1];
                }
                index = 0;
            }
            return frames[index];
        }

        public synchronized void start() {
            shouldRun = true;
            // shouldRun is set before this check, so starting a running animation just keeps it
            // going; with no frames, nothing is posted.
            if (isRunning || frames.length == 0) {
                return;
            }
            isRunning = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = softReferenceImageView.get();
                    // The tick chain ends once stop was called or the view has been collected.
                    if (!shouldRun || imageView == null) {
                        isRunning = false;
                        return;
                    }
                    int frame = getNext();
                    imageView.setImageResource(frame);
                    // getNext may have cleared shouldRun at the end of a non-looping run, so the
                    // last frame stays and no further tick is posted.
                    if (shouldRun) {
                        handler.postDelayed(this, delayMillis);
                    } else {
                        isRunning = false;
                    }
                }
            });
        }

        public synchronized void stop() {
            shouldRun = false;
            isRunning = false;
            // Removing every callback drops the pending tick, so the Runnable does not run again
            // after stop.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
