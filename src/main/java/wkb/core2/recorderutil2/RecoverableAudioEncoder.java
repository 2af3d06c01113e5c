/*
 * Captures PCM from an AudioRecord on its own thread and mixes in extra CircularByteBuffer
 * channels through AudioChannel. Encoding goes to a RecoverableAACEncode, which reports results
 * through onEncodeListener. Those results reach the RecoverableAudioEncoderDelegate with output
 * timestamps kept non-decreasing. start prepares the record buffer and encoder and launches
 * doCapture. stop clears isRunning and joins the thread before stopping the recorder, closing the
 * encoder and clearing channels.
 */
package wkb.core2.recorderutil2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import net.ixrono.utils.audioutils.AudioChannel;
import net.ixrono.utils.treasure.CircularByteBuffer;

import wkb.core2.recorderutil.Config;

public class RecoverableAudioEncoder {

    private AudioRecord mAudioRecord;
    private byte[] mRecordBuffer;
    private Thread mRecordThread;
    private RecoverableAACEncode aacEncode;
    private long mLastPresentationTimeUs;
    private RecoverableAudioEncoderDelegate mAudioEncoderDelegate;
    private AudioChannel audioChannel;
    private TimerService timerService;  // 输出的是ns
    private AtomicBoolean  isRunning;
    private AtomicBoolean  pause;
    private OnErrorListener onErrorListener;
    private int audioSource;

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public RecoverableAudioEncoder(AudioEncodeConfig audioEncodeConfig, TimerService timerService, int audioSource){
        this.audioChannel = new AudioChannel();
        this.isRunning = new AtomicBoolean(false);
        this.pause = new AtomicBoolean(false);
        this.audioSource = audioSource;
        this.timerService = timerService;
    }

    private void prepareAudioEncoder() {
        // The size is AudioRecord's device-dependent minimum for 44100 Hz stereo 16-bit PCM.
        mRecordBuffer = new byte[AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)];
        aacEncode = new RecoverableAACEncode();
        aacEncode.prepare();
    }

    /**
     * aacEncode calls this from offerEncoder on the capture thread. A format change reaches the
     * delegate with a null MediaFormat.
     */
    private RecoverableAACEncode.OnEncodeListener onEncodeListener = new RecoverableAACEncode.OnEncodeListener() {
        @Override
        public void onFormatChange() {
            saveAVCDecoderConfigurationRecord(null);
        }

        @Override
        public void onEncode(MediaCodec.BufferInfo info, ByteBuffer buffer) {
            saveRealData(info,buffer);
        }
    };


    /**
     * Returns without reporting an error if the encoder is already running or no AudioRecord is
     * available. The encoder is prepared on every start.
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
        // A new flag means a pause from an earlier session does not carry over.
        pause = new AtomicBoolean(false);
        isRunning.set(true);
        prepareAudioEncoder();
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
            // The join lets the capture loop finish its current offerEncoder call before the
            // encoder is closed.
            mRecordThread.join();
            mRecordThread = null;
        } catch (Exception e){
            e.printStackTrace();
        }

        mAudioRecord.stop();
        mAudioRecord.release();

        if (aacEncode!=null){
            aacEncode.close();
        }

        if(audioChannel!=null){
            audioChannel.clear();
        }
    }

    public void setAudioEncoderDelegate(RecoverableAudioEncoderDelegate audioEncoderDelegate) {
        this.mAudioEncoderDelegate = audioEncoderDelegate;
    }

    /**
     * If recording does not start, error "2" is reported and the thread ends. While the recorder
     * is out of the recording state, each pass skips the read and the loop repeats until isRunning
     * is cleared.
     */
    private void doCapture() {
        mAudioRecord.startRecording();
        if(mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if(onErrorListener !=null)
                onErrorListener.onError("2");
            return;
        }
        while (isRunning.get()) {
            if(mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING){
                mAudioRecord.read(mRecordBuffer, 0, mRecordBuffer.length);
                if(!pause.get()){
                    mRecordBuffer = audioChannel.getMixAudioData(mRecordBuffer);
                    // The whole buffer is offered with the timer's nanosecond timestamp.
                    aacEncode.offerEncoder(mRecordBuffer,onEncodeListener,timerService.getTimeNs());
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
            // Adds 23219 µs, one 1024-sample frame at 44100 Hz, so 1,000,000 followed by 990,000
            // becomes 1,023,219.
            if(bufferInfo.presentationTimeUs < mLastPresentationTimeUs){
                bufferInfo.presentationTimeUs = mLastPresentationTimeUs + 1024 * 1_000_000 / 44100  ;
            }
            mAudioEncoderDelegate.onAudioBufferAvailable(inputBuffer, bufferInfo);
            mLastPresentationTimeUs = bufferInfo.presentationTimeUs;
        }
    }
    /**
     * Channels can change at any time, and stop clears them all.
     */
    public void addAudioChannel(CircularByteBuffer buffer) {
        audioChannel.add(buffer);
    }

    public void removeAudioChannel(CircularByteBuffer buffer) {
        audioChannel.remove(buffer);
    }

}
