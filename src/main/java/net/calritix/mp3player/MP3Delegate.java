package net.calritix.mp3player;

/**
 * What an MP3Player reports to its view: playback state, volume, progress, and the PCM it writes
 * (for the recording mixer).
 */
public interface MP3Delegate {
    void onPlayerPlaybackStarted(MP3Player player);

    void onPlayerStopped(MP3Player player);

    void onPlayerError(MP3Player player);

    void onPlayerBuffering(MP3Player player);

    void onPlayEnd(MP3Player player);

    void onInitVolume(int volume);

    void updatePlayProgress(long progress);

    void onPlayerWriteData(byte[] audioData, int offsetInBytes, int sizeInBytes);
}
