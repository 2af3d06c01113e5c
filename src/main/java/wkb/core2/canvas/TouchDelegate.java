package wkb.core2.canvas;

import android.graphics.Canvas;
import android.view.MotionEvent;

import wkb.core2.export.WritingBoardEvent;

/**
 * What the canvas view hands on: its touches, the points of an external writing board, and its
 * drawing.
 */
public interface TouchDelegate {
    boolean onTouch(MotionEvent event);

    boolean onWritingBoardTouchEvent(WritingBoardEvent event);

    void onDraw(Canvas canvas);
}
