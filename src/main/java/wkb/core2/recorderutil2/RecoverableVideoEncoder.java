/*
 * Encodes the screen to video. A MediaCodec encoder supplies an input Surface, and a
 * SurfaceManager draws the VirtualDisplay output into it with crop and watermark. A dedicated
 * thread loops: it draws, stamps each frame from the shared TimerService, drains the codec to the
 * delegate, and sleeps to hold the configured frame rate. start prepares the codec and launches
 * that thread. The pause and resume methods only flip atomic flags and notify the RecoverableWait
 * that the thread reads. stop clears isRunning, joins the thread and then releases the codec,
 * surfaces and display.
 */
package wkb.core2.recorderutil2;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import wkb.core2.export.Watermark;

public class RecoverableVideoEncoder {

    private VideoEncodeConfig videoEncoderConfig = null;

    private MediaProjection mMediaProjection = null;
    private VirtualDisplay mVirtualDisplay = null;

    private MediaCodec mVideoCodec = null;
    private MediaCodec.BufferInfo mVideoBufferInfo = null;

    private Thread mVideoThread = null;
    private AtomicBoolean isRunning;
    private AtomicBoolean videoPause; //视频渲染暂停控制
    private RecoverableVideoEncoderDelegate delegate = null;

    /**
     * These checks decide how drainEncoder gets output buffers: a per-index call on Lollipop and
     * later, a cached array before that. They also decide whether it sets position and limit
     * (KitKat and later).
     */
    private boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    private boolean isKITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;


    public RecoverableVideoEncoder(MediaProjection mediaProjection, VideoEncodeConfig videoEncoderConfig, TimerService timerService) {
        mMediaProjection = mediaProjection;
        this.videoEncoderConfig = videoEncoderConfig;
        this.timerService = timerService;
        isRunning = new AtomicBoolean(false);
        pause = new AtomicBoolean(false);
        videoPause = new AtomicBoolean(false);
        videoRecoverableWait = new RecoverableWait();
    }

    public void setVideoEncoderDelegate(RecoverableVideoEncoderDelegate delegate) {
        this.delegate = delegate;
    }

    private Surface codecInputSurface;

    /**
     * 准备视频编码器
     */
    private void prepareVideoEncoder() throws RecorderException {
        long framerate = videoEncoderConfig.framerate;
        // The frame period in nanoseconds. For example, 30 fps gives 1,000,000,000 / 30 =
        // 33,333,333 ns, which sleep uses to pace the loop.
        mTimePreFrame = 1000000000 / framerate;
        mVideoBufferInfo = new MediaCodec.BufferInfo();

        try {
            mVideoCodec = MediaCodec.createEncoderByType(videoEncoderConfig.mimeType);
            mVideoCodec.configure(videoEncoderConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codecInputSurface = mVideoCodec.createInputSurface();
            mVideoCodec.start();
        } catch (Exception e) {
            // A failure in create, configure, input-surface creation or start releases the partial
            // codec. It then retries once through fixFormat, with the size adjusted by fixSize.
            if (mVideoCodec != null) {
                mVideoCodec.release();
                mVideoCodec = null;
            }
            fixFormat();
        }
    }

    private void fixFormat() throws RecorderException {
        try {
            videoEncoderConfig.fixSize();
            mVideoCodec = MediaCodec.createEncoderByType(videoEncoderConfig.mimeType);
            mVideoCodec.configure(videoEncoderConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codecInputSurface = mVideoCodec.createInputSurface();
            mVideoCodec.start();
        } catch (Exception ex) {
            if (mVideoCodec != null) {
                mVideoCodec.release();
                mVideoCodec = null;
            }
            // A second failure leaves mVideoCodec null and throws. start passes this on before the
            // thread starts or isRunning is set.
            throw new RecorderException("1");
        }
    }


    /**
     * 屏幕编码线程的执行体
     */
    private void encodeVideo() {
        // Runs on mVideoThread. SurfaceManager is created here, and initialize makes its EGL
        // context current on this thread, so every later draw and swap happens on this thread as
        // well.
        surfaceManager = new SurfaceManager();
        surfaceManager.initialize(codecInputSurface);
        // The producer texture takes the full screen size while the filters render at the
        // encoder's width and height. The crop rectangle is therefore applied while scaling to the
        // output.
        surfaceManager.setDefaultBufferSize(videoEncoderConfig.cropParams.screenWidth, videoEncoderConfig.cropParams.screenHeight);
        surfaceManager.setOutputSize(videoEncoderConfig.width, videoEncoderConfig.height);
        if (videoEncoderConfig.cropParams != null) {
            surfaceManager.setCrop(videoEncoderConfig.cropParams.x, videoEncoderConfig.cropParams.y, videoEncoderConfig.cropParams.width, videoEncoderConfig.cropParams.height);
            surfaceManager.setWatermark(mWatermark);
        }

        // The virtual display renders the screen into the producer Surface. Static frame rate mode
        // makes onFrameAvailable only set flags rather than notify waiters.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("Recording Display", videoEncoderConfig.cropParams.screenWidth, videoEncoderConfig.cropParams.screenHeight, videoEncoderConfig.cropParams.screenDensityDpi, 0, surfaceManager.getSurface(), null, null);
        surfaceManager.setStaticFrameRate(true);
        while (isRunning.get()) {
            // The loop ends once stop clears isRunning. While pause is set, nothing is drawn,
            // stamped or drained.
            if (pause.get()) {
                continue;
            }
            // When needWait() returns true, the current texture is drawn every tick without
            // checking for a new image. Otherwise staticFrameRate decides whether to draw.
            if (videoRecoverableWait.needWait()) {
                surfaceManager.draw();
                long preTime = System.nanoTime();
                long nextTime = timerService.getTimeNs();
                // Presentation times must keep increasing. When the timer does not move past the
                // last time, the frame is placed 62,500,000 ns (62.5 ms) after the last one, e.g.
                // 1,062,500,000 after 1,000,000,000.
                if (nextTime <= lastTimeNs) {
                    nextTime = lastTimeNs + 62500000L;
                }
                lastTimeNs = nextTime;
                surfaceManager.setPresentationTime(nextTime);
                surfaceManager.swapBuffers();

                // Drains after every swap so the new frame's output reaches the delegate. Dequeue
                // uses a zero timeout, so this never blocks.
                drainEncoder();
                sleep(preTime);
            } else {
                staticFrameRate();
            }
        }
    }

    /**
     * The last presentation time sent to the encoder. Both drawing paths share it, so timestamps
     * keep increasing across them. It starts at 0 for each encoder instance.
     */
    private long lastTimeNs;

    private void staticFrameRate() {
        long preTime = System.nanoTime();
        // While video is paused, the last latched texture is redrawn each tick and no new image is
        // latched. The output shows a frozen image whose timestamps keep advancing.
        if (videoPause.get()) {
            surfaceManager.draw();
            long nextTime = timerService.getTimeNs();
            if (nextTime <= lastTimeNs) {
                nextTime = lastTimeNs + 62500000L;
            }
            lastTimeNs = nextTime;
            surfaceManager.setPresentationTime(nextTime);
            surfaceManager.swapBuffers();

            drainEncoder();
        } else if (surfaceManager.drawImage()) {
            long nextTime = timerService.getTimeNs();
            if (nextTime <= lastTimeNs) {
                nextTime = lastTimeNs + 62500000L;
            }
            lastTimeNs = nextTime;
            surfaceManager.setPresentationTime(nextTime);
            surfaceManager.swapBuffers();

            drainEncoder();
        }
        // Runs on both branches, so the loop stays paced even when nothing was drawn.
        sleep(preTime);
    }


    private void sleep(long preTime) {
        // A local elapsed time for this tick, separate from the lastTimeNs field. For example, at
        // 30 fps with 8 ms spent, 33,333,333 − 8,000,000 = 25,333,333 ns is slept as 25 ms because
        // the division truncates. Nothing is slept when the tick overran.
        long lastTimeNs = System.nanoTime() - preTime;
        long sleepTime = mTimePreFrame - lastTimeNs;
        if (sleepTime > 0) {
            try {
                Thread.sleep(sleepTime / 1000000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void drainEncoder() {
        // The array is used only before Lollipop, and it is refreshed when the codec reports
        // changed buffers.
        ByteBuffer[] mVideoOutputBuffers = mVideoCodec.getOutputBuffers();
        int outputBufferIndex;
        // The loop repeats only after a real output buffer. The info codes are negative, so a
        // format or buffers change ends this drain, and any remaining output is taken on the next
        // call.
        do {
            // With a zero timeout, this returns INFO_TRY_AGAIN_LATER at once when no output is
            // ready.
            outputBufferIndex = mVideoCodec.dequeueOutputBuffer(mVideoBufferInfo, 0);
            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                if (!isLollipop) {
                    mVideoOutputBuffers = mVideoCodec.getOutputBuffers();
                }
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The new output format goes to the delegate. RecoverableRecorder adds it to the
                // writer as the video track.
                saveAVCDecoderConfigurationRecord(mVideoCodec.getOutputFormat());
            } else {
                ByteBuffer bb;
                if (!isLollipop) {
                    bb = mVideoOutputBuffers[outputBufferIndex];
                } else {
                    bb = mVideoCodec.getOutputBuffer(outputBufferIndex);
                }
                // On KitKat and later, position and limit are set to the BufferInfo range so the
                // delegate sees only this frame's bytes. The Buffer casts bind the calls to
                // Buffer's own methods.
                if (isKITKAT) {
                    ((Buffer) bb).position(mVideoBufferInfo.offset);
                    ((Buffer) bb).limit(mVideoBufferInfo.offset + mVideoBufferInfo.size);
                }
                saveRealData(bb, mVideoBufferInfo);
                // The buffer returns to the codec right after the delegate call, so the delegate
                // must not keep bb.
                mVideoCodec.releaseOutputBuffer(outputBufferIndex, false);
            }
        } while (outputBufferIndex >= 0);
    }

    private void saveAVCDecoderConfigurationRecord(MediaFormat videoFormat) {
        if (delegate != null) {
            delegate.onVideoFormatChanged(videoFormat);
        }
    }

    private void saveRealData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if (delegate != null) {
            delegate.onVideoBufferAvailable(bb, bi);
        }
    }


    // SurfaceTexture manager
    private SurfaceManager surfaceManager;
    private RecoverableWait videoRecoverableWait;
    private TimerService timerService;

    private long mTimePreFrame;//每帧时间

    private Watermark mWatermark;

    public void crop(boolean crop) {
        // Does nothing until the encoding thread has created the SurfaceManager. Disabling crop,
        // or enabling it without cropParams, passes (0, 0, 1, 1) in place of the configured
        // rectangle.
        if (surfaceManager == null)
            return;
        if (crop && videoEncoderConfig.cropParams != null) {
            surfaceManager.setCrop(videoEncoderConfig.cropParams.x, videoEncoderConfig.cropParams.y, videoEncoderConfig.cropParams.width, videoEncoderConfig.cropParams.height);
        } else {
            surfaceManager.setCrop(0, 0, 1, 1);
        }
    }

    public void start(Watermark watermark) throws RecorderException {
        // Both checks throw unchecked exceptions. Codec setup failures instead surface as
        // RecorderException from prepareVideoEncoder.
        if (mMediaProjection == null) {
            throw new RuntimeException("未初始化MediaProjection");
        }
        if (isRunning.get()) {
            throw new RuntimeException("编码器已启动");
        }

        pause.set(false);
        videoPause.set(false);

        // Stored for encodeVideo, which hands it to SurfaceManager on the encoding thread.
        mWatermark = watermark;

        prepareVideoEncoder();
        isRunning.set(true);
        mVideoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                encodeVideo();
            }
        });
        mVideoThread.start();
    }

    private AtomicBoolean pause;

    public void pause() {
        // Only sets the flag the loop checks. The caller pauses TimerService separately.
        if (!isRunning.get() || pause.get()) {
            return;
        }
        pause.set(true);
    }

    public void contine() {
        if (!isRunning.get() || !pause.get()) {
            return;
        }
        // Resuming from a full pause also clears any video-only pause and tells
        // videoRecoverableWait to continue.
        videoRecoverableWait.contine();
        videoPause.set(false);
        pause.set(false);

    }

    public void vodeoPause() {
        // Ignored while fully paused or already video-paused. videoContinue undoes it without
        // touching the full pause flag.
        if (!isRunning.get() || pause.get() || videoPause.get()) {
            return;
        }
        videoPause.set(true);
        videoRecoverableWait.videoPause();
    }

    public void videoContinue() {
        if (!isRunning.get() || !videoPause.get()) {
            return;
        }
        videoRecoverableWait.contine();
        videoPause.set(false);
    }

    public void stop() {
        if (!isRunning.get()) {
            return;
        }
        isRunning.set(false);
        // The projection reference is dropped, so a later start on this instance throws.
        if (mMediaProjection != null) {
            mMediaProjection = null;
        }
        try {
            // join waits for encodeVideo to leave its loop. Only after that are the codec,
            // surfaces and virtual display released.
            mVideoThread.join();
            mVideoThread = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (mVideoCodec != null) {
            mVideoCodec.release();
            mVideoCodec = null;
        }
        if (mVideoBufferInfo != null) {
            mVideoBufferInfo = null;
        }

        if (surfaceManager != null) {
            surfaceManager.release();
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

}
