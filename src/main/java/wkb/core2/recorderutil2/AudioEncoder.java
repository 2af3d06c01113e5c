/*
 * Captures PCM from an AudioRecord on its own thread, mixes in any extra CircularByteBuffer
 * channels through AudioChannel, and encodes the result with a MediaCodec built from
 * AudioEncodeConfig. The output format and each encoded buffer are handed to the
 * AudioEncoderDelegate. start gets the recorder, creates the codec and launches the thread that
 * runs doCapture. stop clears isRunning and joins that thread before releasing the codec and the
 * recorder, because the thread uses both. Timestamps come from the shared TimerService in
 * nanoseconds, and failures are reported to the OnErrorListener as short string codes.
 */
package wkb.core2.recorderutil2;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import net.ixrono.utils.audioutils.AudioChannel;
import net.ixrono.utils.treasure.CircularByteBuffer;

import wkb.core2.recorderutil.Config;

public class AudioEncoder {

    private AudioRecord mAudioRecord;
    private byte[] mRecordBuffer;
    private Thread mRecordThread;
    private AudioEncodeConfig mAudioEncodeConfig;
    private MediaCodec mAudioCodec;
    private MediaCodec.BufferInfo mAudioBufferInfo;
    /**
     * Timestamp of the last buffer handed to the delegate. It is reset to 0 on each start and
     * keeps output times from going backwards.
     */
    private long mLastPresentationTimeUs;
    private AudioEncoderDelegate mAudioEncoderDelegate;
    private AudioChannel audioChannel;
    private TimerService timerService;  // 输出的是ns
    /**
     * Read by the capture thread and set from the caller's thread. isRunning also ends the capture
     * loop.
     */
    private AtomicBoolean  isRunning;
    private AtomicBoolean  pause;
    private OnErrorListener onErrorListener;

    private int audioSource;

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public AudioEncoder(AudioEncodeConfig audioEncodeConfig, TimerService timerService, int audioSource){
        mAudioEncodeConfig = audioEncodeConfig;
        this.audioChannel = new AudioChannel();
        this.timerService = timerService;
        this.isRunning = new AtomicBoolean(false);
        this.pause = new AtomicBoolean(false);
        this.audioSource = audioSource;
    }

    private void prepareAudioEncoder() {
        try {
            // One read's worth of bytes per frame period. For example, 44100 × 2 / 25 gives 3528
            // bytes.
            mRecordBuffer = new byte[mAudioEncodeConfig.sampleRate*mAudioEncodeConfig.channnelCount/mAudioEncodeConfig.framerate];
            mAudioBufferInfo = new MediaCodec.BufferInfo();
            mAudioCodec = MediaCodec.createEncoderByType(mAudioEncodeConfig.mimeType);
            mAudioCodec.configure(mAudioEncodeConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioCodec.start();
        } catch (IOException e) {
           e.printStackTrace();
        }
    }

    /**
     * Returns without reporting an error if the encoder is already running or Config supplies no
     * AudioRecord.
     */
    public void start() {
        if(isRunning.get()) {
            return;
        }
        mAudioRecord = Config.getAudioRecord(audioSource);
        if(mAudioRecord == null) {
            return;
        }
        mLastPresentationTimeUs = 0;
        // A new flag means a pause left over from an earlier session does not carry into this one.
        pause = new AtomicBoolean(false);
        isRunning.set(true);
        prepareAudioEncoder();
        // The codec could not be created, so the recorder is released, the encoder returns to idle
        // and error "1" is reported.
        if(mAudioCodec == null) {
            isRunning.set(false);
            mAudioRecord.release();
            mAudioRecord = null;
            if(onErrorListener !=null)
                onErrorListener.onError("1");
            return;
        }
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                doCapture();

            }
        });
        mRecordThread.start();
    }

    public void pause(){
        if(isRunning.get() && !pause.get()) {
            pause.set(true);
        }
    }

    public void contine(){
        if(isRunning.get() && pause.get()) {
            pause.set(false);
        }
    }

    public void stop(){
        if(!isRunning.get()) {
            return;
        }
        isRunning.set(false);
        try {
            // Joining waits for doCapture to finish its current read and encode, so the codec is
            // not stopped while the thread still feeds it.
            mRecordThread.join();
            mRecordThread = null;
        } catch (Exception e){
            e.printStackTrace();
        }
        if(mAudioCodec != null){
            mAudioCodec.stop();
            mAudioCodec.release();
            mAudioCodec = null;
        }
        mAudioRecord.stop();
        mAudioRecord.release();
        mAudioRecord = null;

        if(audioChannel!=null){
            audioChannel.clear();
        }
    }

    public void setAudioEncoderDelegate(AudioEncoderDelegate audioEncoderDelegate) {
        this.mAudioEncoderDelegate = audioEncoderDelegate;
    }

    /**
     * Runs on the record thread. If recording does not start, error "2" is reported and the thread
     * ends while isRunning stays true, so a later stop still joins and releases everything.
     */
    private void doCapture() {
        mAudioRecord.startRecording();
        if(mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if(onErrorListener !=null)
                onErrorListener.onError("2");
            return;
        }
        while (isRunning.get() && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            // Reading continues while paused, so the recorder keeps being drained but paused audio
            // never reaches the mixer or the codec.
            int length = mAudioRecord.read(mRecordBuffer, 0, mRecordBuffer.length);
            if(!pause.get()){
                mRecordBuffer = audioChannel.getMixAudioData(mRecordBuffer);
                encodeAudio(mRecordBuffer, length, timerService.getTimeNs());
            }

        }
    }

    /**
     * dequeueInputBuffer(-1) blocks until an input slot is free. The ns timestamp becomes µs by
     * dividing by 1000, so 2,500,000,000 ns becomes 2,500,000 µs. Output is drained right away on
     * the same thread.
     */
    private void encodeAudio(byte[] byteBuffer, int length, long timeNs) {
        System.nanoTime();
        ByteBuffer[] inputBuffers = mAudioCodec.getInputBuffers();
        int inputBufferIndex = mAudioCodec.dequeueInputBuffer(-1);
        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
        inputBuffer.clear();

        inputBuffer.put(byteBuffer);
        inputBuffer.position(0);
        mAudioCodec.queueInputBuffer(inputBufferIndex, 0, length, timeNs / 1000, 0);

        // 保存数据
        drainEncoder();
    }

    /**
     * Each dequeue waits at most 10000 µs (10 ms). The loop ends when no output is ready or an
     * end-of-stream buffer has been released.
     */
    private void drainEncoder() {
        ByteBuffer inputBuffer;
        ByteBuffer[] encoderOutputBuffers = mAudioCodec.getOutputBuffers();
        while (true) {
            int encoderStatus = mAudioCodec.dequeueOutputBuffer(mAudioBufferInfo, 10000);

            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = mAudioCodec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                saveAVCDecoderConfigurationRecord(mAudioCodec.getOutputFormat());
            } else if (encoderStatus >= 0) {
                // Empty buffers, and buffers whose flags are exactly CODEC_CONFIG, are not
                // forwarded, since the format arrives through INFO_OUTPUT_FORMAT_CHANGED instead.
                if (mAudioBufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG && mAudioBufferInfo.size != 0) {
                    inputBuffer = encoderOutputBuffers[encoderStatus];
                    // Position and limit narrow the buffer to the bytes this output actually
                    // holds.
                    inputBuffer.position(mAudioBufferInfo.offset);
                    inputBuffer.limit(mAudioBufferInfo.offset + mAudioBufferInfo.size);
                    saveRealData(mAudioBufferInfo, inputBuffer);
                }

                // Every dequeued buffer is returned, forwarded or not, so the codec can reuse it.
                mAudioCodec.releaseOutputBuffer(encoderStatus, false);

                if ((mAudioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }

            }
        }
    }


    // 保存AAC头
    private void saveAVCDecoderConfigurationRecord(MediaFormat mediaFormat) {
        if (mAudioEncoderDelegate != null) {
            mAudioEncoderDelegate.onAudioFormatChanged(mediaFormat);
        }
    }

    // 保存数据
    private void saveRealData(MediaCodec.BufferInfo bufferInfo, ByteBuffer inputBuffer) {
        if (mAudioEncoderDelegate != null) {
            // Forces non-decreasing times by adding one 1024-sample frame at 44100 Hz, which is
            // 23219 µs after integer division. A last time of 1,000,000 and a new time of 990,000
            // give 1,023,219.
            if(bufferInfo.presentationTimeUs < mLastPresentationTimeUs){
                bufferInfo.presentationTimeUs = mLastPresentationTimeUs + 1024 * 1_000_000 / 44100  ;
            }
            mAudioEncoderDelegate.onAudioBufferAvailable(inputBuffer, bufferInfo);
            mLastPresentationTimeUs = bufferInfo.presentationTimeUs;
        }
    }
    /**
     * Channels can change at any time, even before start, and stop clears them all.
     */
    public void addAudioChannel(CircularByteBuffer buffer) {
        audioChannel.add(buffer);
    }

    public void removeAudioChannel(CircularByteBuffer buffer) {
        audioChannel.remove(buffer);
    }
}
