package wkb.core2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import wkb.core2.R;

/**
 * A cursor image drawn over the board where the finger, pen or external device points. Under the
 * virtual pointer (3000002) the image follows the cursor type; under other tools it follows the
 * tool. With moveUp the image sits above the point, clear of the finger.
 */
public class CursorView extends View {

    private int imageResourceId = R.drawable.cursor_red_2;
    private Drawable drawable;
    private boolean moveUp;
    private int x, y;

    public CursorView(Context context) {
        super(context);
        setVisibility(GONE);
        drawable = context.getResources().getDrawable(imageResourceId);
    }

    public void show(int x, int y) {
        this.x = x;
        this.y = y;
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * Shows the cursor for an external writing device; it looks and moves the same.
     */
    public void extDeviceShow(int x, int y) {
        show(x, y);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void moveUp(boolean moveUp) {
        this.moveUp = moveUp;
        invalidate();
    }

    /**
     * Pointer cursors: 0 red, 1 black, 2 white.
     */
    public void setCursorType(int cursorType) {
        switch (cursorType) {
            case 1:
                setImage(R.drawable.cursor_black_2);
                break;
            case 2:
                setImage(R.drawable.cursor_white_2);
                break;
            default:
                setImage(R.drawable.cursor_red_2);
                break;
        }
    }

    /**
     * The eraser shows its own cursor, drawing tools the pen cursor, anything else the pointer.
     */
    public void setActionCursor(int actionType) {
        if (actionType == 900001) {
            setImage(R.drawable.cursor_eraser);
        } else if (actionType < 300000) {
            setImage(R.drawable.cursor_pen);
        } else {
            setImage(R.drawable.cursor_red_2);
        }
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    private void setImage(int resId) {
        imageResourceId = resId;
        drawable = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        int top = moveUp ? y - h : y - h / 2;
        drawable.setBounds(x - w / 2, top, x - w / 2 + w, top + h);
        drawable.draw(canvas);
    }
}
