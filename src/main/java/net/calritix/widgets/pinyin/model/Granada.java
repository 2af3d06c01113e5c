package net.calritix.widgets.pinyin.model;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One letter of the pinyin chart: its box, four-line guides (point pairs with their colours), the
 * text and whether it is selected.
 */
public class Granada {
    public RectF rectF = new RectF();
    public int[] lineColor = new int[4];
    public float lineWidth;
    public List<PointF> points = new ArrayList<>();
    public String text;
    public int textColor;
    public float textSize;
    public float textX, textY;
    public boolean selected;
}
