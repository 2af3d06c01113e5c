package net.calritix.widgets.anthology.model;

/**
 * One laid-out run of text of an article: where it is drawn, its size and colour.
 */
public class Granada {
    public String text;
    public float x, y;
    public float textSize;
    public int color;
}
