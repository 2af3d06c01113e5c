package wkb.core2.recorderutil2;

/**
 * A recorder's failure, by code: "1" the video encoder could not be set up, "2" the microphone
 * did not start.
 */
public interface OnErrorListener {
    void onError(String msg);
}
