// Stand-in for the MediaPlayer of the app's fork of MediaPlayer-Extended (net.protyposis.android,
// jcenter only). A plain player: no decoding, a play clock over the source's duration.
package net.protyposis.android.mediaplayer;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import java.io.File;
import java.util.HashMap;

/**
 * Size and duration come from MediaMetadataRetriever (0 when they cannot be read).
 */
public class MediaPlayer {

    private int mVideoWidth;
    private int mVideoHeight;
    private int mDuration;
    private int mPosition;
    private long mStartedAt;
    private boolean mPlaying;

    /**
     * Reads the source's metadata; false when the source is missing.
     */
    boolean setDataSource(String path) {
        boolean remote = path != null && path.contains("://");
        if (path == null || (!remote && !new File(path).exists())) return false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (remote) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            mDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mVideoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mVideoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Returns true even when the retriever threw and width, height and duration stayed 0,
        // unlike a decoding player, which would fail to open such a source.
        return true;
    }

    private static int parse(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    void start() {
        if (mPlaying) return;
        if (mDuration > 0 && mPosition >= mDuration) mPosition = 0;
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
    }

    void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    void seekTo(int msec) {
        mPosition = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mStartedAt = SystemClock.uptimeMillis();
    }

    boolean isPlaying() {
        return mPlaying;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getCurrentPosition() {
        if (!mPlaying) return mPosition;
        // The position is elapsed clock time since start, not decoded frames, so it advances with
        // no media read.
        int position = mPosition + (int) (SystemClock.uptimeMillis() - mStartedAt);
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }
}
