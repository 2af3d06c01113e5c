/*
 * Draws the cell list onto a canvas, adding the offset set by translate to every coordinate, so
 * cells measured relative to the chart rectangle land at its page position. Cells are dispatched
 * by type: type 5 is four ruled lines with a letter, type 1 a rounded two-line label, type 2 a bar
 * with a round left end, and type 3 a filled and outlined rounded box. The two Paint objects are
 * reused for every cell, so each branch sets colour, style and size before it draws.
 */
package net.calritix.widgets.phonetic.typesetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.List;

import net.calritix.widgets.phonetic.model.Granada;

public class Painter {

    private Paint linePaint;
    private Paint textPaint;

    private Typeface typeface;

    public static final int SELECTED_COLOR = Color.parseColor("#ff3b2f");


    /**
     * Page position of the chart rectangle's top-left corner; it is set from PhoneticView's
     * initialize and translate.
     */
    private float deltaX;
    private float deltaY;
    public void translate(float x, float y) {
        deltaX = x;
        deltaY = y;
    }

    public Painter(Context context) {

        linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        // A small white shadow offset by 1 px behind lines and shapes.
        linePaint.setShadowLayer(2f, 1f, 1f, 0xFFFFFFFF);

        textPaint = new Paint();
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStrokeWidth(1f);
        textPaint.setStyle(Paint.Style.FILL);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/PoppinsMediumItalic-REKE.otf");
    }

    /**
     * Branches 1 to 3 set their own typeface on each cell, so this choice reaches only the letter
     * cells.
     */
    public void useDefaultTypeface(boolean useDefault) {
        if(useDefault) {
            textPaint.setTypeface(Typeface.DEFAULT);
        } else {
            textPaint.setTypeface(typeface);
        }
    }

    public void draw(Canvas canvas, List<Granada> granadas) {
        for(Granada granada : granadas) {
            // 类型5为字母格
            if(granada.type == 5) {
                drawAlphabet(canvas, granada);
                continue;
            }

            drawPhonetic(canvas, granada);
        }
    }

    private void drawPhonetic(Canvas canvas, Granada granada) {
        // Cell types other than 1, 2 and 3 draw nothing here.
        switch (granada.type) {
            // 元音/辅音标签,文字分两行
            case 1:
                linePaint.setColor(granada.lineColor[0]);
                linePaint.setStyle(Paint.Style.FILL);

                canvas.drawRoundRect(granada.rectF.left + deltaX,
                        granada.rectF.top + deltaY,
                        granada.rectF.right + deltaX,
                        granada.rectF.bottom + deltaY,
                        granada.radius, granada.radius,
                        linePaint);

                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setColor(granada.textColor);
                textPaint.setTextSize(granada.textSize);

                // A label such as "元_音" becomes two rows, one text size above and one below textY.
                String[] text = granada.text.split("_");
                canvas.drawText(text[0],
                        granada.textX + deltaX,
                        granada.textY + deltaY - granada.textSize,
                        textPaint);
                canvas.drawText(text[1],
                        granada.textX + deltaX,
                        granada.textY + deltaY + granada.textSize,
                        textPaint);
                break;
            // 分类标签,左端为半圆
            case 2:
                linePaint.setColor(granada.lineColor[0]);
                linePaint.setStyle(Paint.Style.FILL);

                canvas.drawRect(granada.rectF.left + deltaX,
                        granada.rectF.top + deltaY,
                        granada.rectF.right + deltaX,
                        granada.rectF.bottom + deltaY, linePaint);
                // The circle is centred on the left edge with half the bar height as its radius,
                // so half of it sticks out as a rounded end.
                canvas.drawCircle(granada.rectF.left + deltaX,
                        granada.rectF.top + deltaY + granada.rectF.height() / 2f,
                        granada.rectF.height()/ 2f, linePaint);

                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setColor(granada.textColor);
                textPaint.setTextSize(granada.textSize);
                canvas.drawText(granada.text,
                        granada.textX + deltaX,
                        granada.textY + deltaY,
                        textPaint);
                break;
            // 可点读的音标
            case 3:
                linePaint.setColor(granada.bgColor);
                linePaint.setStyle(Paint.Style.FILL);

                // Fill first, then stroke the same shape, so the outline sits on top of the
                // background.
                canvas.drawRoundRect(granada.rectF.left + deltaX,
                        granada.rectF.top + deltaY,
                        granada.rectF.right + deltaX,
                        granada.rectF.bottom + deltaY,
                        granada.radius, granada.radius,
                        linePaint);

                linePaint.setColor(granada.lineColor[0]);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(granada.lineWidth);

                canvas.drawRoundRect(granada.rectF.left + deltaX,
                        granada.rectF.top + deltaY,
                        granada.rectF.right + deltaX,
                        granada.rectF.bottom + deltaY,
                        granada.radius, granada.radius,
                        linePaint);


                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                if(granada.selected) {
                    textPaint.setColor(SELECTED_COLOR);
                } else {
                    textPaint.setColor(granada.textColor);
                }
                textPaint.setTextSize(granada.textSize);
                canvas.drawText(granada.text, granada.textX + deltaX, granada.textY + deltaY, textPaint);
                break;
        }
    }

    private void drawAlphabet(Canvas canvas, Granada granada) {
        linePaint.setStrokeWidth(granada.lineWidth);
        // Points come in start/end pairs, and line i/2 uses lineColor[i/2]. PhoneticList supplies
        // 8 points, which give 4 lines with colours 0 to 3.
        for(int i = 0; i < granada.points.size(); i += 2) {
            linePaint.setColor(granada.lineColor[i / 2]);
            canvas.drawLine(granada.points.get(i).x + deltaX,
                    granada.points.get(i).y + deltaY,
                    granada.points.get(i + 1).x + deltaX,
                    granada.points.get(i + 1).y + deltaY,
                    linePaint);
        }

        textPaint.setTextSize(granada.textSize);
        textPaint.setColor(granada.textColor);

        // The playing cell's letter turns red until endSignal clears it.
        if(granada.selected) {
            textPaint.setColor(SELECTED_COLOR);
        } else {
            textPaint.setColor(granada.textColor);
        }

        canvas.drawText(granada.text, granada.textX + deltaX, granada.textY + deltaY, textPaint);
    }
}
