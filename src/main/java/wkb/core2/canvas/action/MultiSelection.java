/*
 * Shows the dashed red rubber-band rectangle used for multiple selection. moveTo records the
 * touch-down point, and each lineTo rebuilds superPath as four corners, ordered so that the first
 * is top-left. drawPath turns them into a closed outline while dragging. After lineEnd clears
 * drawing, the next redraw draws four edges with gaps of AnchorR at each corner.
 * pointsTranslate(RectF) replaces the corners from a given rectangle; the shape is never
 * serialized or copied, since toJson and copy return null.
 */
package wkb.core2.canvas.action;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

import wkb.core2.WkbCore;

/**
 * 矩形-实际是多选框
 */
public class MultiSelection extends BaseShape {

    /**
     * 起始位置
     */
    private float startTouchX;
    private float startTouchY;

    /**
     * 锚点半径
     */
    private int AnchorR = (int) WkbCore.INSTANCE.applyDimension(4);

    /**
     * 构造函数
     */
    public MultiSelection() {
        // The actionType is also written into superPath, so both carry the same type.
        this.actionType = 400003;
        superPath.setActionType(actionType);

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
        // The corners are normalized from the start and current points; e.g. start (100,100)
        // dragged to (40,160) gives left 40, top 100, right 100, bottom 160.
        float l = startTouchX;
        float t = startTouchY;
        float r = x;
        float b = y;

        float dx = x - startTouchX;
        float dy = y - startTouchY;
        if (dx < 0) {
            l = x;
            r = startTouchX;
        }
        if (dy < 0) {
            t = y;
            b = startTouchY;
        }

        // The order is top-left, top-right, bottom-right, bottom-left; drawPath and
        // pointsTranslate(RectF) read and write the corners by these positions.
        superPath.clear();
        superPath.add(new PointF(l, t));
        superPath.add(new PointF(r, t));
        superPath.add(new PointF(r, b));
        superPath.add(new PointF(l, b));

        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        // Nothing is redrawn here, so the closed rectangle remains until a pointsTranslate call
        // redraws it in the corner-gap style.
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        drawPath();
    }

    @Override
    public void pointsTranslate(int vertex, float x, float y) {

    }

    public void pointsTranslate(RectF rect) {
        // Expects the four corners that lineTo created, replacing each in the same order.
        superPath.set(0, new PointF(rect.left, rect.top)); //左上角
        superPath.set(1, new PointF(rect.right, rect.top)); //右上角
        superPath.set(2, new PointF(rect.right, rect.bottom)); //右下角
        superPath.set(3, new PointF(rect.left, rect.bottom)); //左下角

        drawPath();
    }

    @Override
    public void restitute(Matrix matrix) {

    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public JSONObject toJson(String dirPath) throws Exception {
        return null;
    }

    @Override
    public void parseJson(JSONObject jObject, String dirPath, String version) throws Exception {

    }

    @Override
    public BaseAction copy() {
        return null;
    }

    /**
     * 绘制矩形
     */
    private void drawPath() {
        path.reset();
        // Both branches read four corners, so a drag with no lineTo would leave too few points
        // here.
        if (drawing) {
            path.moveTo(superPath.get(0).x, superPath.get(0).y); //左上角
            path.lineTo(superPath.get(1).x, superPath.get(1).y); //右上角
            path.lineTo(superPath.get(2).x, superPath.get(2).y); //右下角
            path.lineTo(superPath.get(3).x, superPath.get(3).y); //左下角
            path.close();
        } else {
            // Each edge is shortened by AnchorR at both ends, leaving the corners open; e.g. a top
            // edge from x 0 to 100 with AnchorR 8 runs from 8 to 92.
            path.moveTo(superPath.get(0).x + AnchorR, superPath.get(0).y); //左上角
            path.lineTo(superPath.get(1).x - AnchorR, superPath.get(1).y);

            path.moveTo(superPath.get(1).x, superPath.get(1).y + AnchorR); //右上角
            path.lineTo(superPath.get(2).x, superPath.get(2).y - AnchorR);

            path.moveTo(superPath.get(2).x - AnchorR, superPath.get(2).y); //右下角
            path.lineTo(superPath.get(3).x + AnchorR, superPath.get(3).y);

            path.moveTo(superPath.get(3).x, superPath.get(3).y - AnchorR); //左下角
            path.lineTo(superPath.get(0).x, superPath.get(0).y + AnchorR);
        }

        setDirtyRect();
    }

    /**
     * 配置画笔参数
     */
    @Override
    public void setPaint() {
        paint.setColor(Color.rgb(255, 64, 64));
        paint.setStrokeWidth(1f);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(255);

        // Dashes and gaps of 5 pixels with a phase of 1, on a 1-pixel stroke that density does not
        // scale.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(effects);
    }
}
