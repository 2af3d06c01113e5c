package wkb.core2.recorderutil2;

/**
 * A recorder step that failed; the message is the error code or the reason.
 */
public class RecorderException extends Exception {
    public RecorderException(String message) {
        super(message);
    }
}
