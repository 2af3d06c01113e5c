package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

/**
 * Square grid in the box of the drag. The four corners are kept (clockwise from the press), and
 * the lines are laid between opposite edges every step pixels, so the grid follows rotation and
 * scaling. The step is the object slider value plus 10, as for the axes.
 */
public class Grid extends BaseShape {

    private float startTouchX;
    private float startTouchY;
    private float step;

    public Grid() {
        actionType = 200028;
        superPath.setActionType(actionType);
        step = config.getObjectSeek(actionType) + 10;
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(Paint.Style.STROKE);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        startTouchX = x;
        startTouchY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        float left = Math.min(startTouchX, x);
        float right = Math.max(startTouchX, x);
        float top = Math.min(startTouchY, y);
        float bottom = Math.max(startTouchY, y);
        superPath.clear();
        superPath.add(new PointF(left, top));
        superPath.add(new PointF(right, top));
        superPath.add(new PointF(right, bottom));
        superPath.add(new PointF(left, bottom));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        drawPath();
    }

    @Override
    public void pointsTranslate(int index, float dx, float dy) {
    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() == 4;
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        return superPath.toJson(dir);
    }

    @Override
    public void parseJson(JSONObject jsonObject, String dir, String version) throws Exception {
        superPath.parseJson(jsonObject, dir, version);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        Grid action = new Grid();
        action.step = step;
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    private void drawPath() {
        if (superPath.size() != 4) {
            return;
        }
        PointF p0 = superPath.get(0), p1 = superPath.get(1), p2 = superPath.get(2), p3 = superPath.get(3);
        path.reset();
        path.moveTo(p0.x, p0.y);
        path.lineTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.close();
        // lines across the top and bottom edges, then across the left and right edges
        lines(p0, p1, p3, p2);
        lines(p0, p3, p1, p2);
        setDirtyRect();
    }

    /**
     * Joins the points every step along a-b to the matching points along c-d.
     */
    private void lines(PointF a, PointF b, PointF c, PointF d) {
        float length = (float) Math.hypot(b.x - a.x, b.y - a.y);
        for (float s = step; s < length; s += step) {
            float t = s / length;
            path.moveTo(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
            path.lineTo(c.x + (d.x - c.x) * t, c.y + (d.y - c.y) * t);
        }
    }
}
