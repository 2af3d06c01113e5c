/*
 * Holds the microphone's AAC settings and builds the encoder's MediaFormat from them. The sample
 * rate comes from Config.getRate for the chosen audio source, the default constructor uses the
 * microphone, and framerate, inherited from RecordConfig, is raised from 15 to 25.
 */
package wkb.core2.recorderutil2;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import wkb.core2.recorderutil.Config;

/**
 * AAC of the microphone: stereo at the rate the source's AudioRecord starts with, read in chunks
 * of 1/25 s.
 */
public class AudioEncodeConfig extends RecordConfig {

    public final int sampleRate;
    public final int channnelCount = 2;
    final String mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
    final int bitrate = 128000;

    public AudioEncodeConfig() {
        this(MediaRecorder.AudioSource.MIC);
    }

    public AudioEncodeConfig(int audioSource) {
        this.sampleRate = Config.getRate(audioSource);
        this.framerate = 25;
    }

    public MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channnelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        // One second of two-byte samples: at 44100 Hz stereo that is 44100 x 2 x 2 = 176,400
        // bytes.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, sampleRate * channnelCount * 2);
        return format;
    }
}
