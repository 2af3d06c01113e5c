package wkb.core2.recorderutil;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * A class for configuring our audio capture pipeline.
 *
 */
public class Config {
    /**
     * Rates are tried in this order, so 44100 wins whenever it initializes.
     */
    private int[] mSampleRates = new int[] { 44100, 22050, 48000, 11025, 8000};

    private Config () {}

    private static Config config;
    private static AudioRecord mAudioRecord;
    private static int mRate = 44100;


    /**
     * Every call builds a new AudioRecord and replaces the shared mAudioRecord and mRate.
     */
    public static AudioRecord getAudioRecord(int audioSource) {
        if (config == null) {
            config = new Config();
        }

        return config.findAudioRecord(audioSource);
    }

    /**
     * Probes only while nothing has been found. If no rate ever works, the default 44100 is
     * returned.
     */
    public static int getRate(int audioSource) {
        if (config == null) {
            config = new Config();
        }

        if (mAudioRecord == null)
            config.findAudioRecord(audioSource);

        return mRate;
    }

    public static AudioRecord getAudioRecord() {

        return getAudioRecord(MediaRecorder.AudioSource.MIC);
    }

    public static int getRate() {

        return getRate(MediaRecorder.AudioSource.MIC);
    }

    /**
     * Returns a correctly configured AudioRecord instance to use for audio capture.
     * Note that AudioRecord requires the RECORD_AUDIO permission.
     */
    private AudioRecord findAudioRecord(int audioSource) {
        //Find a sampling frequency that works
        for (int sFreq : mSampleRates) {
            int SAMPLES_PER_FRAME = 2048;
            int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;
            int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

            int minbufsize = AudioRecord.getMinBufferSize(sFreq, CHANNEL_CONFIG, AUDIO_FORMAT);
            if ( minbufsize != AudioRecord.ERROR_BAD_VALUE )
            {
                // The target is 2048 * 10 = 20480 bytes.
                int multi_buf_size = SAMPLES_PER_FRAME * 10; //Let's try 10 times
                //Not enough for 10 times
                if ( multi_buf_size < minbufsize )
                {
                    // Rounded up to whole 2048-byte frames, then doubled. For example, a minimum
                    // of 30000 gives (14 + 1) * 2048 * 2 = 61440.
                    multi_buf_size = (minbufsize / SAMPLES_PER_FRAME + 1) * SAMPLES_PER_FRAME * 2; //Give it 2 times minimum
                }

                //Construct an AudioRecord instance with whatever we found to work
                AudioRecord avail = new AudioRecord(audioSource
                        , sFreq
                        , CHANNEL_CONFIG
                        , AUDIO_FORMAT
                        , multi_buf_size //Force a much bigger buffer size.
                );

                //See if we got one going
                if ( avail.getState() == AudioRecord.STATE_INITIALIZED )
                {
                    // Save the sample rate in hertz
                    mRate = sFreq;
                    mAudioRecord = avail;

                    return avail;
                }
                avail.release();
            }
        }
        // Callers must handle null, which means no listed rate initialized.
        return null;
    }
}
