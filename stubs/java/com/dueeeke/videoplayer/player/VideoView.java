// Stand-in for DKPlayer's VideoView (com.dueeeke.videoplayer, jcenter only). It plays through the
// player of the configured PlayerFactory (a PlainPlayer: no decoding, so no picture is drawn).
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoView extends FrameLayout {

    /**
     * DKPlayer's VideoView also has buffering states 6 and 7 that its player reports; this stub
     * defines neither and never enters them, so listeners only ever see -1 to 5.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    private final FrameLayout mPlayerContainer;
    private final List<OnVideoViewStateChangeListener> mListeners = new ArrayList<>();
    private BaseVideoController mVideoController;
    private PlainPlayer mPlayer;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mCurrentPlayState = STATE_IDLE;
    private boolean mIsFullScreen;
    private float mSpeed = 1f;
    private long mSeekOnPrepared;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayerContainer = new FrameLayout(context);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setVideoController(BaseVideoController controller) {
        mPlayerContainer.removeView(mVideoController);
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR) {
            mSeekOnPrepared = 0;
            startPlay();
        } else if (isInPlaybackState() && !mPlayer.isPlaying()) {
            mPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /**
     * First start: on mobile data, a network source waits for the controller's status view until
     * VideoViewManager allows mobile playback.
     */
    protected void startPlay() {
        if (mVideoController != null && mUrl != null && mUrl.startsWith("http")
                && !VideoViewManager.instance().playOnMobileNetwork() && isMobileNetwork()) {
            mVideoController.showStatusView();
            return;
        }
        if (mVideoController != null) mVideoController.hideStatusView();
        VideoViewManager.instance().setCurrent(this);
        if (mPlayer != null) mPlayer.release();
        PlayerFactory factory = VideoViewManager.getConfig().mPlayerFactory;
        final PlainPlayer player = factory != null ? factory.createPlayer(getContext()) : new PlainPlayer();
        mPlayer = player;
        player.setListener(new PlainPlayer.Listener() {
            @Override
            public void onPrepared() {
                setPlayState(STATE_PREPARED);
                if (mSeekOnPrepared > 0) player.seekTo(mSeekOnPrepared);
                player.start();
                setPlayState(STATE_PLAYING);
            }

            @Override
            public void onCompletion() {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }

            @Override
            public void onError() {
                setPlayState(STATE_ERROR);
            }
        });
        player.setDataSource(mUrl, mHeaders);
        player.setSpeed(mSpeed);
        player.prepareAsync();
        setPlayState(STATE_PREPARING);
    }

    private boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private boolean isInPlaybackState() {
        return mPlayer != null && mCurrentPlayState >= STATE_PREPARED && mCurrentPlayState <= STATE_PLAYBACK_COMPLETED;
    }

    public void pause() {
        if (isInPlaybackState() && mPlayer.isPlaying()) {
            mPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (isInPlaybackState() && !mPlayer.isPlaying() && mCurrentPlayState != STATE_PLAYBACK_COMPLETED) {
            mPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /**
     * Prepares the source again, from the start or from the current position.
     */
    public void replay(boolean resetPosition) {
        mSeekOnPrepared = resetPosition ? 0 : getCurrentPosition();
        startPlay();
    }

    public void release() {
        VideoViewManager.instance().remove(this);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mCurrentPlayState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    public void seekTo(long position) {
        if (isInPlaybackState()) mPlayer.seekTo(position);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPlayer != null) mPlayer.setSpeed(speed);
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    public long getDuration() {
        return isInPlaybackState() ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
    }

    public int getBufferedPercentage() {
        return mPlayer != null ? mPlayer.getBufferedPercentage() : 0;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Moves the player (picture and controller) onto the activity's decor view.
     */
    public void startFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (mIsFullScreen || activity == null) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        removeView(mPlayerContainer);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mPlayerContainer,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (!mIsFullScreen || activity == null) return;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(mPlayerContainer);
        mPlayerContainer.setBackground(null);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    /**
     * True when the press was used to leave full screen.
     */
    public boolean onBackPressed() {
        if (mIsFullScreen) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && activity != null) {
            onOrientationPortrait(activity);
        }
    }

    /**
     * The device turned to portrait: leaves full screen.
     */
    protected void onOrientationPortrait(Activity activity) {
        stopFullScreen();
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) mVideoController.setPlayState(playState);
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        if (mVideoController != null) mVideoController.setPlayerState(playerState);
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }
}
