package wkb.core2.opengllive.capture;

/**
 * What a live capture delivers: screen frames as packed RGBA, microphone PCM, and the PCM of the
 * board's players as mix channels (1 the music player, 2 the video player), each announced once
 * with its sample rate before its data comes.
 */
public interface OnBufferAvailableListener {
    void onScreenCaptureBufferAvailable(byte[] bytes, int width, int height);

    void onAudioBufferAvailable(byte[] bytes, int sampleRate, int channelCount);

    void onMixAudioAdd(int channel, int sampleRate);

    void onMixAudioBufferAvailable(int channel, byte[] bytes, int sampleRate);
}
