package net.calritix.camerapreview.streamrender;

/**
 * Hears the network thread: each received frame, and the loss of the phone.
 */
public interface FrameListener {
    void onFrameAvailable(Frame frame);

    void onDisconnection();
}
