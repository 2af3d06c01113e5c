package net.calritix.gestures;

/**
 * Passes the detector's scale factors on to an OnScaleListener.
 */
public class ScaleGestureListener {

    private final ScaleGestureDetector.OnScaleListener onScaleListener;

    public ScaleGestureListener(ScaleGestureDetector.OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }

    public void onScale(float factor) {
        if (onScaleListener != null) {
            onScaleListener.onScale(factor);
        }
    }
}
