/*
 * Turns a drag into an axis-aligned square. Its corners are recomputed from the press point on
 * every move and kept in superPath as top-left, top-right, bottom-right, bottom-left. drawPath
 * turns those four points into a closed path, and the JSON and copy methods move the pen settings
 * between params and superPath.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

public class Square extends BaseShape {

    /**
     * Press point recorded by moveTo; lineTo measures every drag from it.
     */
    private float startTouchX;
    private float startTouchY;

    public Square() {
        actionType = 200013;
        superPath.setActionType(actionType);
        boolean isFill = config.getShapeFill(actionType);
        Paint.Style style = isFill ? Paint.Style.FILL : Paint.Style.STROKE;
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

        float left = startTouchX;
        float top = startTouchY;
        float right = x;
        // The side length is the horizontal drag distance only; the vertical drag only decides
        // whether the square lies above or below. E.g. press (100,100) and drag to (60,40): dx < 0
        // gives left 60 and right 100, then dy < 0 gives top 40 and bottom 80.
        float bottom = startTouchY + x - startTouchX;

        float dx = x - startTouchX;
        float dy = y - startTouchY;

        if (dx < 0) {
            left = x;
            right = startTouchX;
            bottom = startTouchY + right - left;
        }

        if (dy < 0) {
            top = y;
            bottom = top + right - left;
        }

        // All four corners are replaced on each move, so the path reflects only the latest drag
        // position.
        superPath.clear();
        superPath.add(new PointF(left, top));
        superPath.add(new PointF(right, top));
        superPath.add(new PointF(right, bottom));
        superPath.add(new PointF(left, bottom));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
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
        Square action = new Square();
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
        // Reads indices 0 to 3, so superPath must already hold the four corners written by lineTo
        // or parseJson.
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        path.lineTo(superPath.get(1).x, superPath.get(1).y);
        path.lineTo(superPath.get(2).x, superPath.get(2).y);
        path.lineTo(superPath.get(3).x, superPath.get(3).y);
        path.close();
        setDirtyRect();
    }
}
