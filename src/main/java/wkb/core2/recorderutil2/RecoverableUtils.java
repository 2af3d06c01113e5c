package wkb.core2.recorderutil2;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Copies of an encoder's output, for the muxer thread that writes them after the codec has taken
 * its buffer back.
 */
public class RecoverableUtils {

    /** The bytes between position and limit, in a buffer of their own. */
    public static ByteBuffer clone(ByteBuffer original) {
        ByteBuffer copy = ByteBuffer.allocate(original.remaining());
        copy.put(original.duplicate());
        copy.flip();
        return copy;
    }

    public static MediaCodec.BufferInfo cloneBufferInfo(MediaCodec.BufferInfo info) {
        MediaCodec.BufferInfo copy = new MediaCodec.BufferInfo();
        copy.set(info.offset, info.size, info.presentationTimeUs, info.flags);
        return copy;
    }
}
