/*
 * Lays the current letter table out as a grid of six cells per row; each cell gets four horizontal
 * guide lines, centered text and a hit rectangle.
 */
package net.calritix.widgets.pinyin.typesetting;

import android.graphics.PointF;

import net.calritix.widgets.pinyin.model.Granada;
import net.calritix.widgets.pinyin.model.Pinyin;

/**
 * 清单排版，大量陈列
 */
public class PinyinList extends Pinyin {

    private static final int LETTERS_PER_LINE = 6;

    @Override
    public void measure(float pageWidth, float pageHeight) {
        super.measure(pageWidth, pageHeight);
        float charWidth = contentWidth / LETTERS_PER_LINE;
        // Font size is a quarter of a cell width: contentWidth 800 gives charWidth about 133.3 and
        // fontSize about 33.3.
        float fontSize = contentWidth / LETTERS_PER_LINE / 4;
        paint.setTextSize(fontSize);
        float margins = 0.6f;
        // ascent is negative above the baseline, so this gap is positive; a cell spans three such
        // gaps, and rows are 1.5 cell heights apart.
        float blankHeight = -paint.ascent() * margins;
        float charHeight = 3f * blankHeight;
        for (int i = 0; i < contents.length; i++) {
            int xPos = i % LETTERS_PER_LINE;
            int yPos = i / LETTERS_PER_LINE;

            Granada granada = new Granada();
            float left = xPos * charWidth + marginLeft;
            float top = yPos * charHeight * 1.5f + marginTop;
            float right = left + charWidth;

            granada.lineWidth = LINE_WIDTH;
            // The outer lines use the dark color and the two inner lines the light one.
            granada.lineColor[0] = LINE_COLOR;
            granada.lineColor[1] = LINE_COLOR_LT;
            granada.lineColor[2] = LINE_COLOR_LT;
            granada.lineColor[3] = LINE_COLOR;
            for (int j = 0; j < 4; j++) {
                granada.points.add(new PointF(left, top + j * blankHeight));
                granada.points.add(new PointF(right, top + j * blankHeight));
            }

            float letterLength = paint.measureText(contents[i]);
            granada.textSize = fontSize;
            granada.textColor = TEXT_COLOR;
            granada.text = contents[i];
            granada.textX = left + (charWidth - letterLength) / 2;
            // The baseline sits on the third line, two gaps below the top.
            granada.textY = top + blankHeight * 2;

            granada.rectF.left = left;
            granada.rectF.top = top;
            granada.rectF.right = right;
            granada.rectF.bottom = top + charHeight;

            granadas.add(granada);
        }
    }
}
