/*
 * Coordinates a screen-plus-audio recording. prepare builds a movie writer, one TimerService, a
 * video encoder fed by a MediaProjection and an audio encoder, and registers itself as the
 * delegate of both encoders. start opens the output file, starts the timer and the audio encoder,
 * and adds the two players' output buffers as audio channels. The video encoder is started only
 * from the writer's audio-track-ready callback. Encoded formats and buffers come back through the
 * delegate methods and go into the writer, while pause, contine and stop pass through to the
 * writer, timer and both encoders, guarded by the isRunning and paused flags.
 */
package wkb.core2.recorderutil2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import net.ixrono.utils.treasure.CircularByteBuffer;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.export.Watermark;

public class RecoverableRecorder implements RecoverableVideoEncoderDelegate, RecoverableAudioEncoderDelegate, IRecorder {

    private RecoverableMovieWriter mMovieWriter;
    private RecoverableVideoEncoder mVideoEncoder;
    private RecoverableAudioEncoder mAudioEncoder;
    private TimerService mTimerService;
    private RecoverableWait recoverableWait;


    @Override
    public int getIndex() {
        return 1;
    }


    /**
     * Returns the paused flag after the call, so false means recording is live again. When the
     * recorder is not running or not paused, nothing changes and the current flag is returned.
     */
    @Override
    public boolean contine() {
        if (!isRunning.get()||!paused.get())
            return paused.get();
        //恢复时同时恢复播放器的录制标志
        CanvasUtils.getInstance().getUIMP3Player().setFlag(1, true);
        CanvasUtils.getInstance().getSuperMP4Player().setFlag(1, true);
        mMovieWriter.contine();
        mTimerService.contine();
        mVideoEncoder.contine();
        mAudioEncoder.contine();
        paused.set(false);
        return paused.get();
    }

    /**
     * Forwarded only while running. It affects the video encoder alone, so audio, the timer and
     * the writer keep going.
     */
    @Override
    public void videoPause() {
        if (!isRunning.get()) {
            return;
        }
        mVideoEncoder.vodeoPause();
    }

    @Override
    public void videoContinue() {
        if (!isRunning.get()) {
            return;
        }
        mVideoEncoder.videoContinue();
    }

    private int audioSource = 1;

    /**
     * Ignored while recording. It must run before start, pause, crop's forwarding or getDuration,
     * since they all use the objects created here.
     */
    @Override
    public void prepare(MediaProjection mediaProjection, VideoEncodeConfig videoEncodeConfig, int audioSource) {
        if (isRunning.get()) {
            return;
        }

        this.audioSource = audioSource;

        mMovieWriter = new RecoverableMovieWriter(videoEncodeConfig);
        // The writer calls back through audioTrackReadyListener, which is the only place video
        // encoding is started.
        mMovieWriter.setAudioTrackReadyListener(audioTrackReadyListener);

        // Both encoders receive this same TimerService instance, and getDuration reads from it
        // too.
        mTimerService = new TimerService();
        mVideoEncoder = new RecoverableVideoEncoder(mediaProjection, videoEncodeConfig, mTimerService);
        mVideoEncoder.setVideoEncoderDelegate(this);

        AudioEncodeConfig audioEncodeConfig = new AudioEncodeConfig(audioSource);
        mAudioEncoder = new RecoverableAudioEncoder(audioEncodeConfig, mTimerService, audioSource);
        mAudioEncoder.setAudioEncoderDelegate(this);

        // Clears both flags, so a recorder that is prepared again starts unpaused.
        paused.set(false);
        isRunning.set(false);
    }

    private Watermark watermark;

    @Override
    public void start(final String outputFilePath, final Watermark watermark) {
        if (isRunning.get()) {
            return;
        }

        this.watermark = watermark;

        // isRunning is set before any work, so a second start is ignored. On IOException it is
        // cleared again and the message goes to onErrorListener.
        isRunning.set(true);

        try {
            mMovieWriter.prepare(outputFilePath);
            mTimerService.start();
            mAudioEncoder.start();
            // Each player's output buffer is registered with the audio encoder and its flag is
            // set. stop undoes both in the same pairs.
            addAudioChannel(CanvasUtils.getInstance().getUIMP3Player().getOutputByteBuffer(1));
            CanvasUtils.getInstance().getUIMP3Player().setFlag(1, true);
            addAudioChannel(CanvasUtils.getInstance().getSuperMP4Player().getOutputByteBuffer(1));
            CanvasUtils.getInstance().getSuperMP4Player().setFlag(1, true);

        } catch (IOException e) {
            e.printStackTrace();
            isRunning.set(false);
            if (null != onErrorListener) {
                onErrorListener.onError(e.getMessage());
            }
        }
    }

    /**
     * Does nothing before prepare. The video encoder itself also ignores crop until its encoding
     * thread has created the drawing surface.
     */
    @Override
    public void crop(boolean enabled) {
        if (mVideoEncoder == null)
            return;
        mVideoEncoder.crop(enabled);
    }

    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Returns the paused flag. A call while stopped or already paused changes nothing and returns
     * the current value.
     */
    @Override
    public boolean pause() {
        if (!isRunning.get() || paused.get())
            return paused.get();

        //暂停时同时清除播放器的录制标志
        CanvasUtils.getInstance().getUIMP3Player().setFlag(1, false);
        CanvasUtils.getInstance().getSuperMP4Player().setFlag(1, false);
        mMovieWriter.pause();
        mAudioEncoder.pause();
        mVideoEncoder.pause();
        mTimerService.pause();
        paused.set(true);
        return paused.get();
    }


    @Override
    public boolean isPause() {
        return paused.get();
    }

    /**
     * Channels are removed first, then the timer, audio and video are stopped, and the writer
     * last. The video encoder's stop waits for its thread to end, so no video buffer reaches the
     * writer after mMovieWriter.stop.
     */
    @Override
    public void stop() {
        if (!isRunning.get()) {
            return;
        }
        CanvasUtils.getInstance().getUIMP3Player().setFlag(1, false);
        removeAudioChannel(CanvasUtils.getInstance().getUIMP3Player().getOutputByteBuffer(1));
        CanvasUtils.getInstance().getSuperMP4Player().setFlag(1, false);
        removeAudioChannel(CanvasUtils.getInstance().getSuperMP4Player().getOutputByteBuffer(1));
        mTimerService.stop();
        mAudioEncoder.stop();
        mVideoEncoder.stop();
        mMovieWriter.stop();
        isRunning.set(false);
    }

    @Override
    public boolean isRunning() {
        return isRunning.get();
    }

    @Override
    public long getDuration() {
        // Returns the last timestamp the timer computed. That value is kept after stop.
        return mTimerService.getDuration();
    }

    // 视频格式变化时添加视频轨道
    @Override
    public void onVideoFormatChanged(MediaFormat videoFormat) {
        try {
            // Writer errors are only logged here. The track is not added and no error listener is
            // told.
            mMovieWriter.addVideoTrack(videoFormat);
        } catch (RecorderException e) {
            e.printStackTrace();
        }
    }

    // 获得视频buffer数据
    @Override
    public void onVideoBufferAvailable(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        try {
            // Called on the video encoding thread from drainEncoder. The writer must be done with
            // bb before this returns, because the encoder releases the buffer right afterwards.
            mMovieWriter.writeVideo(bb, bi);
        } catch (RecorderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts video encoding with the watermark saved in start. Unlike the other writer callbacks,
     * a failure here is reported to onErrorListener.
     */
    private RecoverableMovieWriter.AudioTrackReadyListener audioTrackReadyListener = new RecoverableMovieWriter.AudioTrackReadyListener() {
        @Override
        public void onReady() {

            try {
                mVideoEncoder.start(watermark);
            } catch (RecorderException e) {
                if (null != onErrorListener) {
                    onErrorListener.onError(e.getMessage());
                }
            }

        }
    };

    // 音频格式变化时添加音频轨道
    @Override
    public void onAudioFormatChanged(MediaFormat audioFormat) {
        try {
            // Handled the same way as the video track: errors are logged only.
            mMovieWriter.addAudioTrack(audioFormat);
        } catch (RecorderException e) {
            e.printStackTrace();
        }
    }

    // 获得音频buffer数据
    @Override
    public void onAudioBufferAvailable(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        try {
            mMovieWriter.writeAudio(bb, bi);
        } catch (RecorderException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the audio encoder created in prepare, so this is valid only after prepare.
     */
    public void addAudioChannel(CircularByteBuffer buffer) {
        mAudioEncoder.addAudioChannel(buffer);
    }

    public void removeAudioChannel(CircularByteBuffer buffer) {
        mAudioEncoder.removeAudioChannel(buffer);
    }

    private OnErrorListener onErrorListener;


    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        // prepare does not pass the listener on. The audio encoder therefore receives it only if
        // this is called after prepare.
        this.onErrorListener = onErrorListener;
        if (mAudioEncoder != null) {
            mAudioEncoder.setOnErrorListener(onErrorListener);
        }

    }
}
