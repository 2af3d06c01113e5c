package net.calritix.gestures;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger pinch on a view: while two fingers are down, the listener gets the view's scale at
 * the start of the pinch times how far the fingers spread since.
 */
public class ScaleGestureDetector {

    public interface OnScaleListener {
        void onScale(float factor);
    }

    private final ScaleGestureListener listener;
    private float startSpan;
    private float startScale;

    public ScaleGestureDetector(ScaleGestureListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpan = span(event);
                    startScale = view.getScaleX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startSpan > 0) {
                    listener.onScale(startScale * span(event) / startSpan);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startSpan = 0;
                break;
            default:
                break;
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
