package net.calritix.widgets.phonetic.model;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of the phonetic chart: its kind, box, corner radius, background and line colours, guide
 * lines (point pairs), text and whether it can be read out and is selected.
 */
public class Granada {
    public int type;
    public RectF rectF = new RectF();
    public float radius;
    public int bgColor;
    public int[] lineColor = new int[4];
    public float lineWidth;
    public List<PointF> points = new ArrayList<>();
    public String text;
    public int textColor;
    public float textSize;
    public float textX, textY;
    public boolean readable = true;
    public boolean selected;
}
