// Stand-in for DKPlayer's BaseVideoController (com.dueeeke.videoplayer, jcenter only).
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.Locale;

/**
 * Controls laid over a VideoView. The constructor inflates getLayoutId() in initView(); the
 * VideoView reports its states through setPlayState/setPlayerState.
 */
public abstract class BaseVideoController extends FrameLayout {

    protected View mControllerView;
    protected VideoView mMediaPlayer;
    protected int mCurrentPlayState;
    protected boolean mIsDragging;
    protected boolean mShowing;

    /**
     * Refreshes the progress once a second while playing.
     */
    protected final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int position = setProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    protected final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
    }

    public void setMediaPlayer(VideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }

    public void setPlayerState(int playerState) {
    }

    /**
     * Asked to show the mobile-network warning; playback waits until it is accepted.
     */
    public void showStatusView() {
    }

    public void hideStatusView() {
    }

    /**
     * Updates the progress views; returns the position in ms.
     */
    protected int setProgress() {
        return 0;
    }

    protected void doPauseResume() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    /**
     * Shows the controls, hidden again after 4 s.
     */
    public void show() {
        mShowing = true;
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, 4000);
    }

    public void hide() {
        mShowing = false;
        removeCallbacks(mFadeOut);
    }

    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
