// Stand-in for DKPlayer's StandardVideoController (com.dueeeke.videocontroller, jcenter only), in
// the app's modified form: its layout also carries the playback-speed label tv_spend.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;

/**
 * Title bar, play/pause, seek bar with times, speed label, full-screen and lock buttons, a
 * replay/exit overlay at the end and the mobile-network notice. Tapping the video toggles the
 * bars.
 */
public class StandardVideoController extends BaseVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected LinearLayout mTopContainer;
    protected LinearLayout mBottomContainer;
    protected ImageView mFullScreenButton;
    protected ImageView mLockButton;
    protected ImageView mPlayButton;
    protected TextView mTitle;
    protected TextView mCurrTime;
    protected TextView mTotalTime;
    protected SeekBar mVideoProgress;
    protected View mCompleteContainer;
    protected View mLoading;
    protected View mStatusView;
    protected boolean mIsLocked;

    public StandardVideoController(Context context) {
        super(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_standard_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mTopContainer = findViewById(R.id.top_container);
        mBottomContainer = findViewById(R.id.bottom_container);
        mFullScreenButton = findViewById(R.id.fullscreen);
        mLockButton = findViewById(R.id.lock);
        mPlayButton = findViewById(R.id.iv_play);
        mTitle = findViewById(R.id.title);
        mCurrTime = findViewById(R.id.curr_time);
        mTotalTime = findViewById(R.id.total_time);
        mVideoProgress = findViewById(R.id.seekBar);
        mCompleteContainer = findViewById(R.id.complete_container);
        mLoading = findViewById(R.id.loading);
        mStatusView = findViewById(R.id.status_view);
        for (int id : new int[]{R.id.fullscreen, R.id.lock, R.id.iv_play, R.id.iv_replay, R.id.back, R.id.stop_fullscreen}) {
            findViewById(id).setOnClickListener(this);
        }
        mVideoProgress.setOnSeekBarChangeListener(this);
        mStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                hideStatusView();
                mMediaPlayer.start();
            }
        });
        // A plain click toggles the bars here; the library's controller extends
        // GestureVideoController, so there a single tap does this and swipes change brightness,
        // volume and position, none of which exist in this stub.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowing) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            if (mMediaPlayer.isFullScreen()) {
                mMediaPlayer.stopFullScreen();
            } else {
                mMediaPlayer.startFullScreen();
            }
        } else if (id == R.id.lock) {
            doLockUnlock();
        } else if (id == R.id.iv_play) {
            doPauseResume();
        } else if (id == R.id.iv_replay) {
            mMediaPlayer.replay(true);
        } else if (id == R.id.back || id == R.id.stop_fullscreen) {
            mMediaPlayer.stopFullScreen();
        }
    }

    /**
     * While locked only the lock button answers; the bars stay hidden.
     */
    protected void doLockUnlock() {
        mIsLocked = !mIsLocked;
        mLockButton.setImageResource(mIsLocked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
        show();
    }

    @Override
    public void show() {
        super.show();
        updateBars();
    }

    @Override
    public void hide() {
        super.hide();
        updateBars();
    }

    private void updateBars() {
        int bars = mShowing && !mIsLocked ? VISIBLE : GONE;
        mTopContainer.setVisibility(bars);
        mBottomContainer.setVisibility(bars);
        boolean fullScreen = mMediaPlayer != null && mMediaPlayer.isFullScreen();
        mLockButton.setVisibility(mShowing && fullScreen ? VISIBLE : GONE);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Only preparing shows the spinner here; the library's controller also shows it while
        // buffering.
        mLoading.setVisibility(playState == VideoView.STATE_PREPARING ? VISIBLE : GONE);
        mCompleteContainer.setVisibility(playState == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
        mPlayButton.setImageResource(playState == VideoView.STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (playState == VideoView.STATE_PLAYING) {
            post(mShowProgress);
            show();
        } else {
            removeCallbacks(mShowProgress);
        }
        if (playState == VideoView.STATE_IDLE) {
            mVideoProgress.setProgress(0);
            mCurrTime.setText(stringForTime(0));
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        mFullScreenButton.setSelected(playerState == VideoView.PLAYER_FULL_SCREEN);
        if (playerState == VideoView.PLAYER_NORMAL) {
            mIsLocked = false;
            mLockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
        }
        updateBars();
    }

    @Override
    public void showStatusView() {
        mStatusView.setVisibility(VISIBLE);
    }

    @Override
    public void hideStatusView() {
        mStatusView.setVisibility(GONE);
    }

    @Override
    protected int setProgress() {
        if (mMediaPlayer == null || mIsDragging) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        mVideoProgress.setEnabled(duration > 0);
        if (duration > 0) {
            mVideoProgress.setProgress((int) (1.0 * position / duration * mVideoProgress.getMax()));
        }
        mVideoProgress.setSecondaryProgress(mMediaPlayer.getBufferedPercentage() * mVideoProgress.getMax() / 100);
        mTotalTime.setText(stringForTime(duration));
        mCurrTime.setText(stringForTime(position));
        return position;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mCurrTime.setText(stringForTime((int) (mMediaPlayer.getDuration() * progress / seekBar.getMax())));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mMediaPlayer.seekTo(mMediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
        mIsDragging = false;
        post(mShowProgress);
        show();
    }
}
