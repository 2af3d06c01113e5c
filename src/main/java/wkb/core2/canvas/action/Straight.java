/*
 * Draws a straight segment from the press point to the current drag point. Each move replaces
 * superPath with exactly those two points, and drawPath rebuilds the one-segment path from them.
 * Parsing and copying rebuild it the same way from the stored points.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

public class Straight extends BaseShape {

    /**
     * Anchor from moveTo; it stays the first point for every later lineTo.
     */
    private float startTouchX;
    private float startTouchY;

    public Straight() {
        actionType = 200001;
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
        // Clearing first keeps the list at two points however many move events arrive.
        superPath.clear();
        superPath.add(new PointF(startTouchX, startTouchY));
        superPath.add(new PointF(x, y));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        // Release adds no point; the last position from lineTo stays the end of the line.
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        drawPath();
    }

    @Override
    public void pointsTranslate(int pointIndex, float dx, float dy) {

    }

    @Override
    public void restitute(Matrix matrix) {

    }

    @Override
    public boolean isAvailable() {
        // Two points are the minimum for a segment, and they are all that drawPath reads.
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String filesDir) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());

        JSONObject jsonObject = superPath.toJson(filesDir);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject, String filesDir, String version) throws Exception {

        superPath.parseJson(jsonObject, filesDir, version);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        Straight action = new Straight();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    private void drawPath() {
        path.reset();
        // Uses only indices 0 and 1 and draws no closing edge, so the result stays an open line.
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        path.lineTo(superPath.get(1).x, superPath.get(1).y);
        setDirtyRect();
    }
}
