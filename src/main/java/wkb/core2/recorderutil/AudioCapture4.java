package wkb.core2.recorderutil;

import android.media.AudioRecord;

import java.nio.ByteBuffer;

import net.ixrono.utils.audioutils.AECUtils;
import net.ixrono.utils.audioutils.AudioChannel;
import net.ixrono.utils.treasure.CircularByteBuffer;

/**
 * A class that handles audio capture. Audio is captured through an AudioRecord instance and delivered
 * to a listener. Note that AudioRecord requires the RECORD_AUDIO permission.
 * TODO: Output byte buffer doens't need to be created each frame - it could be reused.
 */
public class AudioCapture4 {
    private static final String TAG = "AudioCapture4";
    private AECUtils aecUtils;


    /**
     * The receiving delegate - this is where we deliver captured frames.
     */
    public AudioCaptureDelegate mDelegate;
    /**
     * 通道数据管理
     * */
    private AudioChannel audioChannel;

    /**
     * audioChannel is created in the constructor, so channels can be added before startCapture.
     */
    public void addAudioChannel(CircularByteBuffer playerData) {
        audioChannel.add(playerData);
    }

    public void removeAudioChannel(CircularByteBuffer playerData) {
        audioChannel.remove(playerData);
    }



    /**
     * Thread for audio capture
     */
    private Thread mRecordThread;
    /**
     * Instance of AudioRecord that we use for capture
     */
    private AudioRecord mAudioRecord;
    /**
     * True if paused
     */
    private volatile boolean mPause = false;
    /**
     * The latest frame that was captured
     */
    private byte[] mRecordBuffer = new byte[8192];
    /**
     * 采样帧数
     */
    private static final int SAMPLES_PER_FRAME = 4096;
    private long mStartTime;

    private void doCapture() {
        //This is the main capture loop. While we're in capture state, pull samples and send them off
        //to the delegate
        mAudioRecord.startRecording();
        while (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            long timestamp = System.nanoTime();

            // 8192 bytes holds 4096 16-bit samples. The value read, which may be short or
            // negative, is stored in mBufferSize as is.
            int bufferSize = mAudioRecord.read(mRecordBuffer, 0, mRecordBuffer.length);

            // The mixed array must be at most 8192 bytes long, or the put below throws
            // BufferOverflowException.
            mRecordBuffer = audioChannel.getMixAudioData(mRecordBuffer);

            //Construct a new AudioFrame which we'll ship off to our delegate
            AudioFrame newFrame = new AudioFrame();
            newFrame.mPCMBuffer = ByteBuffer.allocateDirect(8192);
            newFrame.mPCMBuffer.put(mRecordBuffer);
            newFrame.mPCMBuffer.position(0);
            newFrame.mBufferSize = bufferSize;
            newFrame.mPresentationTime = timestamp - mStartTime;

            //Send it to the delegate
            if (mPause) {
            } else {
                // Paused frames are read and mixed but never delivered.
                mDelegate.audioFrameCaptured(newFrame);
            }
        }
    }

    public void setPause(boolean pause) {
        mPause = pause;
    }

    public void setStartTime(long time) {
        mStartTime = time;
    }

    /**
     * Construct the audio capture instance.
     */
    public AudioCapture4() {
        audioChannel = new AudioChannel();
        aecUtils = new AECUtils();
    }

    /**
     * Stop capturing audio.
     */
    public void stopCapture() {
        // Stop the audio recording
        mAudioRecord.stop();

        // 扬声器通道数据清理
        if (audioChannel != null)
            audioChannel.clear();


        //Stop the capture thread
        try {
            mRecordThread.join();
            // This runs after join, once the capture loop has exited.
            aecUtils.destroyAEC();
            mAudioRecord.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire up the audio capture
     */
    public void startCapture() {
        mAudioRecord = Config.getAudioRecord();

        // No sample rate initialized, so there is no thread and no AEC.
        if (mAudioRecord == null) return;

        // Set the AEC
        aecUtils.initAEC(mAudioRecord.getAudioSessionId());

        //Create and start the thread on which capture will happen
        mPause = false;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                doCapture();
            }
        });
        mRecordThread.start();
    }
}
