/*
 * Passes a raw MotionEvent and returns the handler's boolean result.
 */
package com.luojilab.component.basiclib.baseUI;

import android.view.MotionEvent;

public interface MyOnTouchListener {

    boolean onTouch(MotionEvent event);
}
