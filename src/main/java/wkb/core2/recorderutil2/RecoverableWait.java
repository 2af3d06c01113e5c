package wkb.core2.recorderutil2;

/**
 * When the picture must stay frozen: while the video is paused, and for 400 ms after it goes on,
 * so the screen has settled before new frames are taken.
 */
public class RecoverableWait {

    private static final long SETTLE_NS = 400_000_000L;

    private volatile boolean videoPaused;
    private volatile boolean settling;
    private volatile long settledAt;

    public void videoPause() {
        videoPaused = true;
    }

    public void contine() {
        settledAt = System.nanoTime() + SETTLE_NS;
        settling = true;
        videoPaused = false;
    }

    public boolean needWait() {
        if (settling && System.nanoTime() - settledAt >= 0) {
            settling = false;
        }
        return videoPaused || settling;
    }
}
