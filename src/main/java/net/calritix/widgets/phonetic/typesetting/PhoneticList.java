/*
 * Turns a page size into positioned cells. After the base measure picks the table, phonetic mode
 * places two tall vowel and consonant labels in a column, five category bars to their right, and
 * then symbol boxes that flow left to right and wrap at fixed indices. Letter mode fills a
 * seven-column grid of four-line writing cells. Each step reads the right and bottom of the cell
 * placed before it, so cells are produced strictly in table order.
 */
package net.calritix.widgets.phonetic.typesetting;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import net.calritix.widgets.phonetic.model.Granada;
import net.calritix.widgets.phonetic.model.Phonetic;

public class PhoneticList extends Phonetic {

    public PhoneticList() {
        super();
    }

    private static final int LETTERS_PER_LINE = 7;

    @Override
    public void measure(float pageWidth, float pageHeight) {

        super.measure(pageWidth, pageHeight);

        if(PHONETIC.equals(type)) {
            measurePhonetic();
        } else {
            measureAlphabet();
        }
    }

    private void measurePhonetic() {
        // The block is 1/20 of the content width in landscape and 1/14 in portrait, and its height
        // is 3/4 of its width. For example, a content width of 800 in landscape gives blocks 40
        // wide and 30 high.
        float regionWidth = contentWidth / 20f;
        float regionHeight = regionWidth * 3f / 4f;

        if(pageHeight > pageWidth) {
            regionWidth = contentWidth / 14f;
            regionHeight = regionWidth * 3f / 4f;
        }

        // 居中
        float offsetX = marginLeft + (contentWidth - regionWidth * 13.375f) / 2.0f;

        float textHeight = regionHeight / 2f;
        paint.setTextSize(textHeight);

        Paint.FontMetrics fontMetric = paint.getFontMetrics();
        // Adding half of |ascent + descent| to a vertical centre puts text visually centred on it.
        float baseLine = Math.abs(fontMetric.ascent + fontMetric.descent) / 2f;

        int bgColor1 = Color.rgb(0xF3, 0xC3, 0x43);
        int bgColor2 = Color.rgb(0x5E, 0xBD, 0x81);

        int textColor = Color.rgb(0xFF, 0xFF, 0xFF);
        int symbolTextColor = Color.rgb(0x4D, 0x4D, 0x4D);

        float textSize = regionHeight / 2.4f;
        float radius = regionHeight / 2f;

        // 上一块的右边界与下边界
        float right = 0f;
        float bottom = 0f;

        // 1. 元音辅音 A
        float A_X = offsetX, A_Y = marginTop;

        // 1.1 元音、辅音标签
        for (int i = 0; i < 2; i++) {
            Granada Granada = new Granada();

            Granada.type = 1;
            Granada.readable = false;

            float left = A_X, top = A_Y;
            if(i == 1) {
                // 位于上一块下方两个高度处
                top = bottom + regionHeight * 2f;
            }

            // 宽度等于一个高度
            right = left + regionHeight;
            bottom = top + regionHeight * 3f;

            Granada.rectF.set(left, top, right, bottom);
            Granada.radius = radius;
            Granada.lineColor[0] = (i == 0 ? bgColor1 : bgColor2);
            Granada.text = contents[i];
            Granada.textColor = textColor;
            Granada.textSize = textSize;

            // Horizontal centring uses the width of "A" at the measuring paint's size.
            float width1 = paint.measureText("A");
            Granada.textX = A_X + (Granada.rectF.width() - width1) / 2f;
            Granada.textY = top + (Granada.rectF.height()) / 2f + baseLine;

            granadas.add(Granada);
            A_X = left;

        }

        // 分类标签,X轴开始位置等于上一列的右边界加一个块宽
        float B1_X = right + regionWidth;
        float B1_Y = marginTop;

        // Indices 2 to 6 stack with half a height between them. Index 5 drops a further half
        // height and index 6 a further 1.5 heights, which opens gaps between the groups.
        for (int i = 2; i < 7; i++) {
            Granada Granada = new Granada();

            Granada.type = 2;
            Granada.readable = false;

            float left = B1_X, top = B1_Y;

            // 位于上一块下方半个高度处
            if(i > 2) {
                top = bottom + regionHeight / 2f;
            }

            // 清辅音再下移半个高度
            if(i == 5) {
                top += regionHeight / 2f;
            }

            // 浊辅音再下移一个半高度
            if(i == 6) {
                top += regionHeight * 3f / 2f;
            }

            right = left + regionWidth * 1.5f;
            bottom = top + regionHeight;

            Granada.rectF.set(left, top, right, bottom);
            Granada.radius = radius;
            // Indices 2 to 4 use bgColor1 and indices 5 and 6 use bgColor2.
            Granada.lineColor[0] = (i < 5 ? bgColor1 : bgColor2);
            Granada.text = contents[i];
            Granada.textColor = textColor;
            Granada.textSize = textSize;

            float width1 = paint.measureText(contents[i]);
            Granada.textX = (Granada.rectF.width() - width1) / 2f + left;
            Granada.textY = top + (Granada.rectF.height()) / 2f + baseLine;

            granadas.add(Granada);

            B1_X = left;
        }

        // 音标
        float C_X = right + regionWidth / 4f,
                C_Y = marginTop;


        // 音标字号及圆角
        textHeight = regionHeight / 1.8f;
        paint.setTextSize(textHeight);
        fontMetric = paint.getFontMetrics();
        baseLine = Math.abs(fontMetric.ascent + fontMetric.descent) / 2f;
        float C_radius = regionHeight / 4f;
        for(int i = 7; i < contents.length; i ++) {
            Granada Granada = new Granada();

            Granada.type = 3;
            // By default a box continues the current row: it starts a quarter block right of the
            // previous box and shares its top.
            float left = right + regionWidth / 4f, top = C_Y;

            // 每组音标另起一行
            if(i == 12
                    || i == 19
                    || i == 35
                    || i == 38
                    || i == 46
                    || i == 49
                    || i == 27) {
                left = C_X;
                top = bottom + regionHeight / 2f;
            }

            // 辅音与元音之间多留一些间距
            if(i == 27) {
                top = bottom + regionHeight;
            }

            right = left + regionWidth;
            bottom = top + regionHeight;

            Granada.rectF.set(left, top, right, bottom);
            Granada.radius = C_radius;
            Granada.lineColor[0] = (i < 27 ? bgColor1 : bgColor2);
            Granada.lineWidth = LINE_WIDTH;
            Granada.text = contents[i];

            Granada.textSize = textHeight;
            Granada.textColor = symbolTextColor;

            float width1 = paint.measureText(contents[i]);
            // Centring uses regionWidth, which equals the box width.
            Granada.textX = (regionWidth - width1) / 2f + left;
            Granada.textY = top + regionHeight / 2f + baseLine;

            granadas.add(Granada);
            // Keeps this row's top so the next box in the same row lines up with it.
            C_Y = top;
        }
    }

    private void measureAlphabet() {
        // Cells are 1/7 of the content width and the font is a quarter of that. A width of 800
        // gives cells about 114.3 wide and a font of about 28.6.
        float Granadawidth = contentWidth  / LETTERS_PER_LINE;
        float fontSize = (contentWidth  / LETTERS_PER_LINE) / 4f;
        paint.setTextSize(fontSize);
        Paint.FontMetrics fontMetric = paint.getFontMetrics();
        // Line spacing is 0.6 of the ascent height, and a cell spans three spacings. Rows are
        // placed 1.5 cell heights apart, which leaves a gap below each cell.
        float interval = -fontMetric.ascent * 0.6f;
        float GranadaHeight = interval * 3f;

        for(int i = 0; i < contents.length; i ++) {
            int x = i % LETTERS_PER_LINE;
            int y = i / LETTERS_PER_LINE;

            Granada Granada = new Granada();
            Granada.type = 5;

            float left = marginLeft + Granadawidth * x;
            float top = marginTop + GranadaHeight * 1.5f * y;
            float right = left + Granadawidth;


            Granada.lineWidth = LINE_WIDTH;
            Granada.lineColor[0] = LINE_COLOR;
            Granada.lineColor[1] = LINE_COLOR_LT;
            Granada.lineColor[2] = LINE_COLOR_LT;
            Granada.lineColor[3] = LINE_COLOR;
            // Four horizontal lines at top plus 0, 1, 2 and 3 spacings. The outer two use
            // LINE_COLOR and the inner two LINE_COLOR_LT.
            for(int index = 0; index < 4; index ++) {
                Granada.points.add(new PointF(left, top + interval * index));
                Granada.points.add(new PointF(right, top + interval * index));
            }


            float width1 = paint.measureText(contents[i]);
            Granada.textSize = fontSize;
            Granada.textColor = TEXT_COLOR;
            Granada.text = contents[i];
            Granada.textX = left + (Granadawidth - width1) / 2f;
            // The letter's baseline sits on the third line.
            Granada.textY = top + interval * 2f;

            // The touch rectangle covers exactly the four ruled lines.
            Granada.rectF.left = left;
            Granada.rectF.top = top;
            Granada.rectF.right = right;
            Granada.rectF.bottom = top + GranadaHeight;

            granadas.add(Granada);
        }
    }
}
