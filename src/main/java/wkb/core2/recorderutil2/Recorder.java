/*
 * Records a MediaProjection screen together with mixed audio into a file. A VideoEncoder, an
 * AudioEncoder and a MovieWriter share one TimerService. prepare builds the parts, and start opens
 * the file, starts the timer and the audio encoder, and attaches output buffers from two
 * CanvasUtils players as extra audio channels. The video encoder is started only from
 * audioTrackReadyListener, which MovieWriter calls. Both encoders call back into this class to add
 * tracks and write encoded samples. Pause and resume change the player flags, the encoders and the
 * timer together.
 */
package wkb.core2.recorderutil2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import net.ixrono.utils.treasure.CircularByteBuffer;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.export.Watermark;

public class Recorder implements  VideoEncoderDelegate, AudioEncoderDelegate, IRecorder {
    private VideoEncoder mVideoEncoder;
    private AudioEncoder mAudioEncoder;
    private MovieWriter mMovieWriter;
    private TimerService mTimerService;
    private Watermark watermark;
    private int audioSource;
    private OnErrorListener onErrorListener;
    public Recorder(){
        this.audioSource = MediaRecorder.AudioSource.MIC;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    /**
     * Starts video with the watermark saved by start. A RecorderException is reported through the
     * listener as its message.
     */
    private MovieWriter.AudioTrackReadyListener audioTrackReadyListener = new MovieWriter.AudioTrackReadyListener() {
        @Override
        public void onReady() {
            try {
                mVideoEncoder.start(watermark);
            }catch (RecorderException e){
                if(onErrorListener!=null)
                    onErrorListener.onError(e.getMessage());
            }
        }
    };
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private AtomicBoolean paused = new AtomicBoolean(false);
    @Override
    public void prepare(MediaProjection mediaProjection,VideoEncodeConfig videoEncoderConfig, int audioSource) {
        if(isRunning.get()) {
            return;
        }
        this.audioSource = audioSource;
        mMovieWriter = new MovieWriter();
        mMovieWriter.setAudioTrackReadyListener(audioTrackReadyListener);

        mTimerService = new TimerService();
        mVideoEncoder = new VideoEncoder(mediaProjection, videoEncoderConfig, mTimerService);
        mVideoEncoder.setVideoEncoderDelegate(this);

        AudioEncodeConfig audioEncodeConfig = new AudioEncodeConfig(audioSource);
        mAudioEncoder = new AudioEncoder(audioEncodeConfig,mTimerService,audioSource);
        mAudioEncoder.setAudioEncoderDelegate(this);
        paused.set(false);
        isRunning.set(false);
    }


    @Override
    public void start(String outFile,Watermark watermark){
        if(isRunning.get()){
            return;
        }
        this.watermark = watermark;
        isRunning.set(true);
        try {
            // The timer starts before the audio encoder, so the capture thread reads timestamps
            // from a timer that is already running. Each player channel is added before its flag
            // is set.
            mMovieWriter.prepare(outFile);
            mTimerService.start();
            mAudioEncoder.start();
            addAudioChannel(CanvasUtils.getInstance().getUIMP3Player().getOutputByteBuffer(1));
            CanvasUtils.getInstance().getUIMP3Player().setFlag(1,true);
            addAudioChannel(CanvasUtils.getInstance().getSuperMP4Player().getOutputByteBuffer(1));
            CanvasUtils.getInstance().getSuperMP4Player().setFlag(1,true);
        } catch (IOException e) {
            e.printStackTrace();
            isRunning.set(false);
            if(onErrorListener!=null)
                onErrorListener.onError(e.getMessage());
        }

    }


    @Override
    public void crop(boolean flag) {
        if(mVideoEncoder == null)
            return;
        mVideoEncoder.crop(flag);
    }

    /**
     * Returns the resulting paused state. It is true if the recorder was already paused and false
     * when it is not running.
     */
    @Override
    public boolean pause(){
        if(isRunning.get() && !paused.get()){
            CanvasUtils.getInstance().getUIMP3Player().setFlag(1,false);
            CanvasUtils.getInstance().getSuperMP4Player().setFlag(1,false);
            mVideoEncoder.pause();
            mAudioEncoder.pause();
            mTimerService.pause();
            paused.set(true);
        }
        return paused.get();
    }

    @Override
    public boolean isPause(){
        return paused.get();
    }

    /**
     * The timer resumes before the encoders, and the return value is the paused state after the
     * call.
     */
    @Override
    public boolean contine(){
        if(isRunning.get() && paused.get()){
            CanvasUtils.getInstance().getUIMP3Player().setFlag(1,true);
            CanvasUtils.getInstance().getSuperMP4Player().setFlag(1,true);
            mTimerService.contine();
            mVideoEncoder.contine();
            mAudioEncoder.contine();
            paused.set(false);
        }
        return paused.get();
    }

    /**
     * Pauses only video, while audio and the timer keep running. This is not recorded in paused.
     */
    @Override
    public void videoPause(){
        if(isRunning.get()){
            mVideoEncoder.vodeoPause();
        }
    }

    @Override
    public void videoContinue(){
        if(isRunning.get()){
            mVideoEncoder.videoContinue();
        }
    }

    /**
     * The player feeds are switched off and detached before the writer, timer and encoders stop.
     */
    @Override
    public void stop(){
        if(!isRunning.get()){
            return;
        }
        CanvasUtils.getInstance().getUIMP3Player().setFlag(1,false);
        removeAudioChannel(CanvasUtils.getInstance().getUIMP3Player().getOutputByteBuffer(1));
        CanvasUtils.getInstance().getSuperMP4Player().setFlag(1,false);
        removeAudioChannel(CanvasUtils.getInstance().getSuperMP4Player().getOutputByteBuffer(1));
        mMovieWriter.stop();
        mTimerService.stop();
        mVideoEncoder.stop();
        mAudioEncoder.stop();
        isRunning.set(false);
    }

    @Override
    public boolean isRunning(){
        return  isRunning.get();
    }

    @Override
    public long getDuration(){
        // Requires prepare, because mTimerService is created there.
        return mTimerService.getDuration();
    }

    /**
     * Called from the encoders. Writer errors are printed and dropped so encoding goes on.
     */
    @Override
    public void onVideoFormatChanged(MediaFormat mediaFormat) {
        try {
            mMovieWriter.addVideoTrack(mediaFormat);
        } catch (RecorderException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoBufferAvailable(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        try {
            mMovieWriter.writeVideo(byteBuffer,bufferInfo);
        } catch (RecorderException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onAudioFormatChanged(MediaFormat mediaFormat) {
        try {
            mMovieWriter.addAudioTrack(mediaFormat);
        } catch (RecorderException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioBufferAvailable(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        try {
            mMovieWriter.writeAudio(byteBuffer,bufferInfo);
        } catch (RecorderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must follow prepare, since mAudioEncoder is created there.
     */
    public void addAudioChannel(CircularByteBuffer buffer) {
        mAudioEncoder.addAudioChannel(buffer);
    }

    public void removeAudioChannel(CircularByteBuffer buffer) {
        mAudioEncoder.removeAudioChannel(buffer);
    }

    /**
     * The listener reaches the audio encoder only if prepare has already run, because prepare
     * creates a new encoder.
     */
    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        if(mAudioEncoder!=null)
            mAudioEncoder.setOnErrorListener(onErrorListener);
    }
}
