package net.calritix.camerapreview;

/**
 * Hears the stream decoder: the size of the decoded picture and commands sent by the remote
 * camera.
 */
public interface DecoderListener {
    void onSizeChange(int width, int height);

    void onCommand(int command);
}
