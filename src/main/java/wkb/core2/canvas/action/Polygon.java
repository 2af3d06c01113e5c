/*
 * Builds a polygon over several touches while drawing stays true. The first touch starts a new
 * vertex list. A vertex is added at each later press, or at the first move of the first drag, and
 * moves replace it. Each release checks whether a fourth or later vertex lies near the first; if
 * so, that vertex is dropped and the polygon closes. isMoving tracks whether the current touch
 * already owns a vertex, and drawPath shows an open polyline until closing. Pen settings come from
 * the config for this type and travel through superPath on save and load.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

import wkb.core2.WkbCore;

/**
 * Polygon built over several touches: the first drag gives two vertices, each later touch adds
 * one that follows the finger, and a touch that ends near the first vertex closes the polygon.
 */
public class Polygon extends BaseShape {

    /**
     * A vertex released within this many dp of the first one closes the polygon.
     */
    private static final float CLOSE_RANGE = 20;

    /**
     * Set once the current touch has its own vertex, so later moves replace that vertex instead of
     * adding more. Cleared on every release.
     */
    private boolean isMoving = false;

    public Polygon() {
        // Type code for the config lookups and superPath.
        actionType = 200005;
        superPath.setActionType(actionType);
        Paint.Style style = config.getShapeFill(actionType) ? Paint.Style.FILL : Paint.Style.STROKE;
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(style);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        // Only the first touch of a polygon clears old vertices; later touches keep building on
        // the same list.
        if (!drawing) {
            drawing = true;
            superPath.clear();
            superPath.add(new PointF(x, y));
        } else {
            // A later press adds a vertex at once, and the following moves drag it.
            superPath.add(new PointF(x, y));
            isMoving = true;
            drawPath(false);
        }
    }

    @Override
    public void lineTo(float x, float y) {
        if (!isMoving) {
            // Only in the first touch, whose press gave just the start vertex, does the first move
            // add the second vertex.
            superPath.add(new PointF(x, y));
            isMoving = true;
        } else {
            // Replaces the vertex this touch owns, so it follows the finger.
            superPath.set(superPath.size() - 1, new PointF(x, y));
        }
        drawPath(false);
    }

    @Override
    public void lineEnd(float x, float y) {
        isMoving = false;
        // Four points are needed before closing is tested. Dropping the closing vertex then still
        // leaves a triangle.
        int last = superPath.size() - 1;
        if (last >= 3) {
            PointF first = superPath.get(0);
            PointF p = superPath.get(last);
            float range = WkbCore.INSTANCE.applyDimension(CLOSE_RANGE);
            // Both axes must be within the range, converted by applyDimension, so the test is a
            // square around the first vertex, not a circle.
            if (Math.abs(p.x - first.x) < range && Math.abs(p.y - first.y) < range) {
                // The released vertex is removed rather than kept, because close() joins the path
                // back to the first vertex anyway.
                superPath.getPoints().remove(last);
                // Ending drawing makes the next press start a new polygon.
                drawing = false;
                drawPath(true);
            }
        }
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // The matrix is not used; the closed outline is rebuilt from superPath.
        drawPath(true);
    }

    @Override
    public void pointsTranslate(int index, float dx, float dy) {
    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        // Three vertices are the minimum for a polygon, whether or not it was closed.
        return params.isVisible() && superPath.size() >= 3;
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        // Stores the current pen settings with the vertices so the saved data matches the display.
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
        // Loaded polygons are always drawn closed.
        drawPath(true);
    }

    @Override
    public BaseAction copy() {
        Polygon action = new Polygon();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.setPaint();
        // Copies are drawn closed even if the polygon was still being placed.
        action.drawPath(true);
        action.drawBorder();
        return action;
    }

    /**
     * An open polyline while the vertices are being placed, closed once finished.
     */
    private void drawPath(boolean close) {
        // Rebuilt from scratch on every call; reads vertex 0 unchecked, so the list must not be
        // empty.
        path.reset();
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        for (int i = 1; i < superPath.size(); i++) {
            path.lineTo(superPath.get(i).x, superPath.get(i).y);
        }
        if (close) {
            path.close();
        }
        // Keeps the dirty rect in step with the rebuilt path.
        setDirtyRect();
    }
}
