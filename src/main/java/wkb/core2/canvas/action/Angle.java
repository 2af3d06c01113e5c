/*
 * Draws an angle as a polyline of three points whose middle point is the vertex, built over two
 * strokes. The first touch-down records point 0, and dragging adds and then moves point 1. Lifting
 * with two points leaves drawing on, so the next touch-down adds point 2 and dragging moves it.
 * Only once three points exist does lineEnd finish the shape, and only then do isAvailable and
 * toJson accept it.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

/**
 * 角：3个点
 *
 */
public class Angle extends BaseShape {

    /**
     * Once set it stays true, so every later drag replaces the last point instead of adding one.
     */
    private boolean isMoving = false;

    public Angle() {
        // The type code must be set before the config lookups below, which read pen colour and
        // width by it.
        actionType = 200015;
        superPath.setActionType(actionType);
        params.setRotatable(false);
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(Paint.Style.STROKE);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        if (!drawing) {
            // 刚开始滑动，清除path
            drawing = true;
            superPath.clear();
            superPath.add(new PointF(x, y));
        } else {
            // 当前是未结束的直线状态，记录路径信息，并且刷新直线
            superPath.add(new PointF(x, y));
            isMoving = true;
            if (superPath.size() >= 2) {
                drawPath();
            }
        }
    }

    @Override
    public void lineTo(float x, float y) {
        if (!isMoving) {
            superPath.add(new PointF(x, y));
            isMoving = true;
        } else {
            superPath.set(superPath.size() - 1, new PointF(x, y));
        }
        if (superPath.size() >= 2) {
            drawPath();
        }
    }

    @Override
    public void lineEnd(float x, float y) {
        // With fewer points the shape stays in drawing mode and waits for another stroke.
        if(superPath.size() == 3) {
        	drawing = false;
            drawPath();
        }
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // Only rebuilds the path from the stored points; the matrix is not read here.
        drawPath();
    }

    @Override
    public void pointsTranslate(int pid, float x, float y) {

    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        // Requires exactly three points, so an unfinished angle is neither drawn as valid nor
        // saved.
        return params.isVisible() && superPath.size() == 3;
    }

    @Override
    public JSONObject toJson(String path) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        // Pen attributes are copied into superPath first, since superPath is what gets serialized.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        JSONObject action = superPath.toJson(path);
        return action;
    }

    @Override
    public void parseJson(JSONObject action, String path, String version) throws Exception {
        superPath.parseJson(action, path, version);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // Paint, path and border are rebuilt so the copy renders from its own copied points and
        // params.
        Angle action = new Angle();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    /**
     * 渲染path
     */
    private void drawPath() {
        // Needs at least one point. It draws segments 0–1 and 1–2, so the vertex is the middle
        // point, then refreshes the dirty rectangle.
        path.reset();
        PointF temp = superPath.get(0);
        path.moveTo(temp.x, temp.y);
        for (int i = 1; i < superPath.size(); i++) {
            temp = superPath.get(i);
            path.lineTo(temp.x, temp.y);
        }
        setDirtyRect();
    }
}
