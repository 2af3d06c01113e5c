/*
 * Draws a right triangle from one drag, with the press point, the current touch and a right-angle
 * corner below or above the press point. moveTo records the press point, and each lineTo rewrites
 * superPath with the three vertices and rebuilds the outline through drawPath. toJson and
 * parseJson carry pen colour, width and style between params and superPath. copy builds a separate
 * instance from the same points with the same pen.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

public class RightTriangle extends BaseShape {

    private float startTouchX;
    private float startTouchY;

    /**
     * The fill or stroke style, colour and width all come from the config defaults for this action
     * type, and setPaint builds the paint from params.
     */
    public RightTriangle() {
        actionType = 200020;
        superPath.setActionType(actionType);

        // Paint相关
        boolean fill = config.getShapeFill(actionType);
        Paint.Style style;
        if (fill) {
            style = Paint.Style.FILL;
        } else {
            style = Paint.Style.STROKE;
        }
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
        // If the touch shares x or y with the start, no branch would run, so the previous points
        // and outline are kept as they are. Otherwise superPath is cleared before the quadrant
        // tests.
        if (x == startTouchX || y == startTouchY) {
            return;
        }
        superPath.clear();
        // Each of the four quadrant branches adds the same three points in the same order. The
        // quadrant only decides that drawPath runs, and the right angle always sits at
        // (startTouchX, y).
        if (x > startTouchX && y > startTouchY) { //右下角
            //添加起点
            superPath.add(new PointF(startTouchX, startTouchY));
            //添加对角顶点
            superPath.add(new PointF(x, y));
            //添加直角顶点
            superPath.add(new PointF(startTouchX, y));
            drawPath();
        }
        if (x < startTouchX && y < startTouchY) { //左上角
            superPath.add(new PointF(startTouchX, startTouchY));
            superPath.add(new PointF(x, y));
            superPath.add(new PointF(startTouchX, y));
            drawPath();
        }
        // For example, start (50,50) and touch (20,90) fall here and give vertices (50,50),
        // (20,90) and (50,90), with the right angle at (50,90).
        if (x < startTouchX && y > startTouchY) { //左下角
            superPath.add(new PointF(startTouchX, startTouchY));
            superPath.add(new PointF(x, y));
            superPath.add(new PointF(startTouchX, y));
            drawPath();
        }
        if (x > startTouchX && y < startTouchY) { //右上角
            superPath.add(new PointF(startTouchX, startTouchY));
            superPath.add(new PointF(x, y));
            superPath.add(new PointF(startTouchX, y));
            drawPath();
        }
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
    public void pointsTranslate(int actionId, float x, float y) {
        //该方法暂不处理
    }

    @Override
    public void restitute(Matrix matrix) {
    }

    /**
     * Visibility and at least two points are needed before the shape is saved.
     */
    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() >= 2;
    }

    /**
     * Returns null when the shape is unavailable. Otherwise the current pen is written into
     * superPath first, so that the JSON reflects it.
     */
    @Override
    public JSONObject toJson(String basePath) throws Exception {
        if (!isAvailable()) {
            return null;
        }

        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        JSONObject jsonObject = superPath.toJson(basePath);
        return jsonObject;
    }

    /**
     * After loading the points and pen from the JSON, params and the paint are rebuilt from them,
     * and drawPath recreates the outline.
     */
    @Override
    public void parseJson(JSONObject jsonObject, String basePath, String freezePic) throws Exception {
        superPath.parseJson(jsonObject, basePath, freezePic);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    /**
     * params replaces the config defaults set by the constructor, so the copy draws with this
     * triangle's pen rather than the defaults.
     */
    @Override
    public BaseAction copy() {
        RightTriangle action = new RightTriangle();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = this.copyParams();
        action.setPaint();

        action.drawPath();
        action.drawBorder();
        return action;
    }

    /**
     * Reads indices 0 to 2, so superPath must hold the three vertices written by lineTo or
     * parseJson.
     */
    private void drawPath() {
        path.reset();
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        path.lineTo(superPath.get(1).x, superPath.get(1).y);
        path.lineTo(superPath.get(2).x, superPath.get(2).y);
        path.close();
        setDirtyRect();
    }
}
