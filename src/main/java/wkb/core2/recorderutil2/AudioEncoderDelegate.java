package wkb.core2.recorderutil2;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Where the audio encoder hands its output: the format once, then each encoded
 * buffer (valid only during the call).
 */
public interface AudioEncoderDelegate {
    void onAudioFormatChanged(MediaFormat mediaFormat);

    void onAudioBufferAvailable(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);
}
