package wkb.core2.opengllive.rtccapture;

/**
 * What the RTC capture delivers: screen frames (an I420 buffer each, the first one also
 * announced) and the board players' PCM.
 */
public interface OnRtcBufferAvailableListener {
    void onScreenCaptureBufferAvailable(byte[] bytes, int width, int height);

    void onFirstFrameAvailable();

    void onAudioBufferAvailable(byte[] bytes, int sampleRate, int channelCount);
}
