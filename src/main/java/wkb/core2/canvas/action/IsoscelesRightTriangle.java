/*
 * Builds a right isosceles triangle from one drag. moveTo stores the press, and each lineTo
 * replaces the three vertices in superPath. drawPath then turns them into the closed path and
 * refreshes the dirty rect. lineEnd only clears the drawing flag. superPath is the state shared
 * with drawPath, toJson, parseJson and copy. drawPath reads its first three points, so it relies
 * on a lineTo or parseJson having put them there. Pen colour, width and fill start from the config
 * for this type and are copied between params and superPath on save and load.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

/**
 * Isosceles right triangle: the right angle below or above the press, both legs as long as the
 * longer side of the drag and pointing towards the finger.
 */
public class IsoscelesRightTriangle extends BaseShape {

    /**
     * Press position: the fixed corner that every lineTo measures the drag from.
     */
    private float startTouchX;
    private float startTouchY;

    public IsoscelesRightTriangle() {
        // Type code used to look up this tool's colour, width and fill in the config, and stamped
        // on superPath.
        actionType = 200021;
        superPath.setActionType(actionType);
        // The fill setting for this type chooses between a filled and an outlined triangle.
        Paint.Style style = config.getShapeFill(actionType) ? Paint.Style.FILL : Paint.Style.STROKE;
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(style);
        // Runs after the three params are set, so the paint reflects them.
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
        // The leg takes the longer of the two drag distances, so the triangle stays isosceles
        // whatever the drag's shape. For example, with the press at (100,100) and the finger at
        // (130,60), the distances are 30 and 40, so leg = 40.
        float leg = Math.max(Math.abs(x - startTouchX), Math.abs(y - startTouchY));
        // Each leg points to the finger's side of the press; an equal coordinate counts as the
        // positive side. In the example dx = +40 and dy = -40.
        float dx = x < startTouchX ? -leg : leg;
        float dy = y < startTouchY ? -leg : leg;
        // Clears first so the three vertices replace the previous move's rather than piling up.
        superPath.clear();
        superPath.add(new PointF(startTouchX, startTouchY));
        // The corner diagonal from the press, (140,60) in the example.
        superPath.add(new PointF(startTouchX + dx, startTouchY + dy));
        // The right-angle corner, straight above or below the press at (100,60), joining a
        // vertical leg and a horizontal leg.
        superPath.add(new PointF(startTouchX, startTouchY + dy));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        // The release point is ignored; the triangle is whatever the last lineTo built. A press
        // with no move leaves no vertices.
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // Ignores the matrix and rebuilds the path and dirty rect from the current superPath
        // points.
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
        // Needs three vertices, so a press released without any move is never saved or counted.
        return params.isVisible() && superPath.size() >= 3;
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        // Callers of toJson must handle null for an unavailable triangle.
        if (!isAvailable()) {
            return null;
        }
        // Copies the current pen settings into superPath before serializing, since params may have
        // changed after drawing.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        return superPath.toJson(dir);
    }

    @Override
    public void parseJson(JSONObject jsonObject, String dir, String version) throws Exception {
        // The reverse of toJson: load the points and pen values, push them into params and the
        // paint, then rebuild the path.
        superPath.parseJson(jsonObject, dir, version);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // The new instance starts with config defaults, which the lines below overwrite.
        IsoscelesRightTriangle action = new IsoscelesRightTriangle();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        // setPaint must follow the params copy, or the copy would paint with config defaults.
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    private void drawPath() {
        // Reset so each call rebuilds the outline from scratch instead of adding to it.
        path.reset();
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        path.lineTo(superPath.get(1).x, superPath.get(1).y);
        path.lineTo(superPath.get(2).x, superPath.get(2).y);
        // Closing adds the third edge back to the press corner.
        path.close();
        setDirtyRect();
    }
}
