/*
 * Base layout model for the chart. It holds the two content tables, the page and margin metrics
 * worked out from a page size, and the list of Granada cells. measure here sets the margins,
 * empties the cell list and picks the table by type; subclasses call it first and then append
 * their cells. selectText and cancelSelection set or clear the selected flag on the cell hit by a
 * point or matching a text.
 */
package net.calritix.widgets.phonetic.model;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public abstract class Phonetic {

    public static final String PHONETIC = "0";
    public static final String ALPHABET = "1";

    public static final float MARGINS = 0.1f;
    public static final float LINE_WIDTH = 2f;

    public static final int TEXT_COLOR = 0xFF000000;

    public static final int LINE_COLOR = Color.parseColor("#41BE56");
    public static final int LINE_COLOR_LT = Color.parseColor("#B1E5B9");

    /**
     * Indices 0 to 6 are group labels, and Painter splits entries 0 and 1 at "_" into two lines.
     * Readable symbols start at 7, and PhoneticList wraps rows at fixed indices of this array;
     * index 27, "p", is the first consonant.
     */
    public static final String[] PHONETICS = {
            "元_音", "辅_音", "长元音", "短元音", "双元音",
            "清辅音", "浊辅音", "iː", "ɜː", "ɑː", "ɔː", "uː",
            "ɪ", "e", "æ", "ə", "ʌ", "ɒ", "ʊ", "eɪ", "aɪ", "ɔɪ",
            "əʊ", "aʊ", "ɪə", "eə", "ʊə", "p", "t", "k", "f",
            "θ", "s", "ʃ", "h", "tʃ", "ts", "tr", "b", "d", "g",
            "v", "ð", "z", "ʒ", "r", "dʒ", "dz", "dr", "m", "n",
            "ŋ", "l", "j", "w",
    };

    /**
     * 28 entries make four rows of seven. The empty strings at 20 and 27 pad rows three and four,
     * so "U u" opens the fourth row.
     */
    public static final String[] ALPHABETS = {
            "A a", "B b", "C c", "D d", "E e", "F f", "G g",
            "H h", "I i", "J j", "K k", "L l", "M m", "N n",
            "O o", "P p", "Q q", "R r", "S s", "T t", "",
            "U u", "V v", "W w", "X x", "Y y", "Z z", "",
    };

    public String type = PHONETIC;

    public String[] contents;

    public float pageWidth;
    public float pageHeight;
    public float marginLeft;
    public float marginTop;
    public float contentWidth;

    public Paint paint;

    public List<Granada> granadas;

    public Phonetic() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        granadas = new ArrayList<>();
    }

    public void measure(float pageWidth, float pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;

        // Both margins come from the width, and portrait doubles the top one. For example,
        // 1000×1600 gives a left margin of 100, a top margin of 200 and a content width of 800.
        marginLeft = pageWidth * MARGINS;
        marginTop = pageWidth * MARGINS;

        if(pageWidth < pageHeight) {
            marginTop = pageWidth * MARGINS * 2f;
        }

        contentWidth = pageWidth - 2 * marginLeft;

        granadas.clear();

        // Any other type leaves contents unchanged, which means null before the first measure.
        switch (type) {
            case PHONETIC:
                contents = PHONETICS;
                break;
            case ALPHABET:
                contents = ALPHABETS;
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
     * The first readable cell containing the point wins and is marked selected before its text is
     * returned. The result is null when no cell matches.
     */
    public String selectText(float x, float y) {
        for(Granada granada : granadas) {
            if(granada.readable && granada.rectF.contains(x, y)) {
                granada.selected = true;
                return granada.text;
            }
        }
        return null;
    }

    /**
     * Only the first cell with equal text is cleared.
     */
    public void cancelSelection(String text) {
        for(Granada granada : granadas) {
            if(granada.text.equals(text)) {
                granada.selected = false;
                break;
            }
        }
    }
}
