package wkb.core2.recorderutil;

/**
 * Receives the audio capture's frames, on the capture thread.
 */
public interface AudioCaptureDelegate {
    void audioFrameCaptured(AudioFrame frame);
}
