/*
 * A transparent FrameLayout sized to the canvas from the shared Config and positioned by margins;
 * it never consumes touches itself.
 */
package wkb.core2.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import wkb.core2.WkbCore;
import wkb.core2.export.Config;

public class MovableFrameLayout extends FrameLayout {

    private Handler mUIHandler;
    private Config config;

    private int leftMargin;
    private int topMargin;

    private float mLastTouchX, mLastTouchY;

    public MovableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MovableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovableFrameLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Reads the Config here rather than at construction, replaces the layout params with a
     * canvas-sized set at the given offset, and caches the offsets for the getters.
     */
    public void setMargin(int l, int t) {
        config = WkbCore.INSTANCE.getConfig();
        LayoutParams params = new LayoutParams(config.getCanvasWidth(), config.getCanvasHeight());
        params.leftMargin = l;
        params.topMargin = t;
        params.setMargins(l, t, 0, 0);
        setLayoutParams(params);

        this.leftMargin = l;
        this.topMargin = t;
    }

    /**
     * Returns the offset from the last setMargin call, not whatever the layout params hold now.
     */
    public int getLeftMargin() {
        return this.leftMargin;
    }

    public int getTopMargin() {
        return this.topMargin;
    }

    /**
     * Returning false leaves each touch unconsumed, so it goes to the parent's handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
