// Stand-in for DKPlayer's VideoViewManager (com.dueeeke.videoplayer, jcenter only).
package com.dueeeke.videoplayer.player;

/**
 * Holds the global config and the one VideoView that is playing: starting another VideoView
 * releases the previous one.
 */
public class VideoViewManager {

    private static VideoViewConfig sConfig;
    private static final VideoViewManager sInstance = new VideoViewManager();

    private VideoView mCurrent;
    private boolean mPlayOnMobileNetwork;

    public static void setConfig(VideoViewConfig config) {
        sConfig = config;
    }

    public static VideoViewConfig getConfig() {
        if (sConfig == null) {
            sConfig = VideoViewConfig.newBuilder().build();
        }
        return sConfig;
    }

    public static VideoViewManager instance() {
        return sInstance;
    }

    void setCurrent(VideoView videoView) {
        if (mCurrent != null && mCurrent != videoView) {
            mCurrent.release();
        }
        mCurrent = videoView;
    }

    void remove(VideoView videoView) {
        if (mCurrent == videoView) {
            mCurrent = null;
        }
    }

    public void release() {
        if (mCurrent != null) {
            mCurrent.release();
            mCurrent = null;
        }
    }

    /**
     * True when the playing VideoView handled the back press (it left full screen).
     */
    public boolean onBackPressed() {
        return mCurrent != null && mCurrent.onBackPressed();
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        mPlayOnMobileNetwork = playOnMobileNetwork;
    }

    public boolean playOnMobileNetwork() {
        return mPlayOnMobileNetwork;
    }
}
