/*
 * Records the MediaProjection screen with an H.264 encoder and hands each encoded sample to a
 * delegate. start prepares the codec, retrying once with the config's preset size, and then runs a
 * worker thread. The worker mirrors the screen through a virtual display into a SurfaceManager,
 * which crops, watermarks and renders onto the codec's input surface at a paced rate, stamps each
 * frame with TimerService time and drains the output. The pause, videoPause and videoContinueWait
 * flags are set from the caller's side and read by the worker; together they choose between
 * skipping, repeating and resuming frames. Set the delegate before start. stop ends the loop,
 * joins the thread and releases the codec, surface manager and display.
 */
package wkb.core2.recorderutil2;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import wkb.core2.export.Watermark;

/**
 * <p> 视频录制编码器 </p>
 *
 */
public class VideoEncoder {

    private  VideoEncodeConfig videoEncoderConfig;

    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;

    private Surface codecInputSurface;
    private MediaCodec mVideoCodec;

    private MediaCodec.BufferInfo mVideoBufferInfo;

    private Thread mVideoThread;

    private AtomicBoolean pause;
    private AtomicBoolean videoPause;
    private AtomicBoolean videoContinueWait;
    private AtomicBoolean  isRunning;

    private VideoEncoderDelegate delegate;
    private TimerService timerService;

    private SurfaceManager surfaceManager;


    private long mTimePreFrame;
    private long lastTimeNs;

    private Watermark mWatermark;

    public VideoEncoder(MediaProjection mediaProjection,VideoEncodeConfig videoEncoderConfig,TimerService timerService) {
        mVideoThread=null;
        this.mMediaProjection =mediaProjection;
        this.videoEncoderConfig = videoEncoderConfig;
        this.timerService = timerService;

        this.isRunning = new AtomicBoolean(false);
        this.pause =new AtomicBoolean(false);
        this.videoPause =new AtomicBoolean(false);
        this.videoContinueWait =new AtomicBoolean(false);

    }

    public void setVideoEncoderDelegate(VideoEncoderDelegate delegate) {
        this.delegate = delegate;
    }

    private void prepareVideoEncoder() throws RecorderException {
        // Per-frame budget in whole milliseconds, e.g. framerate 30 gives 33; framerate must be
        // non-zero.
        mTimePreFrame = 1000/videoEncoderConfig.framerate;
        mVideoBufferInfo = new MediaCodec.BufferInfo();
        try {
            mVideoCodec = MediaCodec.createEncoderByType(videoEncoderConfig.mimeType);
            mVideoCodec.configure(
                    videoEncoderConfig.toFormat(),
                    null,
                    null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            codecInputSurface = mVideoCodec.createInputSurface();
            mVideoCodec.start();
        } catch (Exception e) {
            // A failure in creation, configure, surface creation or start releases the partial
            // codec and retries once with the preset size.
            if (mVideoCodec != null) {
                mVideoCodec.release();
                mVideoCodec = null;
            }
            fixFormat();
        }
    }


    private void fixFormat() throws RecorderException{
        try {
            // fixSize changes the shared config, so encodeVideo later uses the fallback width and
            // height as its output size.
            videoEncoderConfig.fixSize();
            mVideoCodec = MediaCodec.createEncoderByType(videoEncoderConfig.mimeType);
            mVideoCodec.configure(
                    videoEncoderConfig.toFormat(),
                    null,
                    null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            codecInputSurface = mVideoCodec.createInputSurface();
            mVideoCodec.start();
        }catch (Exception e1){
            if (mVideoCodec != null) {
                mVideoCodec.release();
                mVideoCodec = null;
            }
            // A second failure reaches start, which clears isRunning before rethrowing.
            throw new RecorderException("1");
        }
    }


    private void encodeVideo() {
        // The virtual display draws at full screen size into SurfaceManager's own surface, and
        // SurfaceManager renders onto the codec input surface at the encoder size.
        surfaceManager = new SurfaceManager();
        surfaceManager.initialize(codecInputSurface);
        surfaceManager.setDefaultBufferSize(videoEncoderConfig.cropParams.screenWidth,videoEncoderConfig.cropParams.screenHeight);
        surfaceManager.setOutputSize(videoEncoderConfig.width,videoEncoderConfig.height);
        if (videoEncoderConfig.cropParams != null) {
            surfaceManager.setCrop(videoEncoderConfig.cropParams.x, videoEncoderConfig.cropParams.y,
                    videoEncoderConfig.cropParams.width, videoEncoderConfig.cropParams.height);
            surfaceManager.setWatermark(mWatermark);
        }
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("Recording Display",
                videoEncoderConfig.cropParams.screenWidth, videoEncoderConfig.cropParams.screenHeight, videoEncoderConfig.cropParams.screenDensityDpi, 0,
                surfaceManager.getSurface(), null, null);
        surfaceManager.setStaticFrameRate(true);
        // Runs until stop clears isRunning; no frame is produced while pause is set.
        while (isRunning.get()) {
            if (!pause.get()){
                if (videoContinueWait.get()) {
                    videoContinueWait.set(false);
                    //休眠等待
                    try {
                        // After a resume or a videoPause switch, the worker waits 400 ms before
                        // the next frame, and skips that frame if pause was set in the meantime.
                        Thread.sleep(400);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pause.get()) continue;
                }
                staticFrameRate();
            }
        }
    }

    private void staticFrameRate() {
        // Frames are paced by sleeping whatever part of mTimePreFrame the work did not use; for
        // example a 33 ms budget with 10 ms of work sleeps 23 ms. Slower frames get no sleep and
        // no catch-up.
        long frameStartTime=System.nanoTime();
        surfaceManager.makeCurrent();
        // While videoPause is set, draw() is used and its frame is always submitted; otherwise a
        // frame is submitted only when drawImage() returns true.
        if (videoPause.get()) {
            surfaceManager.draw();//重复
            long currentTime = timerService.getTimeNs();

            // Presentation times must keep increasing. When the timer has not advanced, the frame
            // is placed 66 ms after the previous one.
            if (currentTime <= lastTimeNs) {//时间未前进，顺延一帧
                currentTime = lastTimeNs + 66000000;
            }
            lastTimeNs = currentTime;
            surfaceManager.setPresentationTime(currentTime);
            surfaceManager.swapBuffers();
            drainEncoder();
        } else {
            if (surfaceManager.drawImage()) {
                long currentTime = timerService.getTimeNs();
                if (currentTime <= lastTimeNs) {//时间未前进，顺延一帧
                    currentTime = lastTimeNs + 66000000;
                }
                lastTimeNs = currentTime;
                surfaceManager.setPresentationTime(currentTime);
                surfaceManager.swapBuffers();
                drainEncoder();
            }
        }

        long frameEndTime=System.nanoTime();
        long frameDiffTime = mTimePreFrame - ((frameEndTime-frameStartTime) / 1000000);
        if(frameDiffTime>0){
            try {
                Thread.sleep(frameDiffTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private boolean drainEncoder() {
        while (true) {
            // With a zero timeout this never blocks. It empties every ready output buffer, returns
            // false on INFO_TRY_AGAIN_LATER and returns true on end of stream.
            int outBufferIndex = mVideoCodec.dequeueOutputBuffer(mVideoBufferInfo, 0);
            if (outBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            }
            else if (outBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The new output format goes to the delegate through onVideoFormatChanged.
                MediaFormat mFormat = mVideoCodec.getOutputFormat();
                saveAVCDecoderConfigurationRecord(mFormat);
            }
            else if(outBufferIndex<0){
                // 其他状态码忽略
            }
            else {
                // Codec-config and empty buffers are not forwarded; the data passed on starts four
                // bytes after the buffer's offset.
                if (mVideoBufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG && mVideoBufferInfo.size != 0) {
                    ByteBuffer bb = mVideoCodec.getOutputBuffers()[outBufferIndex];
                    bb.position(mVideoBufferInfo.offset + 4);
                    bb.limit(mVideoBufferInfo.offset + mVideoBufferInfo.size);
                    saveRealData(mVideoBufferInfo, bb);
                }
                // The buffer goes back to the codec right after the delegate call, so the delegate
                // must finish with bb before it returns.
                mVideoCodec.releaseOutputBuffer(outBufferIndex, false);
                if ((mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
    }

    private void saveAVCDecoderConfigurationRecord(MediaFormat mFormat) {
        VideoEncoderDelegate videoEncoderDelegate = this.delegate;
        if (videoEncoderDelegate != null) videoEncoderDelegate.onVideoFormatChanged(mFormat);
    }

    private void saveRealData(MediaCodec.BufferInfo mVideoBufferInfo, ByteBuffer bb) {
        VideoEncoderDelegate videoEncoderDelegate = this.delegate;
        if (videoEncoderDelegate!= null) videoEncoderDelegate.onVideoBufferAvailable(bb, mVideoBufferInfo);
    }

    /**
     * Does nothing until the worker has created the SurfaceManager; after that it switches between
     * the configured crop rectangle and 0,0,1,1.
     */
    public void crop(boolean isEnabled) {
        if (surfaceManager == null) return;
        if (isEnabled && videoEncoderConfig.cropParams != null) surfaceManager.setCrop(videoEncoderConfig.cropParams.x, videoEncoderConfig.cropParams.y, videoEncoderConfig.cropParams.width, videoEncoderConfig.cropParams.height);
        else surfaceManager.setCrop(0f, 0f, 1f, 1f);
    }

    public void start(Watermark watermark) throws RecorderException {
        // stop clears mMediaProjection, so an encoder cannot be started again after stop.
        if (this.mMediaProjection == null) throw new RuntimeException("未初始化MediaProjection");
        if (isRunning.get()) throw new RuntimeException("编码器已启动");
        // Set before preparing so a second start fails, and cleared on failure so start can be
        // retried.
        isRunning.set(true);
        pause.set(false);
        videoPause.set(false);
        mWatermark = watermark;
        try {
            prepareVideoEncoder();
        } catch (RecorderException e) {
            isRunning.set(false);
            throw e;
        }

        mVideoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                encodeVideo();
            }
        });
        mVideoThread.start();
    }

    public void pause() {
        if (!isRunning.get() || pause.get()) {
            return;
        }
        pause.set(true);
    }

    /**
     * Ignored unless running and paused. It also clears videoPause, so resuming always returns to
     * live frames after the 400 ms wait.
     */
    public void contine() {
        if (!isRunning.get() || !pause.get()) {
            return;
        }
        videoContinueWait.set(true);
        videoPause.set(false);
        pause.set(false);
    }

    public void vodeoPause(){
        // Ignored while paused or already video-paused; afterwards the worker repeats frames
        // instead of taking new ones.
        if (!isRunning.get() || pause.get() || videoPause.get()) {
            return;
        }
        videoContinueWait.set(true);
        videoPause.set(true);
    }

    public void videoContinue(){
        // Returns to live frames, again after the 400 ms wait.
        if (!isRunning.get() || !videoPause.get()) {
            return;
        }
        videoContinueWait.set(true);
        videoPause.set(false);
    }

    public void stop(){
        if (!isRunning.get()) return;
        // Clearing isRunning ends the worker loop; join then waits for the current frame, so the
        // codec is not released while it is still being drained.
        isRunning.set(false);

        if(mMediaProjection!=null){
            mMediaProjection = null;
        }

        try {
            mVideoThread.join();
            mVideoThread=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.mVideoCodec != null) {
            mVideoCodec.release();
            mVideoCodec=null;
        }
        if(mVideoBufferInfo !=null){
            mVideoBufferInfo = null;
        }

        if(surfaceManager!=null){
            surfaceManager.release();
        }

        if(mVirtualDisplay!=null){
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }
}
