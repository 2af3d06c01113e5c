package wkb.core2.recorderutil2;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Where the recoverable video encoder hands its output: the format once, then each encoded
 * buffer (valid only during the call).
 */
public interface RecoverableVideoEncoderDelegate {
    void onVideoFormatChanged(MediaFormat mediaFormat);

    void onVideoBufferAvailable(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);
}
