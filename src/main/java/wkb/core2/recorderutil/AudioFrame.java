package wkb.core2.recorderutil;

import java.nio.ByteBuffer;

/**
 * One read of the microphone: the PCM, how many bytes of it the read gave (negative on a failed
 * read), and its time in nanoseconds since the recording started.
 */
public class AudioFrame {
    public ByteBuffer mPCMBuffer;
    public int mBufferSize;
    public long mPresentationTime;
}
