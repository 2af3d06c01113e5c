package net.sytavex.qa;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** What the user's finger does over a view. */
final class Device {

    private Device() {
    }

    static void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** A swipe to the left across a list row. */
    static void swipeLeft(View row) {
        swipe(row, row.getWidth() - 10, row.getHeight() / 2f, 10, row.getHeight() / 2f);
    }

    /** Pulls a list up past its end: loads the next page. */
    static void pullUp(View list) {
        swipe(list, list.getWidth() / 2f, list.getHeight() - 10, list.getWidth() / 2f, list.getHeight() - 1000);
    }

    static void tapAt(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
