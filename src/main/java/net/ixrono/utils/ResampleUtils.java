package net.ixrono.utils;

/**
 * Chunk sizes for resampling decoded PCM (16-bit) to 44100 Hz stereo.
 */
public class ResampleUtils {

    public static final int TARGET_SAMPLE_RATE = 44100;
    public static final int TARGET_CHANNELS = 2;

    /**
     * Returns {input bytes, output bytes} of one resample step: the input is the chunk length cut
     * down to whole frames, the output the same duration at the target rate and channels.
     */
    public static int[] getResampleChunkSize(int chunkLength, int sampleRate, int channelCount) {
        int frameBytes = 2 * channelCount;
        int frames = chunkLength / frameBytes;
        int outFrames = (int) ((long) frames * TARGET_SAMPLE_RATE / sampleRate);
        return new int[]{frames * frameBytes, outFrames * 2 * TARGET_CHANNELS};
    }
}
