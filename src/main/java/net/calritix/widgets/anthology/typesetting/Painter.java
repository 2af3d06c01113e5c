/*
 * Draws pre-positioned text items onto an Android Canvas, loading each item's own text size and
 * color into one shared Paint before drawing its text at its coordinates shifted by the current
 * offset.
 */
package net.calritix.widgets.anthology.typesetting;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import net.calritix.widgets.anthology.model.Granada;

public class Painter {

    private Paint paint;
    private float deltaX, deltaY;

    /**
     * Replaces the offset rather than adding to it; the new offset applies to every later draw
     * call.
     */
    public void translate(float dx, float dy) {
        deltaX = dx;
        deltaY = dy;
    }

    public Painter() {
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setShadowLayer(2, 1, 1, Color.WHITE);
    }

    public void draw(Canvas canvas, List<Granada> granadas) {
        for (Granada granada : granadas) {
            paint.setTextSize(granada.textSize);
            paint.setColor(granada.color);
            canvas.drawText(granada.text, granada.x + deltaX, granada.y + deltaY, paint);
        }
    }

}
