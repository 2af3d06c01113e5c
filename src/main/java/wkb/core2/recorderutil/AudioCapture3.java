package wkb.core2.recorderutil;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.ixrono.utils.treasure.CircularByteBuffer;

/**
 * A class that handles audio capture. Audio is captured through an AudioRecord instance and delivered
 * to a listener. Note that AudioRecord requires the RECORD_AUDIO permission.
 * TODO: Output byte buffer doens't need to be created each frame - it could be reused.
 */
public class AudioCapture3 {
    private static final String TAG = "AudioCapture3";
    public AudioCaptureDelegate mDelegate;          // The receiving delegate - this is where we deliver captured frames.
    private Thread mRecordThread;                   // Thread for audio capture
    private AudioRecord mAudioRecord;               // Instance of AudioRecord that we use for capture
    private volatile boolean mPause = false;        // True if paused
    private byte[] mRecordBuffer = new byte[4096];   // The latest frame that was captured
    // The number of samples that will be captured per frame. Output frame size will be twice bigger
    // because we use 16-bit samples.
    private static final int SAMPLES_PER_FRAME = 2048;
    private long mStartTime;

    private CircularByteBuffer mPlayerChannel;                // 扬声器数据

    /**
     * Only the first channel is kept. Later calls are ignored while one is set.
     */
    public void addAudioChannel(CircularByteBuffer playerData) {
        if (mPlayerChannel == null) {
            mPlayerChannel = playerData;
        }
    }

    /**
     * Stale speaker data is cleared before recording so mixing starts in step with the microphone.
     */
    private void doCapture() {
        if (mPlayerChannel != null) {
            mPlayerChannel.clear();
        }


        //This is the main capture loop. While we're in capture state, pull samples and send them off
        //to the delegate
        mAudioRecord.startRecording();
        // The loop ends once stopCapture calls stop() on the recorder.
        while (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            long timestamp = System.nanoTime();

            // read may return fewer bytes or a negative error code. That value goes into
            // mBufferSize, but the whole 4096-byte array is still copied.
            int bufferSize = mAudioRecord.read(mRecordBuffer, 0, mRecordBuffer.length);

            // Mixing happens only when a full 4096 bytes of speaker data is waiting. Otherwise the
            // frame is microphone only.
            if (mPlayerChannel != null && mPlayerChannel.getAvailable()>=mRecordBuffer.length) {
                mRecordBuffer = getMixAudioData(mRecordBuffer);
            }

            //Construct a new AudioFrame which we'll ship off to our delegate
            AudioFrame newFrame = new AudioFrame();
            newFrame.mPCMBuffer =  ByteBuffer.allocateDirect(mRecordBuffer.length);
            newFrame.mPCMBuffer.put(mRecordBuffer);
            newFrame.mPCMBuffer.position(0);
            newFrame.mBufferSize = bufferSize;
            // Nanoseconds since the time given to setStartTime.
            newFrame.mPresentationTime = timestamp - mStartTime;

            //Send it to the delegate
            if (mPause) {
            } else {
                // Frames are still read while paused, so recording keeps draining, but they are
                // not delivered.
                mDelegate.audioFrameCaptured(newFrame);
            }
        }
    }

    /**
     * 麦克风 与 mp3 数据融合
     *
     * @param data 麦克读出的数据
     * @return 麦克数据 + mp3数据
     */
    private byte[] getMixAudioData(byte[] data) {
        // 4096 bytes holds 2048 16-bit little-endian samples. A short or failed read leaves zeros,
        // which mix in as silence.
        byte[] mplayer_data = new byte[4096];

        try {
            InputStream inputStream = mPlayerChannel.getInputStream();

            inputStream.read(mplayer_data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        short[] shorts2 = new short[AudioCapture3.SAMPLES_PER_FRAME]; //2048
        short[] shorts1 = new short[AudioCapture3.SAMPLES_PER_FRAME]; //2048
        // to turn bytes to shorts as either big endian or little endian.
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN). //注意  覆写方式
                asShortBuffer().get(shorts2);

        ByteBuffer.wrap(mplayer_data).order(ByteOrder.LITTLE_ENDIAN). //注意  覆写方式
                asShortBuffer().get(shorts1);

        // Both streams must share the recorder's stereo interleaving, so summing index by index
        // adds matching channels.
        for (int j = 0; j < shorts2.length; j++) {
            // The sum can exceed 16 bits. For example, 30000 + 10000 = 40000, which is clipped to
            // 32767.
            int result = shorts2[j] + shorts1[j];// 融合处理
            // clip the result
            if (result > 32767) {
                result = 32767;
            } else if (result < -32768) {
                result = -32768;
            }

            shorts2[j] = (short) result; // 融合后生成short类型数据
        }

        // Write the mixed shorts back into data
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN). //注意  覆写方式
                asShortBuffer().put(shorts2);

        // data is changed in place, so the caller's mRecordBuffer now holds the mixed samples.
        return data; // 融合后修改后的麦克数据中的shorts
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
    public AudioCapture3() {
    }

    /**
     * Stop capturing audio.
     */
    public void stopCapture() {
        // Stop the audio recording
        mAudioRecord.stop();

        //Stop the capture thread
        try {
            // Call only after startCapture got a recorder, since mAudioRecord is null otherwise.
            // stop() ends the loop, so the join returns.
            mRecordThread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAudioRecord.release();
    }

    /**
     * Fire up the audio capture
     */
    public void startCapture() {
        // Each call builds a new AudioRecord through Config.
        mAudioRecord = Config.getAudioRecord();
        if (mAudioRecord == null) {
            return;
        }

        // 回音消除 AEC
        AcousticEchoCanceler.create(mAudioRecord.getAudioSessionId());
        // 降噪操作
        NoiseSuppressor.create(mAudioRecord.getAudioSessionId());
        //自动增益操作 AGC
        AutomaticGainControl.create(mAudioRecord.getAudioSessionId());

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
