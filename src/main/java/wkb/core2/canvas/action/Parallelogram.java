/*
 * Draws a parallelogram from a drag. lineTo turns the start point and the finger into a box and
 * stores four corners in superPath. drawPath traces those corners in order into the inherited
 * closed path and updates the dirty rect. The top edge spans the box, and the bottom edge has the
 * same length, shifted sideways by a third of the box width. The corners cannot be dragged, and a
 * matrix move only redraws from the stored points.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

public class Parallelogram extends BaseShape {

    private float startTouchX, startTouchY;

    public Parallelogram() {
        actionType = 200025;
        superPath.setActionType(actionType);

        // The configured fill flag only picks the pen style, which is stored with the shape and
        // saved by toJson.
        boolean fill = config.getShapeFill(actionType);
        Paint.Style penStyle;
        if (fill) {
            penStyle = Paint.Style.FILL;
        } else {
            penStyle = Paint.Style.STROKE;
        }
        params.setRotatable(false);
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(penStyle);

        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        // No point is stored here; superPath gets its corners only on the first lineTo.
        drawing = true;
        startTouchX = x;
        startTouchY = y;
    }


    @Override
    public void lineTo(float x, float y) {
        float left = startTouchX;
        float top = startTouchY;
        float right = x;
        float bottom = y;
        float deltaX = x - startTouchX;
        float deltaY = y - startTouchY;

        // The box is normalised so left ≤ right and top ≤ bottom, whichever way the drag goes.
        if (deltaX < 0) {
            left = x;
            right = startTouchX;
        }

        if (deltaY < 0) {
            top = y;
            bottom = startTouchY;
        }
        superPath.clear();
        superPath.add(new PointF(left, top));
        superPath.add(new PointF(right, top));
        // The bottom edge shifts toward the drag direction. Start (0,0) to (90,60) gives (0,0),
        // (90,0), (120,60), (30,60). Start (0,0) to (−90,60) gives (−90,0), (0,0), (−30,60),
        // (−120,60). In both cases the order 0, 1, 2, 3 goes around the outline.
        if (x < startTouchX) {
            superPath.add(new PointF(right - (right - left) / 3, bottom));
            superPath.add(new PointF(left - (right - left) / 3, bottom));
        } else {
            superPath.add(new PointF(right + (right - left) / 3, bottom));
            superPath.add(new PointF(left + (right - left) / 3, bottom));
        }
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        // Only ends the drawing state; the corners from the last lineTo stay.
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        drawPath();
    }

    @Override
    public void pointsTranslate(int index, float deltaX, float deltaY) {

    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String resDir) throws Exception {
        if (!isAvailable())
            return null;

        // The current pen settings travel with the points; nothing is saved when the action is not
        // available.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        JSONObject pathObject = superPath.toJson(resDir);
        return pathObject;
    }

    @Override
    public void parseJson(JSONObject pathObject, String resDir, String classVersion) throws Exception {
        // The pen settings are restored into params before setPaint so the paint matches them;
        // drawPath then rebuilds the outline.
        superPath.parseJson(pathObject, resDir, classVersion);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());

        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // The copy gets the copied points and params, then its own paint, path and border.
        Parallelogram action = new Parallelogram();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }


    // ------------------------------------------------- 私有方法 ---------------------------------------------------------

    private void drawPath() {
        // Reads four corners, so it needs a completed lineTo or parsed data.
        path.reset();
        path.moveTo(superPath.get(0).x, superPath.get(0).y); // 点0
        path.lineTo(superPath.get(1).x, superPath.get(1).y); // 点1
        path.lineTo(superPath.get(2).x, superPath.get(2).y); // 点2
        path.lineTo(superPath.get(3).x, superPath.get(3).y); // 点3
        path.close();                                        // 闭合
        setDirtyRect();
    }

}
