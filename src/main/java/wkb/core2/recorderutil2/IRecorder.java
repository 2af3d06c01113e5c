package wkb.core2.recorderutil2;

import android.media.projection.MediaProjection;

import wkb.core2.export.Watermark;

/**
 * A screen recorder: prepare with the projection and the encode config, then start into a file;
 * pause/contine stop and resume everything, videoPause/videoContinue freeze only the picture.
 */
public interface IRecorder {

    /** 0 for the plain recorder, 1 for the recoverable one. */
    int getIndex();

    void prepare(MediaProjection mediaProjection, VideoEncodeConfig videoEncodeConfig, int audioSource);

    void start(String outFile, Watermark watermark);

    void crop(boolean enabled);

    boolean pause();

    boolean isPause();

    boolean contine();

    void videoPause();

    void videoContinue();

    void stop();

    boolean isRunning();

    /** Nanoseconds recorded so far, pauses left out. */
    long getDuration();

    void setOnErrorListener(OnErrorListener onErrorListener);
}
