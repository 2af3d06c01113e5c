package wkb.core2.listener;

import android.graphics.PointF;

import java.util.List;

/**
 * Lets the compass hand the arc its pencil traced (centre first) to the board.
 */
public interface OnLinkageListener {
    void draw(List<PointF> points);
}
