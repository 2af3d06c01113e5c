/*
 * Draws an upward-pointing triangle whose height is 0.87 times its width, from a single drag.
 * moveTo records the press point. Each lineTo rebuilds the three vertices in superPath from the
 * press point and the current touch. drawPath turns those vertices into the closed outline and
 * refreshes the dirty rect. toJson and parseJson move pen colour, width and style between params
 * and superPath, and copy rebuilds a separate instance from the same points.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

public class RegularTriangle extends BaseShape {

    private float startTouchX;
    private float startTouchY;

    /**
     * Fill or stroke, colour and width all start from the config defaults for this action type,
     * and setPaint then builds the paint from params.
     */
    public RegularTriangle() {
        actionType = 200012;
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
        // 0.87 ≈ √3/2，等边三角形的高与边长之比
        float x1 = startTouchX;
        float y1 = startTouchY;
        float x2 = x;
        float y2 = y1 + (x2 - x1) * 0.87f;

        float disX = x - startTouchX;
        float disY = y - startTouchY;
        // X values are sorted so that x1 is the left edge, and the base row is recomputed from the
        // new width. For example, start (100,100) and touch (40,200) give x1=40, x2=100,
        // y2=100+60*0.87=152.2.
        if (disX < 0) {
            x1 = x;
            x2 = startTouchX;
            y2 = y1 + (x2 - x1) * 0.87f;
        }
        // When the drag goes up, the touch row becomes the apex row. For example, start (100,100)
        // and touch (160,40) give y1=40 and y2=40+60*0.87=92.2.
        if (disY < 0) {
            y1 = y;
            y2 = y1 + (x2 - x1) * 0.87f;
        }

        // Clearing first leaves exactly three points: the apex at the middle of x1..x2 on row y1,
        // then the left and right base corners on row y2.
        superPath.clear();
        superPath.add(new PointF((x2 - x1) / 2f + x1, y1));
        superPath.add(new PointF(x1, y2));
        superPath.add(new PointF(x2, y2));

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
    public void pointsTranslate(int actionId, float x, float y) {
        //该方法暂不处理
    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() >= 2;
    }

    /**
     * The current pen is pushed into superPath before serializing so that the JSON records it.
     * Returns null while the shape is hidden or has fewer than two points.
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
     * params is replaced after the constructor has applied the config defaults, so the copy keeps
     * this shape's pen. setPaint and drawPath then rebuild paint and outline from the copied data.
     */
    @Override
    public BaseAction copy() {
        RegularTriangle action = new RegularTriangle();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = this.copyParams();
        action.setPaint();

        action.drawPath();
        action.drawBorder();
        return action;
    }

    /**
     * Reads indices 0 to 2, so superPath must already hold the three vertices from lineTo or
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
