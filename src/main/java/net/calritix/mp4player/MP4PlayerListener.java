package net.calritix.mp4player;

/**
 * What a video engine reports to its player view; times are in milliseconds.
 */
public interface MP4PlayerListener {
    void onPrepared(int width, int height, int duration);

    void onError(String errorMsg);

    void onInfo(String infoMsg);

    void onSeek(int msec);

    void onSeekComplete(int msec);

    void onFrameChange(int msec);

    void onCompletion();
}
