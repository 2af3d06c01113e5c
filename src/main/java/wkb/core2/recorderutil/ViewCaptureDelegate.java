package wkb.core2.recorderutil;

/**
 * Receives the view capture's frames, on the capture thread.
 */
public interface ViewCaptureDelegate {
    void viewFrameCaptured(VideoFrame frame);
}
