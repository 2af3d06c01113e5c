/*
 * Holds the shared state for laying out a chart of pinyin letters on a page. setType picks one of
 * three letter tables by key. measure then derives the margins and content width, copies the
 * chosen table into contents and empties granadas, which subclasses refill with one cell per
 * letter. selectText and cancelSelection flip the selected flag on those cells, so they find
 * nothing until a measure has filled the list.
 */
package net.calritix.widgets.pinyin.model;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public abstract class Pinyin {

    public static final float MARGINS = 0.1f;
    public static final float LINE_WIDTH = 2f;
    public static final int LINE_COLOR = Color.parseColor("#41BE56");
    public static final int LINE_COLOR_LT = Color.parseColor("#B1E5B9");
    public static final int TEXT_COLOR = Color.BLACK;
    public static final String SM = "0";
    public static final String YM = "1";
    public static final String ZTRDYJ = "2";

    public static final String[] SHENGMU = new String[]{"b", "p", "m", "f", "d", "t", "n", "l", "g", "k",
            "h", "j", "q", "x", "zh", "ch", "sh", "r", "z", "c", "s", "y", "w", ""};
    public static final String[] YUNMU = new String[]{"a", "o", "e", "i", "u", "ü", "ai", "ei", "ui",
            "ao", "ou", "iu", "ie", "üe", "er", "an", "en", "in", "un", "ün", "ang", "eng", "ing", "ong"};
    public static final String[] ZHENGTIRENDU = new String[]{"zhi", "chi", "shi", "ri", "zi", "ci",
            "si", "yi", "wu", "yu", "ye", "yue", "yuan", "yin", "yun", "ying", "", ""};


    public Paint paint;
    public String type = SM;
    public float pageWidth;
    public float marginLeft;
    public float marginTop;
    public float contentWidth;

    public String[] contents;

    public List<Granada> granadas;

    public Pinyin() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        granadas = new ArrayList<>();
    }

    public void measure(float pageWidth, float pageHeight) {
        this.pageWidth = pageWidth;
        marginLeft = pageWidth * MARGINS;
        this.marginTop = marginLeft;
        // Portrait pages get a doubled top margin: pageWidth 1000 and pageHeight 1600 give
        // marginLeft 100, marginTop 200 and contentWidth 800.
        if (pageWidth < pageHeight) {
            marginTop = marginLeft * 2;
        }
        contentWidth = pageWidth - marginLeft * 2;
        granadas.clear();
        switch (type) {
            case SM:
                contents = SHENGMU;
                break;
            case YM:
                contents = YUNMU;
                break;
            case ZTRDYJ:
                contents = ZHENGTIRENDU;
                break;
            // An unknown type leaves contents as it was before this call.
            default:
                break;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Granada> getGranadas() {
        return granadas;
    }

    /**
     * Returns the text of the first cell whose rectangle contains the point and marks that cell
     * selected, or returns null if no cell does; the mark stays until cancelSelection clears it.
     */
    public String selectText(float x, float y) {
        for (Granada granada : granadas) {
            if (granada.rectF.contains(x, y)) {
                granada.selected = true;
                return granada.text;
            }
        }
        return null;
    }

    /**
     * Only the first cell with equal text is cleared, so with repeated texts, such as the empty
     * ones, later matches stay selected.
     */
    public void cancelSelection(String text) {
        for (Granada granada : granadas) {
            if (granada.text.equals(text)) {
                granada.selected = false;
                break;
            }
        }
    }
}
