/*
 * Wraps one MediaCodec AAC encoder that prepare creates and close releases. offerEncoder is the
 * only path for data: it feeds one PCM chunk, then drains every output buffer the codec has ready,
 * all on the caller's thread. If prepare fails, the codec stays null and offerEncoder returns at
 * once, so a failed setup produces no output instead of an error.
 */
package wkb.core2.recorderutil2;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC encoder of the recoverable recorder: 44100 Hz stereo PCM in, each encoded frame handed to
 * the caller's listener as soon as the codec gives it out.
 */
public class RecoverableAACEncode {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;

    private MediaCodec codec;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public void prepare() {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNELS);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            // This is the largest input chunk: 44100 * 2 * 2 = 176400 bytes, which is one second
            // of stereo at two bytes per sample.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, SAMPLE_RATE * CHANNELS * 2);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (IOException e) {
            e.printStackTrace();
            codec = null;
        }
    }

    /**
     * Encodes one chunk of PCM stamped at timeNs, then passes on what the codec has ready.
     */
    public synchronized void offerEncoder(byte[] pcm, OnEncodeListener listener, long timeNs) {
        if (codec == null || pcm == null) {
            return;
        }
        // Waits up to 10 ms (10000 µs) for a free input buffer. If none comes, this chunk is
        // dropped, but the output already ready is still drained.
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            // A chunk larger than the input buffer is cut to fit, and the rest of it is lost.
            int length = Math.min(pcm.length, input.remaining());
            input.put(pcm, 0, length);
            // MediaCodec timestamps are in microseconds, so 2,000,000 ns becomes 2000 µs. Negative
            // times are clamped to 0.
            codec.queueInputBuffer(index, 0, length, Math.max(0, timeNs / 1000), 0);
        }
        while (true) {
            // A timeout of 0 polls without waiting. The loop ends only on INFO_TRY_AGAIN_LATER;
            // other negative statuses just loop again.
            int status = codec.dequeueOutputBuffer(info, 0);
            if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The listener gets only the event, not the format itself.
                listener.onFormatChange();
            } else if (status >= 0) {
                ByteBuffer output = codec.getOutputBuffer(status);
                // Codec-config buffers and empty buffers are not passed on. Setting position and
                // limit frames exactly the encoded bytes for the listener.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    listener.onEncode(info, output);
                }
                // Every output buffer goes back to the codec, so the listener must copy anything
                // it keeps before it returns.
                codec.releaseOutputBuffer(status, false);
            } else if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            }
        }
    }

    /**
     * This is synchronized with offerEncoder, so the codec is never released in the middle of an
     * encode.
     */
    public synchronized void close() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }

    public interface OnEncodeListener {
        void onFormatChange();

        void onEncode(MediaCodec.BufferInfo info, ByteBuffer buffer);
    }
}
