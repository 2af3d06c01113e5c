/*
 * Lets a view inside a FrameLayout be dragged by rewriting its left and top margins as the finger
 * moves, then reports the final margins on release. The parent's layout params must be
 * FrameLayout.LayoutParams, since moveTo casts them.
 */
package net.calritix.vvview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * move control
 */
public class MovableView extends LinearLayout {

    public interface MoveListener {
        void onTouch();
        void onMove(float left, float top);
    }

    private float mLastTouchX;
    private float mLastTouchY;
    private float mLastDownX;
    private float mLastDownY;
    private float lastLeft, lastTop;
    private boolean mMoved;

    protected boolean movable;
    protected MoveListener moveListener;

    public MovableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curTouchX = event.getX(0);
        float curTouchY = event.getY(0);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // onTouch fires on every down, even when the view is not movable.
                if (moveListener != null) {
                    moveListener.onTouch();
                }
                if (movable) {
                    mMoved = false;
                    mLastTouchX = mLastDownX = curTouchX;
                    mLastTouchY = mLastDownY = curTouchY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // onMove fires only when the view was moved during this gesture.
                if (moveListener != null && mMoved) {
                    moveListener.onMove(lastLeft, lastTop);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (movable) {
                    float offsetX = curTouchX - mLastTouchX;
                    float offsetY = curTouchY - mLastTouchY;

                    // Touch coordinates are relative to this view, which moves with the finger, so
                    // moveTo measures against the down point rather than summing raw offsets.
                    moveTo(offsetX, offsetY);

                    mLastTouchX = curTouchX;
                    mLastTouchY = curTouchY;
                }

                break;

        }

        // Returning false when not movable tells Android this view does not want the rest of the
        // gesture, so no move or up reaches it.
        return movable ? true : false;
    }

    private void moveTo(float tranX, float tranY) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        int left = params.leftMargin;
        int top = params.topMargin;
        // Net effect: margin + current x - down x. From leftMargin 100 and a down at x 30, a move
        // to x 40 gives 110; the view then sits under the finger, so a further 10 px drag reads x
        // 40 again and gives 120.
        left += (int) mLastTouchX;
        left += (int) tranX;
        left -= (int) mLastDownX;
        top += (int) mLastTouchY;
        top += (int) tranY;
        top -= (int) mLastDownY;
        // top is kept at 0 or more; left has no bound.
        if (top <= 0) {
            top = 0;
        }
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
        lastLeft = left;
        lastTop = top;
        mMoved = true;
    }

}
