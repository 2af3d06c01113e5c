/*
 * Draws a circle by pressing at the centre and dragging to a point on the rim; the circle is
 * stored as a ring of sampled points. moveTo fixes the centre, each lineTo replaces the points in
 * superPath with a new ring, and drawPath turns them into a path plus a mark at the centre.
 * Saving, loading and copying work through superPath and params, with colour, width and style
 * synced between them.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

import wkb.core2.util.DisplayUtil;

public class Circle extends BaseShape {

    private float centerX;
    private float centerY;

    public Circle() {
        actionType = 200014;
        superPath.setActionType(actionType);
        boolean fill = config.getShapeFill(actionType);
        Paint.Style style = Paint.Style.FILL;
        if (!fill) {
            style = Paint.Style.STROKE;
        }
        // Besides the config defaults, params marks this shape as not rotatable.
        params.setRotatable(false);
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(style);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        // The press point stays the fixed centre for the whole drag.
        centerX = x;
        centerY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // The radius is the pointer's distance from the centre. For example, centre (100,100) and
        // pointer (130,140) give 50, and the ring starts at (150,100).
        float radius = (float) (DisplayUtil.distance(centerX, centerY, x, y));
        float startX = centerX - radius;
        float startY = centerY - radius;
        float endX = centerX + radius;
        float endY = centerY + radius;
        superPath.clear();
        // Taking half the bounding box height gives back the same radius.
        radius = (endY - startY) / 2;
        float a = 0, da = 0.05f;
        superPath.add(new PointF(centerX + radius, centerY));
        // Samples every 0.05 radian, about 126 points, then repeats the first point to close the
        // ring.
        for (; a <= Math.PI * 2; a += da) {
            superPath.add(new PointF((float) (centerX + radius * Math.cos(a)), (float) (centerY + radius * Math.sin(a))));
        }
        superPath.add(new PointF(centerX + radius, centerY));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        // The release adds no points; the ring from the last lineTo is kept.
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
        // At least two stored points are needed, and any lineTo provides them.
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String destFilePathWithoutExt) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        // Style is copied from params into superPath so the serialized path carries it.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        JSONObject json = superPath.toJson(destFilePathWithoutExt);
        return json;
    }

    @Override
    public void parseJson(JSONObject json, String srcFilePathWithoutExt, String jsonVersion) throws Exception {
        superPath.parseJson(json, srcFilePathWithoutExt, jsonVersion);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // A fresh instance is built by the constructor, then overwritten with copies of the
        // points, dirty rectangle and params.
        Circle circle = new Circle();
        circle.setSuperPath(superPath.copy());
        circle.setDirtyRect(new RectF(rectF));
        circle.params = copyParams();
        circle.setPaint();
        circle.drawPath();
        circle.drawBorder();
        return circle;
    }

    private void drawPath() {
        path.reset();
        PointF p = superPath.get(0);
        path.moveTo(p.x, p.y);
        for (int i = 1; i < superPath.size(); i++) {
            p = superPath.get(i);
            path.lineTo(p.x, p.y);
        }
        // The centre mark is added after setDirtyRect and placed at the middle of rectF.
        setDirtyRect();
        // tiny segment at the center so the center point is part of the path
        path.moveTo(rectF.centerX(), rectF.centerY());
        path.lineTo(rectF.centerX() + 1, rectF.centerY() + 1);
    }
}
