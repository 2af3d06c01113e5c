package net.calritix.widgets;

import android.graphics.RectF;

/**
 * A widget on a page: its type (and tag id), the article chosen and its state, the page, its box
 * and the box of its content (none until the widget first lays out), and whether it is full screen or came from the web view.
 */
public class WidgetParams {
    public String type;
    public String tagid;
    public String articleId;
    public String articleState;
    public int pageIndex;
    public float left, top, right, bottom;
    public RectF virtualRectF;
    public boolean fullscreen;
    public boolean fromWebview;
}
