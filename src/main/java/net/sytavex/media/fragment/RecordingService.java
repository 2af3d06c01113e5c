/*
 * Wraps one MediaRecorder that writes microphone audio to the file given at construction.
 * startRecording builds and starts a new recorder, and stopRecording stops and releases it. The
 * recorder field is null whenever no recording runs.
 */
package net.sytavex.media.fragment;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Records the microphone as AAC into an MPEG-4 (.m4a) file.
 */
public class RecordingService {
    private final File file;
    private MediaRecorder recorder;

    public RecordingService(File file) {
        this.file = file;
    }

    public void startRecording() {
        recorder = new MediaRecorder();
        // MediaRecorder requires the source, format, encoder and output file in this order, all
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getPath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Timber.e(e);
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Safe to call again: only a running recording is stopped.
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Timber.e(e);
        }
        recorder.release();
        recorder = null;
    }
}
