/*
 * Records a free-hand stroke by appending every touch point to superPath. After each point it
 * rebuilds a smoothed Android path from all of them and refreshes the dirty rect. moveTo, lineTo
 * and lineEnd each add a point, and only moveTo and lineEnd change the drawing flag. The protected
 * constructor and newInstance let a subclass reuse all of this under its own type code, with copy
 * yielding that subclass.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

/**
 * Free-hand line: every touch point is kept and the path runs through the midpoints between
 * them, which smooths the stroke.
 */
public class Line extends BaseLine {

    /**
     * 100002 is the type code this stroke uses when no subclass chooses another.
     */
    public Line() {
        this(100002);
    }

    /**
     * Protected so subclasses can pass their own type code; the style is always an outline
     * whatever the config holds.
     */
    protected Line(int type) {
        actionType = type;
        superPath.setActionType(actionType);
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(Paint.Style.STROKE);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        // The press point is drawn at once, so a tap alone still yields a one-point path.
        superPath.add(new PointF(x, y));
        drawPath();
    }

    @Override
    public void lineTo(float x, float y) {
        superPath.add(new PointF(x, y));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        // The release point is kept as well, so the stroke ends exactly where the finger lifted.
        superPath.add(new PointF(x, y));
        drawPath();
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // The matrix is not used; only the path and dirty rect are rebuilt from the points as they
        // stand.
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
        // A stroke counts only with two or more points. Because lineEnd adds one, any press
        // followed by a release qualifies.
        return params.isVisible() && superPath.size() >= 2;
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
        // newInstance instead of a constructor so a subclass's copy keeps the subclass type.
        Line action = newInstance();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.setPaint();
        // Rebuilds the copy's path from the copied points; the path object itself is not copied.
        action.drawPath();
        action.drawBorder();
        return action;
    }

    protected Line newInstance() {
        return new Line();
    }

    /**
     * Rebuilds the whole path: quadratic pieces from each point to the midpoint of the next, then
     * a straight end at the last point.
     */
    private void drawPath() {
        path.reset();
        // Reads the first point unchecked, so at least one point must exist.
        PointF p = superPath.get(0);
        path.moveTo(p.x, p.y);
        for (int i = 1; i < superPath.size(); i++) {
            PointF n = superPath.get(i);
            // Each piece uses the previous point as control and ends halfway to the next point.
            // For the points (0,0), (10,0) and (10,10), the first piece ends at (5,0). The second
            // bends around (10,0) to (10,5).
            path.quadTo(p.x, p.y, (p.x + n.x) / 2f, (p.y + n.y) / 2f);
            p = n;
        }
        // Finishes at the last real point, (10,10) above. With one point this is a zero-length
        // line.
        path.lineTo(p.x, p.y);
        setDirtyRect();
    }
}
