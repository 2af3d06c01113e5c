/*
 * Builds an isosceles triangle inside the box spanned by one drag. moveTo stores the press, and
 * each lineTo normalises the box and writes three vertices into superPath. drawPath then turns
 * them into the closed path and refreshes the dirty rect. lineEnd only ends drawing. superPath
 * holds the shape for drawing, toJson, parseJson and copy. drawPath reads its first three points,
 * so a lineTo or parseJson must have filled them. Pen settings start from the config for this type
 * and are copied between params and superPath on save and load.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

/**
 * Isosceles triangle in the box spanned by the press and the finger: the apex at the middle of
 * the top edge, the base along the bottom edge.
 */
public class IsoscelesTriangle extends BaseShape {

    /**
     * Press position; one corner of the box for every lineTo.
     */
    private float startTouchX;
    private float startTouchY;

    public IsoscelesTriangle() {
        // Type code for the config lookups below, also stamped on superPath.
        actionType = 200011;
        superPath.setActionType(actionType);
        // The type's fill setting picks a filled or an outlined triangle.
        Paint.Style style = config.getShapeFill(actionType) ? Paint.Style.FILL : Paint.Style.STROKE;
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(style);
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
        // Sorting the corners makes the result independent of drag direction. For example, with
        // the press at (200,50) and the finger at (100,150), left = 100, right = 200, top = 50 and
        // bottom = 150.
        float left = Math.min(startTouchX, x);
        float right = Math.max(startTouchX, x);
        float top = Math.min(startTouchY, y);
        float bottom = Math.max(startTouchY, y);
        // Replaces the previous move's vertices instead of appending to them.
        superPath.clear();
        // The apex is at the middle of the top edge, (150,50) in the example. It is always at the
        // smaller y, so dragging upwards does not flip the triangle.
        superPath.add(new PointF((left + right) / 2f, top));
        // The base runs from (200,150) to (100,150) in the example. A drag with no horizontal
        // extent collapses the triangle to a vertical line.
        superPath.add(new PointF(right, bottom));
        superPath.add(new PointF(left, bottom));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        // The release point is not used; the last lineTo already fixed the shape.
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // The matrix is not used; only the path and dirty rect are rebuilt from superPath.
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
        // Three vertices exist only after at least one lineTo or a load.
        return params.isVisible() && superPath.size() >= 3;
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        // Writes the current pen settings into superPath so the saved data matches what is shown.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        return superPath.toJson(dir);
    }

    @Override
    public void parseJson(JSONObject jsonObject, String dir, String version) throws Exception {
        // Loads the points and pen values, then brings params, the paint and the path in line with
        // them.
        superPath.parseJson(jsonObject, dir, version);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // Starts from config defaults; everything below replaces them with this triangle's state.
        IsoscelesTriangle action = new IsoscelesTriangle();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        // Must follow the params copy so the copy's paint uses the copied pen.
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    private void drawPath() {
        // Reset so the outline is rebuilt, not extended.
        path.reset();
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        path.lineTo(superPath.get(1).x, superPath.get(1).y);
        path.lineTo(superPath.get(2).x, superPath.get(2).y);
        // Closing draws the base-to-apex edge.
        path.close();
        setDirtyRect();
    }
}
