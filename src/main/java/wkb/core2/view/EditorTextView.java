/*
 * A draggable overlay that moves itself inside the canvas container by rewriting its FrameLayout
 * margins as a finger drags. onTouchEvent tracks the touch-down and last positions and hands each
 * move delta to moveTo, which clamps the new margins to the container size from the shared Config.
 * show toggles visibility, and touch positions go to an optional long-press listener only while
 * one is set.
 */
package wkb.core2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.calritix.listener.OnLongPressListener;

import wkb.core2.R;
import wkb.core2.WkbCore;
import wkb.core2.export.Config;

public class EditorTextView extends FrameLayout {

    private TextView mTvContent;
    private ImageView mIvClose;


    private Context mContext;
    private View mBaseView;
    private Config config;
    private OnLongPressListener onLongPressListener;

    /**
     * mLastTouch holds the previous event position and mLastDown the touch-down position, both in
     * this view's own coordinates; moveTo works from their difference.
     */
    private float mLastTouchX, mLastTouchY;
    private float mLastDownX, mLastDownY;

    public EditorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseView = LayoutInflater.from(context).inflate(R.layout.view_editortext_, this, true);
        mContext = context;
        config = WkbCore.INSTANCE.getConfig();

        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvContent = (TextView) findViewById(R.id.tv_content);

    }

    public void show() {
        if (getVisibility() != View.VISIBLE) {
            initUI();
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void initUI() {

    }

    private int getViewWidth(View view) {
        view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return view.getMeasuredWidth();
    }

    private int getViewHeight(View view) {
        view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return view.getMeasuredHeight();
    }

    /**
     * Returns true for every action so this view keeps receiving the rest of each gesture after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curTouchX = event.getX(0);
        float curTouchY = event.getY(0);
        float dx, dy;
        // getAction() is not masked, so ACTION_POINTER_UP matches only when the pointer at index 0
        // lifts; a lift of another pointer carries its index in the high bits and matches no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = curTouchX;
                mLastTouchY = curTouchY;
                mLastDownX = curTouchX;
                mLastDownY = curTouchY;
                if (onLongPressListener != null) {
                    onLongPressListener.onTouchDown(curTouchX, curTouchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onLongPressListener != null) {
                    onLongPressListener.onTouchUp(curTouchX, curTouchY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The first pointer lifted; continue the drag from the pointer that becomes first.
                float nextX = event.getX(1);
                float nextY = event.getY(1);
                // Shifting the down point by the same amount as the last point keeps their
                // difference, so the next move continues from the current margin without a jump.
                mLastDownX += nextX - mLastTouchX;
                mLastDownY += nextY - mLastTouchY;
                mLastTouchX = nextX;
                mLastTouchY = nextY;
                break;
            case MotionEvent.ACTION_MOVE:
                dx = curTouchX - mLastTouchX;
                dy = curTouchY - mLastTouchY;
                moveTo(dx, dy);
                mLastTouchX = curTouchX;
                mLastTouchY = curTouchY;
                if (onLongPressListener != null) {
                    onLongPressListener.onTouchMove(curTouchX, curTouchY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    private void moveTo(float dx, float dy) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        final float maxLeft = config.getCanvasContainerWidth() - layoutParams.width;
        final float maxTop = config.getCanvasContainerHeight() - layoutParams.height;
        float left = layoutParams.leftMargin;
        float top = layoutParams.topMargin;
        // moveTo runs before mLastTouch is updated, so this reduces to margin + current touch -
        // down touch: leftMargin 100, down at local x 20 and a move to local x 25 give nl = 100 +
        // 25 - 20 = 105.
        float nl = mLastTouchX + left + dx - mLastDownX;
        float nt = mLastTouchY + top + dy - mLastDownY;
        // Clamping keeps the view inside the container: for a container 800 wide and a view 200
        // wide, left stays in 0..600; if the view is wider than the container, the upper check
        // runs last and wins.
        if (nl < 0) nl = 0;
        if (nl > maxLeft) nl = maxLeft;
        if (nt < 0) nt = 0;
        if (nt > maxTop) nt = maxTop;
        layoutParams.leftMargin = (int) nl;
        layoutParams.topMargin = (int) nt;
        setLayoutParams(layoutParams);
    }


    private void showTo(int x, int y) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        setLayoutParams(layoutParams);
    }
}
