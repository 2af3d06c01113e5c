/*
 * Reads audio from an AudioRecord supplied by Config on a background thread and hands each chunk
 * to a listener, along with any bytes waiting in two mixing buffers. start takes the output
 * buffers of two players from CanvasUtils, announces them to the listener as mix sources 1 and 2
 * at 44100, sizes the read buffer and launches doCapture, which loops until isRunning is cleared.
 * pause and contine flip a flag that the loop checks after each read. stop clears isRunning, joins
 * the thread, then stops and releases the recorder.
 */
package wkb.core2.opengllive.capture;

import android.media.AudioRecord;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import net.ixrono.utils.treasure.CircularByteBuffer;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.recorderutil.Config;
import wkb.core2.recorderutil2.AudioEncodeConfig;
import wkb.core2.recorderutil2.OnErrorListener;

public class AudioCapture {

    private AudioRecord mAudioRecord;
    private Thread mRecordThread;
    private AtomicBoolean isRunning;
    private byte[] mRecordBuffer;
    /**
     * Replaced with a fresh false flag on every start, so a pause left over from an earlier run
     * does not carry into the next one.
     */
    private AtomicBoolean pause;
    private OnBufferAvailableListener onBufferAvailableListener;
    private OnErrorListener onErrorListener;
    private CircularByteBuffer audioOutputByteBuffer;
    private CircularByteBuffer videoOutputByteBuffer;
    private AudioEncodeConfig mAudioEncodeConfig;
    public AudioCapture() {
        isRunning = new AtomicBoolean(false);
        pause = new AtomicBoolean(false);
        mAudioEncodeConfig = new AudioEncodeConfig();
    }
    public void setOnBufferAvailableListener(OnBufferAvailableListener onBufferAvailableListener) {
        this.onBufferAvailableListener = onBufferAvailableListener;
    }
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }
    private void prepare() {
        // One read fills sampleRate * 4 bytes; for a sampleRate of 44100 that is 176,400 bytes per
        // loop pass.
        mRecordBuffer = new byte[mAudioEncodeConfig.sampleRate * 4];
    }

    public void start() {
        if (isRunning.get()) {
            return;
        }
        audioOutputByteBuffer = CanvasUtils.getInstance().getUIMP3Player().getOutputByteBuffer(1);
        if (onBufferAvailableListener!=null) {
            onBufferAvailableListener.onMixAudioAdd(1,44100);
        }
        videoOutputByteBuffer = CanvasUtils.getInstance().getSuperMP4Player().getOutputByteBuffer(1);
        if (onBufferAvailableListener!=null) {
            onBufferAvailableListener.onMixAudioAdd(2,44100);
        }
        prepare();
        mAudioRecord = Config.getAudioRecord();
        // Returning here leaves isRunning false, so a later start call runs the whole setup again.
        if (mAudioRecord==null) {
            return;
        }
        pause = new AtomicBoolean(false);
        isRunning.set(true);
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                doCapture();
            }
        });
        mRecordThread.start();
    }
    private void doCapture() {

        // Recording starts on the capture thread; if the recorder does not reach
        // RECORDSTATE_RECORDING, error "2" goes to the error listener and the thread ends without
        // reading.
        mAudioRecord.startRecording();
        if (mAudioRecord.getRecordingState()!=AudioRecord.RECORDSTATE_RECORDING) {
            if (onErrorListener!=null) {
                onErrorListener.onError("2");
            }
            return;
        }
        while(isRunning.get()&&mAudioRecord.getRecordingState()==AudioRecord.RECORDSTATE_RECORDING) {
            // The read comes before the pause check, so while paused the recorder is still drained
            // and the data is dropped.
            mAudioRecord.read(mRecordBuffer, 0, mRecordBuffer.length);
            // Timing starts after the read, so the 50 ms pacing below counts only the listener
            // work, not the read.
            long start = System.nanoTime();
            if (pause.get()) {
                // This continue is outside the try, so a paused pass skips the pacing sleep and
                // goes straight back to read.
                continue;
            }

            try {
                if (onBufferAvailableListener != null) {

                    onBufferAvailableListener.onAudioBufferAvailable(mRecordBuffer,mAudioEncodeConfig.sampleRate,mAudioEncodeConfig.channnelCount);

                    // Everything available in the mix buffer is taken at once into a new array and
                    // delivered as source 1; an empty buffer sends nothing.
                    int available = audioOutputByteBuffer.getAvailable();
                    if (available > 0) {
                        byte[] voice = new byte[available];
                        try {
                            audioOutputByteBuffer.getInputStream().read(voice);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        onBufferAvailableListener.onMixAudioBufferAvailable(1,voice,44100);
                    }

                    available = videoOutputByteBuffer.getAvailable();
                    if (available > 0) {
                        byte[] voice = new byte[available];
                        try {
                            videoOutputByteBuffer.getInputStream().read(voice);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        onBufferAvailableListener.onMixAudioBufferAvailable(2,voice,44100);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                long duration = (System.nanoTime() - start) / 1000000L;
                // Pads each pass to about 50 ms: if the listener work took 20 ms the thread sleeps
                // 30 ms, and at 50 ms or more it does not sleep.
                long wait = 50L - duration;
                if (wait > 0L) {
                    try {
                        Thread.sleep(wait);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    public void pause() {
        if (!isRunning.get()) {
            return;
        }
        if (pause.get()) {
            return;
        }
        pause.set(true);
    }
    public void contine() {
        if (!isRunning.get()) {
            return;
        }
        // Only clears the flag while running, so contine after stop has no effect.
        if (pause.get()) {
            pause.set(false);
        }
    }
    public void stop() {
        if (!isRunning.get()) {
            return;
        }
        // Clearing the flag ends the loop after the current pass; the join waits for that, so the
        // recorder is stopped and released only after the thread has stopped reading.
        isRunning.set(false);
        try {
            mRecordThread.join();
            mRecordThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAudioRecord.stop();
        mAudioRecord.release();
    }
}
