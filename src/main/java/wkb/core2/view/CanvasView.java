/*
 * Sends this view's touch, hover and draw callbacks to a TouchDelegate set after construction;
 * until one is set, touches and hovers get the default View handling and nothing is drawn.
 */
package wkb.core2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import wkb.core2.canvas.TouchDelegate;

/**
 * The drawing surface. Its touches, hover moves and drawing all go to the board's touch delegate.
 */
public class CanvasView extends View {

    private TouchDelegate touchDelegate;

    public CanvasView(Context context) {
        super(context);
    }

    public void setTouchDelegate(TouchDelegate touchDelegate) {
        this.touchDelegate = touchDelegate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDelegate == null) {
            return super.onTouchEvent(event);
        }
        return touchDelegate.onTouch(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Hover moves reach the same onTouch as touches, so the delegate has to tell them apart by
        // the event's action.
        if (touchDelegate == null) {
            return super.onHoverEvent(event);
        }
        return touchDelegate.onTouch(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (touchDelegate != null) {
            touchDelegate.onDraw(canvas);
        }
    }
}
