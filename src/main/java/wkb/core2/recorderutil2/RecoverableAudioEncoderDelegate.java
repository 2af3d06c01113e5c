package wkb.core2.recorderutil2;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Where the recoverable audio encoder hands its output: the format once, then each encoded
 * buffer (valid only during the call).
 */
public interface RecoverableAudioEncoderDelegate {
    void onAudioFormatChanged(MediaFormat mediaFormat);

    void onAudioBufferAvailable(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);
}
