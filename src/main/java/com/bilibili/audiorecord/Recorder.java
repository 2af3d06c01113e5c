package com.bilibili.audiorecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

/**
 * Records the microphone (16-bit mono PCM at 44100 Hz) on its own thread and hands each chunk to
 * the Encoder; stop ends the recording and closes the Encoder's file.
 */
public class Recorder {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private final Encoder encoder;
    private AudioRecord audioRecord;
    private int bufferSize;
    private Thread recordThread;
    private volatile boolean recording;

    public Recorder(Encoder encoder) {
        this.encoder = encoder;
    }

    public void prepare() {
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING) * 2;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
    }

    public void start() {
        recording = true;
        audioRecord.startRecording();
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        encoder.encodeAndSave(Arrays.copyOf(buffer, read));
                    }
                }
            }
        }, "audio-recorder");
        recordThread.start();
    }

    /**
     * Waits for the last chunk to be encoded, then releases the microphone and the Encoder.
     */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        encoder.destroy();
    }
}
