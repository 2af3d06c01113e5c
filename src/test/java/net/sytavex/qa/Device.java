package net.sytavex.qa;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import host.AppDriver;

/** What the user's finger does over a view. */
final class Device {

    private Device() {
    }

    /** A swipe to the left across a list row. */
    static void swipeLeft(AppDriver app, View row) {
        app.swipe(row, row.getWidth() - 10, row.getHeight() / 2f, 10, row.getHeight() / 2f);
    }

    /** Pulls a list up past its end: loads the next page. */
    static void pullUp(AppDriver app, View list) {
        app.swipe(list, list.getWidth() / 2f, list.getHeight() - 10, list.getWidth() / 2f, list.getHeight() - 1000);
    }

    static void tapAt(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
