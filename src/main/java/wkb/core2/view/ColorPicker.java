/*
 * Shows a one-row strip of square colour swatches for a TextareaView. show binds the text box and
 * places the strip, a finger lift over a swatch sets that box's text colour, and hide unbinds the
 * box so later lifts change nothing.
 */
package wkb.core2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import wkb.core2.WkbCore;

/**
 * A row of colour swatches shown above a text being written; a tap on a swatch colours the text.
 */
public class ColorPicker extends View {

    static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.WHITE};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int swatch;
    private TextareaView textareaView;

    public ColorPicker(Context context) {
        super(context);
        swatch = (int) WkbCore.INSTANCE.applyDimension(32);
    }

    /**
     * Shows the swatches at (x, y - one swatch) for the given text.
     */
    public void show(float x, float y, TextareaView textareaView) {
        this.textareaView = textareaView;
        setX(x);
        // The strip sits one swatch above y, clamped at 0 so it does not go above the parent's top
        // edge.
        setY(Math.max(0, y - swatch));
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void hide() {
        textareaView = null;
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(swatch * COLORS.length, swatch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < COLORS.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLORS[i]);
            canvas.drawRect(i * swatch, 0, (i + 1) * swatch, swatch, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawRect(i * swatch, 0, (i + 1) * swatch, swatch, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && textareaView != null) {
            // Picks the swatch by truncating x over the swatch width: with a 96 px swatch, x = 200
            // gives index 2, the third colour; the bounds check drops indexes outside the array,
            // such as a lift past the strip's right end.
            int i = (int) (event.getX() / swatch);
            if (i >= 0 && i < COLORS.length) {
                textareaView.getEditText().setTextColor(COLORS[i]);
            }
        }
        // Every event is consumed, so touches on the strip do not reach the views below it.
        return true;
    }
}
