/*
 * Turns one drag into a cone. Each lineTo rebuilds superPath as three triangle points followed by
 * sampled points of the base ellipse. drawPath then splits these into a solid stroke for the sides
 * and the front of the base, and a faded dashed stroke for the back, and keeps both in multiPath.
 * setPaint must run before drawPath, because it also creates the two Path objects that drawPath
 * resets. Pen settings pass between params and superPath when serializing and parsing.
 */
package wkb.core2.canvas.action;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.canvas.action.tools.MultiPath;

public class Cone extends BaseShape {

    private Paint solidPaint, dottedPaint;
    private Path solidPath, dottedPath;
    private float startTouchX, startTouchY;
    private int dottedPaintAlpha = 100;

    public Cone() {
        actionType = 200023;
        superPath.setActionType(actionType);
        multiPath = new ArrayList<MultiPath>();
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(Paint.Style.STROKE);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        this.drawing = true;
        startTouchX = x;
        startTouchY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // All three names share one (0,0) object until a branch below runs. A drag with x equal to
        // the start x or y equal to the start y is taken by a branch that compares with >=, so
        // exactly one branch always runs.
        PointF p1 = new PointF(0.0f, 0.0f), p2 = p1, p3 = p2;
        // Each branch places p1 and p3 as the left and right ends of the base on the lower edge of
        // the drag box (the larger y), and p2 as the apex at mid-width on the upper edge. Example:
        // start (100,100) dragged to (200,160) takes this branch, giving p1 (100,160), apex
        // (150,100) and p3 (200,160).
        if (x >= startTouchX && y >= startTouchY) {
            p1 = new PointF(startTouchX, y);
            p2 = new PointF(startTouchX + (x - startTouchX) / 2, startTouchY);
            p3 = new PointF(x, y);
        }
        if (x < startTouchX && y < startTouchY) {
            p1 = new PointF(x, startTouchY);
            p2 = new PointF(x + (startTouchX - x) / 2, y);
            p3 = new PointF(startTouchX, startTouchY);
        }
        if (x >= startTouchX && y < startTouchY) {
            p1 = new PointF(startTouchX, startTouchY);
            p2 = new PointF(startTouchX + (x - startTouchX) / 2, y);
            p3 = new PointF(x, startTouchY);
        }
        if (x < startTouchX && y >= startTouchY) {
            p1 = new PointF(x, y);
            p2 = new PointF(x + (startTouchX - x) / 2, startTouchY);
            p3 = new PointF(startTouchX, y);
        }

        superPath.clear();
        superPath.add(new PointF(p1.x, p1.y));
        superPath.add(new PointF(p2.x, p2.y));
        superPath.add(new PointF(p3.x, p3.y));

        // base ellipse: lower half (32 points), then upper half (32 points); 67 points in total
        final float step = 0.1f;
        // The ellipse is centred on the base midpoint, with a horizontal radius of half the base
        // width and a vertical radius of a sixth of it. In the example above that gives rl = 50,
        // rs ≈ 16.7 and centre (150,160).
        float rl = (p3.x - p1.x) / 2, rs = (p3.x - p1.x) / 6, cx1 = p1.x + (p3.x - p1.x) / 2, cy1 = p1.y;
        // Angles 0 to 3.1 have a positive sine, so these points lie below the base line on screen.
        // The first one, at angle 0, falls exactly on p3, so the solid stroke runs on from the
        // triangle into the ellipse.
        for (float i = 0; i < Math.PI; i += step) {
            superPath.add(new PointF((float) (cx1 + rl * Math.cos(i)), (float) (cy1 + rs * Math.sin(i))));
        }
        for (float i = (float) Math.PI; i < Math.PI * 2; i += step) {
            // The back half uses a horizontal radius 2 smaller than the front half.
            superPath.add(new PointF((float) (cx1 + (rl - 2.0f) * Math.cos(i)), (float) (cy1 + rs * Math.sin(i))));
        }
        this.drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        this.drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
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
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        if (isAvailable()) {
            // params holds the live pen settings, so they are pushed into superPath just before it
            // serializes; a cone that fails isAvailable yields null.
            superPath.setPenColor(params.getPenColor());
            superPath.setPenWidth(params.getPenWidth());
            superPath.setPenStyle(params.getPenStyle());
            JSONObject jsonObject = superPath.toJson(dir);
            return jsonObject;
        }
        return null;
    }

    @Override
    public void parseJson(JSONObject pathObject, String dir, String version) throws Exception {
        superPath.parseJson(pathObject, dir, version);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // The new Cone starts from config defaults, then takes copies of superPath, rect and
        // params. setPaint reruns so its paints and paths match the copied params before drawPath
        // and drawBorder.
        Cone baseAction = new Cone();
        baseAction.setSuperPath(superPath.copy());
        baseAction.setDirtyRect(new RectF(rectF));
        baseAction.params = copyParams();
        baseAction.setPaint();
        baseAction.drawPath();
        baseAction.drawBorder();
        return baseAction;
    }

    private void drawPath() {
        // Any other count, such as a superPath holding only three points, leaves the previous
        // paths and multiPath as they were.
        if (superPath.size() != 67)
            return;
        List<MultiPath> mp = new ArrayList<MultiPath>();

        solidPath.reset();
        PointF p = superPath.get(0);
        solidPath.moveTo(p.x, p.y);
        // Indices 0 to 34 are p1, apex, p3 and the 32 lower-half samples, stroked as one solid
        // line.
        for (int i = 1; i < 35; i ++) {
            p = superPath.get(i);
            solidPath.lineTo(p.x, p.y);
        }
        mp.add(new MultiPath(solidPath, solidPaint));

        dottedPath.reset();
        p = superPath.get(35);
        dottedPath.moveTo(p.x, p.y);
        // 从35开始计数来计算上半圆的点
        for (int i = 36; i < superPath.size(); i ++) {
            p = superPath.get(i);
            dottedPath.lineTo(p.x, p.y);
        }
        mp.add(new MultiPath(dottedPath, dottedPaint));

        path.reset();
        for(int i = 0 ; i < superPath.size(); i++) {
            if (i == 0) {
                path.moveTo(superPath.get(i).x, superPath.get(i).y);
            }
            path.lineTo(superPath.get(i).x, superPath.get(i).y);
        }

        multiPath = mp;
        setDirtyRect();
    }

    /**
     * Keeps the red, green and blue bytes of c and replaces its alpha with dottedPaintAlpha. For
     * example, 0xFF3366CC becomes alpha 100 with red 0x33, green 0x66 and blue 0xCC.
     */
    private int fade(int c) {
        int r = (c & 0xff0000) >> 16;
        int g = (c & 0xff00) >> 8;
        int b = c & 0xff;
        return Color.argb(dottedPaintAlpha, r, g, b);
    }

    @Override
    protected void setPaint() {
        float width = params.getPenWidth();
        solidPaint = new Paint();
        solidPaint.setColor(params.getPenColor());
        solidPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width));
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setStrokeJoin(Paint.Join.ROUND);
        solidPaint.setStrokeCap(Paint.Cap.ROUND);
        solidPaint.setAntiAlias(true);
        solidPaint.setDither(true);
        solidPaint.setAlpha(255);
        solidPath = new Path();

        dottedPaint = new Paint();
        dottedPaint.setColor(fade(params.getPenColor()));
        dottedPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width));
        dottedPaint.setStyle(Paint.Style.STROKE);
        dottedPaint.setStrokeJoin(Paint.Join.ROUND);
        dottedPaint.setStrokeCap(Paint.Cap.ROUND);
        dottedPaint.setAntiAlias(true);
        dottedPaint.setDither(true);
        // Dash and gap lengths use the raw pen width plus 5, while the stroke width goes through
        // applyDimension. With width 3 the pattern is 8 on and 8 off, starting 1 into the first
        // dash.
        PathEffect effects = new DashPathEffect(new float[]{width + 5, width + 5, width + 5, 5 + width}, 1);
        dottedPaint.setPathEffect(effects);
        dottedPath = new Path();
    }
}
