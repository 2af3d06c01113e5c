// Plain player for the DKPlayer stand-in: stands in for the native (ijk) decoder, which is not
// rebuilt. It decodes nothing; it keeps a play clock over the source's duration.
package com.dueeeke.videoplayer.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Preparing reads the duration with MediaMetadataRetriever on a worker thread (0 when it cannot be
 * read; playback then never completes by itself). Callbacks arrive on the main thread.
 */
public class PlainPlayer {

    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mPlaying = false;
            if (mListener != null) mListener.onCompletion();
        }
    };
    private Listener mListener;
    private String mUrl;
    private Map<String, String> mHeaders;
    private long mDuration;
    private long mPosition;
    private long mStartedAt;
    private boolean mPlaying;
    private float mSpeed = 1f;
    private int mGeneration;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setDataSource(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void prepareAsync() {
        final int generation = ++mGeneration;
        final String url = mUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = readDuration(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mGeneration || mListener == null) return;
                        if (duration < 0) {
                            mListener.onError();
                        } else {
                            mDuration = duration;
                            mPosition = 0;
                            mListener.onPrepared();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * -1 when the source is missing, else its duration in ms (0 when unknown).
     */
    private long readDuration(String url) {
        boolean remote = url != null && url.contains("://");
        if (url == null || url.isEmpty() || (!remote && !new File(url).exists())) return -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (remote) {
                retriever.setDataSource(url, mHeaders != null ? mHeaders : new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            // A source that exists but cannot be read still prepares here, with duration 0, where
            // a decoding player would report an error instead.
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (mPlaying) return;
        if (mDuration > 0 && mPosition >= mDuration) mPosition = 0;
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
        scheduleCompletion();
    }

    public void pause() {
        if (!mPlaying) return;
        mPosition = getCurrentPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mComplete);
    }

    public void seekTo(long position) {
        mPosition = Math.max(0, mDuration > 0 ? Math.min(position, mDuration) : position);
        mStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void setSpeed(float speed) {
        mPosition = getCurrentPosition();
        mStartedAt = SystemClock.uptimeMillis();
        mSpeed = speed;
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mComplete);
        if (mPlaying && mDuration > 0) {
            mHandler.postDelayed(mComplete, (long) ((mDuration - mPosition) / mSpeed));
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getCurrentPosition() {
        if (!mPlaying) return mPosition;
        long position = mPosition + (long) ((SystemClock.uptimeMillis() - mStartedAt) * mSpeed);
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * Nothing is streamed, so the whole source counts as buffered.
     */
    public int getBufferedPercentage() {
        return 100;
    }

    public void release() {
        mGeneration++;
        mPlaying = false;
        mHandler.removeCallbacks(mComplete);
        mListener = null;
    }
}
