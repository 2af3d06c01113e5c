/*
 * Draws a thin two-colour bar with the percentage text sitting between the reached part and the
 * unreached part. setMax and setProgress accept only values in range and then redraw. onDraw
 * places the text at the fraction progress/max of the width left over after the text's own width,
 * so the text stays inside the right padding.
 */
package com.luojilab.component.basiclib.network.upload.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage drawn at the end of the reached part.
 */
public class NumberProgressBar extends View {

    private int max = 100;
    private int progress;
    private int reachedBarColor = Color.rgb(66, 145, 241);
    private final int unreachedBarColor = Color.rgb(204, 204, 204);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar is 2dp thick in pixels at the screen density, and the text is 10sp.
     */
    private final float barHeight;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        // A zero or negative max is ignored, which keeps the divisions in onDraw away from zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Out-of-range values are dropped, not clamped.
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    public void setReachedBarColor(int color) {
        reachedBarColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the taller of the bar and the text line, plus the vertical padding.
        int height = (int) (Math.max(barHeight, paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The percentage is an integer; for example, progress 30 of max 200 gives "15%".
        String text = progress * 100 / max + "%";
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The text start slides across the width minus the text width. With left 0, right 300, a
        // 40-pixel text and half progress, it starts at 130.
        float textStart = left + (right - left - textWidth) * progress / max;

        paint.setColor(reachedBarColor);
        canvas.drawRect(left, centerY - barHeight / 2, textStart, centerY + barHeight / 2, paint);
        // Subtracting half of descent plus ascent centres the text's glyphs vertically on centerY.
        canvas.drawText(text, textStart, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(unreachedBarColor);
        canvas.drawRect(textStart + textWidth, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
    }
}
