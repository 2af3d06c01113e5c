// The project's resampler (net.sourceforge.resample), in place of its JNI wrapper around
// libresample: plain Java, linear interpolation.
package net.sourceforge.resample;

/**
 * Converts 16-bit little-endian PCM between sample rates and channel counts (mono to stereo
 * copies the channel, stereo to mono averages).
 */
public class Resample {

    private final int srcRate;
    private final int dstRate;
    private final int srcChannels;
    private final int dstChannels;

    public Resample(int srcRate, int dstRate, int srcChannels, int dstChannels) {
        this.srcRate = srcRate;
        this.dstRate = dstRate;
        this.srcChannels = srcChannels;
        this.dstChannels = dstChannels;
    }

    /**
     * Resamples the first inLength bytes of in into out, at most out.length bytes; returns the
     * number of bytes written.
     */
    public int resmaple(byte[] in, byte[] out, int inLength) {
        int inFrames = inLength / (2 * srcChannels);
        if (inFrames == 0) return 0;
        int outFrames = (int) Math.min((long) inFrames * dstRate / srcRate, out.length / (2 * dstChannels));
        for (int i = 0; i < outFrames; i++) {
            double pos = (double) i * srcRate / dstRate;
            int i0 = Math.min((int) pos, inFrames - 1);
            int i1 = Math.min(i0 + 1, inFrames - 1);
            double t = pos - i0;
            for (int c = 0; c < dstChannels; c++) {
                double v = frame(in, i0, c) * (1 - t) + frame(in, i1, c) * t;
                int s = (int) Math.round(v);
                int o = (i * dstChannels + c) * 2;
                out[o] = (byte) s;
                out[o + 1] = (byte) (s >> 8);
            }
        }
        return outFrames * 2 * dstChannels;
    }

    /**
     * The source frame's value for output channel c.
     */
    private double frame(byte[] in, int frame, int c) {
        if (srcChannels > 1 && dstChannels == 1) {
            return (sample(in, frame, 0) + sample(in, frame, 1)) / 2.0;
        }
        return sample(in, frame, Math.min(c, srcChannels - 1));
    }

    private int sample(byte[] in, int frame, int channel) {
        int i = (frame * srcChannels + channel) * 2;
        return (short) ((in[i] & 0xff) | (in[i + 1] << 8));
    }
}
