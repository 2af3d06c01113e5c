// Stand-in for the VideoView of the app's fork of MediaPlayer-Extended (net.protyposis.android,
// jcenter only). The decoder and GL renderer are not rebuilt: the view stays black, playback is the
// plain MediaPlayer's clock, and the listeners fire as playback moves.
package net.protyposis.android.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import net.protyposis.android.listener.OnCompletionListener;
import net.protyposis.android.listener.OnErrorListener;
import net.protyposis.android.listener.OnFrameChangeListener;
import net.protyposis.android.listener.OnInfoListener;
import net.protyposis.android.listener.OnPreparedListener;
import net.protyposis.android.listener.OnSeekCompleteListener;
import net.protyposis.android.listener.OnSeekListener;

/**
 * Frames tick every 40 ms while playing. Volume runs from 0 (mute) to 1000.
 */
public class VideoView extends View {

    private static final int FRAME_MS = 40;
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private int mVolume = 1000;
    private AudioDelegate mAudioDelegate;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnSeekListener mOnSeekListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnFrameChangeListener mOnFrameChangeListener;
    private OnCompletionListener mOnCompletionListener;

    private final Runnable mFrameTick = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = mPlayer;
            if (mp == null || !mp.isPlaying()) return;
            int position = mp.getCurrentPosition();
            // The value passed is the clock position at this tick, not the timestamp of a rendered
            // frame.
            if (mOnFrameChangeListener != null) mOnFrameChangeListener.onFrameChange(position);
            if (mp != mPlayer || !mp.isPlaying()) return;
            if (mp.getDuration() > 0 && position >= mp.getDuration()) {
                mp.pause();
                if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
            } else {
                mHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public VideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Opens the source on a worker thread; onPrepared or onError follows on the main thread.
     */
    public void setVideoPath(final String path) {
        stopPlayback();
        final MediaPlayer mp = new MediaPlayer();
        mPlayer = mp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean opened = mp.setDataSource(path);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mp != mPlayer) return;
                        if (opened) {
                            mPrepared = true;
                            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
                        } else if (mOnErrorListener == null || !mOnErrorListener.onError(mp, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
                        }
                    }
                });
            }
        }).start();
    }

    public void start() {
        if (!mPrepared || mPlayer.isPlaying()) return;
        mPlayer.start();
        mHandler.removeCallbacks(mFrameTick);
        mHandler.post(mFrameTick);
    }

    public void pause() {
        if (!mPrepared) return;
        mPlayer.pause();
        mHandler.removeCallbacks(mFrameTick);
    }

    public void stopPlayback() {
        mHandler.removeCallbacks(mFrameTick);
        mPlayer = null;
        mPrepared = false;
    }

    public void seekTo(int msec) {
        if (!mPrepared) return;
        MediaPlayer mp = mPlayer;
        if (mOnSeekListener != null) mOnSeekListener.onSeek(mp);
        mp.seekTo(msec);
        // Both seek callbacks fire synchronously inside seekTo, unlike a decoding player, which
        // reports seek completion later, once the seek is done.
        if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(mp);
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public int getVolume() {
        return mVolume;
    }

    public void setVolume(int volume) {
        // The value is only stored, since no audio is produced.
        mVolume = volume;
    }

    /**
     * Size and rotation of the picture inside the view; nothing is drawn by the stand-in.
     */
    public void viewport(int width, int height, int degree) {
    }

    public void setAudioDelegate(AudioDelegate audioDelegate) {
        mAudioDelegate = audioDelegate;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Info codes (3 rendering start, 700 lagging, 701/702 buffering) come from the decoder, so the
     * stand-in never sends any.
     */
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        mOnSeekListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnFrameChangeListener(OnFrameChangeListener listener) {
        mOnFrameChangeListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }
}
