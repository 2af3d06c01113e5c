/*
 * Paints laid-out cells onto a Canvas: for each cell it strokes the guide lines and then draws the
 * text, all shifted by the offset last given to translate. The two paints are built once in the
 * constructor, where the text paint loads a font from the app assets, and they are reconfigured
 * for each cell as it is drawn.
 */
package net.calritix.widgets.pinyin.typesetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.List;

import net.calritix.widgets.pinyin.model.Granada;

public class Painter {

    public static final int SELECTED_COLOR = Color.parseColor("#ff3b2f");

    private float deltaX;

    private float deltaY;

    private Paint linePaint, textPaint;

    public Painter(Context context) {
        linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setShadowLayer(2, 1, 1, Color.WHITE);

        textPaint = new Paint();
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/PoppinsMediumItalic-REKE.otf"));
        textPaint.setShadowLayer(2, 1, 1, Color.WHITE);
    }

    /**
     * The offset persists across draw calls and starts at zero.
     */
    public void translate(float deltaX, float deltaY) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public void draw(Canvas canvas, List<Granada> granadas) {
        for (Granada granada : granadas) {

            linePaint.setStrokeWidth(granada.lineWidth);
            // Points are read in pairs, and each pair is one line colored by lineColor[i / 2];
            // points must hold an even count or get(i + 1) throws.
            for (int i = 0; i < granada.points.size(); i += 2) {
                linePaint.setColor(granada.lineColor[i / 2]);
                canvas.drawLine(granada.points.get(i).x + deltaX, granada.points.get(i).y + deltaY,
                        granada.points.get(i + 1).x + deltaX, granada.points.get(i + 1).y + deltaY, linePaint);
            }

            textPaint.setTextSize(granada.textSize);
            textPaint.setColor(granada.textColor);
            // Selected cells use SELECTED_COLOR in place of their own text color.
            if (granada.selected) {
                textPaint.setColor(SELECTED_COLOR);
            } else {
                textPaint.setColor(granada.textColor);
            }
            canvas.drawText(granada.text, granada.textX + deltaX, granada.textY + deltaY, textPaint);
        }
    }
}
