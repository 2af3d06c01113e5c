/*
 * Owns one MediaMuxer per recording, with the two track indexes and the started flag that every
 * write checks, all guarded by the object's lock. The calls run in this order: prepare,
 * addAudioTrack, addVideoTrack, then writes from the encoder threads, then stop. Only
 * addVideoTrack starts the muxer, so if video comes first the muxer never starts and every sample
 * is dropped. Calling prepare again resets the indexes and the flag for a new file.
 */
package wkb.core2.recorderutil2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the encoders' output into an MP4 through MediaMuxer. The audio track comes first: once it
 * is added the listener starts the video encoder, and the muxer starts when the video track
 * follows. Samples before that, or after stop, are dropped.
 */
public class MovieWriter {

    private MediaMuxer mMuxer;
    /**
     * A value of -1 means the track has not been added yet; the add methods and the start check
     * rely on this.
     */
    private int mVideoTrackIndex = -1;
    private int mAudioTrackIndex = -1;
    /**
     * This is true only after both tracks are added and the muxer has started. write drops samples
     * while it is false, and stop calls MediaMuxer.stop only when it is true.
     */
    private boolean mStarted;
    private AudioTrackReadyListener audioTrackReadyListener;

    public void setAudioTrackReadyListener(AudioTrackReadyListener audioTrackReadyListener) {
        this.audioTrackReadyListener = audioTrackReadyListener;
    }

    public synchronized void prepare(String path) throws IOException {
        File file = new File(path);
        // The folder is made first because MediaMuxer opens the output file as soon as it is
        // created.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        mMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mVideoTrackIndex = -1;
        mAudioTrackIndex = -1;
        mStarted = false;
    }

    /**
     * The track is added under the lock, but the listener runs after the lock is released. Work it
     * starts on other threads, such as the video encoder adding its track, does not wait on this
     * call.
     */
    public void addAudioTrack(MediaFormat format) throws RecorderException {
        synchronized (this) {
            if (mMuxer == null) {
                throw new RecorderException("未准备");
            }
            // A second audio format is refused instead of adding a second audio track.
            if (mAudioTrackIndex != -1) {
                throw new RecorderException("音频轨道已添加");
            }
            mAudioTrackIndex = mMuxer.addTrack(format);
        }
        if (audioTrackReadyListener != null) {
            audioTrackReadyListener.onReady();
        }
    }

    public synchronized void addVideoTrack(MediaFormat format) throws RecorderException {
        if (mMuxer == null) {
            throw new RecorderException("未准备");
        }
        if (mVideoTrackIndex != -1) {
            throw new RecorderException("视频轨道已添加");
        }
        mVideoTrackIndex = mMuxer.addTrack(format);
        // MediaMuxer starts only after all its tracks are added, so it starts here only when audio
        // already has its index.
        if (mAudioTrackIndex != -1) {
            mMuxer.start();
            mStarted = true;
        }
    }

    public synchronized void writeVideo(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) throws RecorderException {
        write(mVideoTrackIndex, byteBuf, bufferInfo);
    }

    public synchronized void writeAudio(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) throws RecorderException {
        write(mAudioTrackIndex, byteBuf, bufferInfo);
    }

    /**
     * This always runs under the lock of writeVideo or writeAudio. A runtime failure in MediaMuxer
     * is rethrown as a RecorderException that carries its message.
     */
    private void write(int track, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) throws RecorderException {
        if (!mStarted) {
            return;
        }
        try {
            mMuxer.writeSampleData(track, byteBuf, bufferInfo);
        } catch (RuntimeException e) {
            throw new RecorderException(e.getMessage());
        }
    }

    /**
     * Finishes the file. A muxer that never started (no video track came) is only released.
     */
    public synchronized void stop() {
        if (mMuxer == null) {
            return;
        }
        // A failing MediaMuxer.stop is only logged, so the muxer is still released and the writer
        // is reset.
        try {
            if (mStarted) {
                mMuxer.stop();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mMuxer.release();
        mMuxer = null;
        mStarted = false;
    }

    public interface AudioTrackReadyListener {
        void onReady();
    }
}
