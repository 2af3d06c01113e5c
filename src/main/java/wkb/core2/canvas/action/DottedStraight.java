/*
 * moveTo keeps the press point, and each lineTo replaces superPath with exactly two points, the
 * press and the finger, then rebuilds the path between them; lineEnd only clears the drawing flag.
 * Saving copies the pen colour, width and style from params into superPath before toJson, and
 * parseJson copies them back, then rebuilds the paint and the path in that order. copy rebuilds
 * the paint and path from copied points and params.
 */
package wkb.core2.canvas.action;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

import wkb.core2.WkbCore;

/**
 * Dashed segment from the touch-down point to the current finger position.
 */
public class DottedStraight extends BaseShape {

    /**
     * Press point, used only between moveTo and the following lineTo calls; it is not saved.
     */
    private float startTouchX;
    private float startTouchY;

    public DottedStraight() {
        actionType = 200002;
        superPath.setActionType(actionType);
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
        // Clearing first keeps the count at two however many moves arrive.
        superPath.clear();
        superPath.add(new PointF(startTouchX, startTouchY));
        superPath.add(new PointF(x, y));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // Rebuilds the path from superPath's points; the matrix itself is not used here.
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
        // Two points are what drawPath reads; a press with no move leaves superPath without them,
        // so the segment counts as absent.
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
        // setPaint runs before drawPath so the dash lengths follow the parsed pen width.
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        DottedStraight action = new DottedStraight();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        // params is replaced after the constructor took the config defaults, so setPaint must run
        // again to rebuild the paint from the copied pen values.
        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    @Override
    protected void setPaint() {
        super.setPaint();
        // The pen width passes applyDimension, gets 5 added, then passes applyDimension again;
        // dash and gap are equal. If applyDimension left values unchanged, width 3 would give 8
        // on, 8 off.
        float dash = WkbCore.INSTANCE.applyDimension(WkbCore.INSTANCE.applyDimension(params.getPenWidth()) + 5);
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 1));
    }

    private void drawPath() {
        path.reset();
        // Only points 0 and 1 are read.
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        path.lineTo(superPath.get(1).x, superPath.get(1).y);
        setDirtyRect();
    }
}
