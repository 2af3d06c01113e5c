package wkb.core2.canvas.action;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.canvas.action.tools.MultiPath;

/**
 * Cylinder in the box of the drag: the top ellipse, the two sides and the near half of the base
 * as a solid stroke, the far half of the base as a faded dashed stroke. Both ellipses are kept as
 * outline points, so the solid runs follow rotation and scaling.
 */
public class Cylinder extends BaseShape {

    /**
     * Points per ellipse; index 0 is the right end, SIDES / 2 the left end, and the indices in
     * between the near (lower) half.
     */
    private static final int SIDES = 64;

    private Paint solidPaint, dottedPaint;
    private Path solidPath, dottedPath;
    private float startTouchX, startTouchY;
    private int dottedPaintAlpha = 100;

    public Cylinder() {
        actionType = 200022;
        superPath.setActionType(actionType);
        multiPath = new ArrayList<MultiPath>();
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
        float left = Math.min(startTouchX, x);
        float right = Math.max(startTouchX, x);
        float top = Math.min(startTouchY, y);
        float bottom = Math.max(startTouchY, y);
        float rx = (right - left) / 2;
        // The ellipses are a sixth as tall as wide, as the base of Cone.
        float ry = rx / 3;
        float cx = left + rx;
        superPath.clear();
        addEllipse(cx, top + ry, rx, ry);
        addEllipse(cx, bottom - ry, rx, ry);
        drawPath();
    }

    private void addEllipse(float cx, float cy, float rx, float ry) {
        for (int i = 0; i < SIDES; i++) {
            double a = Math.PI * 2 * i / SIDES;
            superPath.add(new PointF((float) (cx + rx * Math.cos(a)), (float) (cy + ry * Math.sin(a))));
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
    public void pointsTranslate(int index, float dx, float dy) {
    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() == SIDES * 2;
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        return superPath.toJson(dir);
    }

    @Override
    public void parseJson(JSONObject jsonObject, String dir, String version) throws Exception {
        superPath.parseJson(jsonObject, dir, version);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        Cylinder action = new Cylinder();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    /**
     * Any other point count leaves the previous paths in place.
     */
    private void drawPath() {
        if (superPath.size() != SIDES * 2) {
            return;
        }
        int half = SIDES / 2;
        solidPath.reset();
        // the whole top ellipse
        moveTo(solidPath, 0);
        for (int i = 1; i < SIDES; i++) {
            lineTo(solidPath, i);
        }
        solidPath.close();
        // the sides
        moveTo(solidPath, 0);
        lineTo(solidPath, SIDES);
        moveTo(solidPath, half);
        lineTo(solidPath, SIDES + half);
        // the near half of the base
        moveTo(solidPath, SIDES);
        for (int i = SIDES + 1; i <= SIDES + half; i++) {
            lineTo(solidPath, i);
        }
        dottedPath.reset();
        moveTo(dottedPath, SIDES + half);
        for (int i = SIDES + half + 1; i < SIDES * 2; i++) {
            lineTo(dottedPath, i);
        }
        lineTo(dottedPath, SIDES);

        List<MultiPath> mp = new ArrayList<MultiPath>();
        mp.add(new MultiPath(solidPath, solidPaint));
        mp.add(new MultiPath(dottedPath, dottedPaint));
        multiPath = mp;

        path.reset();
        path.addPath(solidPath);
        path.addPath(dottedPath);
        setDirtyRect();
    }

    private void moveTo(Path p, int i) {
        p.moveTo(superPath.get(i).x, superPath.get(i).y);
    }

    private void lineTo(Path p, int i) {
        p.lineTo(superPath.get(i).x, superPath.get(i).y);
    }

    /**
     * Builds new paints and paths, so it must run before drawPath.
     */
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
        solidPaint.setAlpha(255);
        solidPath = new Path();

        int c = params.getPenColor();
        dottedPaint = new Paint();
        dottedPaint.setColor(Color.argb(dottedPaintAlpha, Color.red(c), Color.green(c), Color.blue(c)));
        dottedPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width));
        dottedPaint.setStyle(Paint.Style.STROKE);
        dottedPaint.setAntiAlias(true);
        dottedPaint.setPathEffect(new DashPathEffect(new float[]{width + 5, width + 5}, 1));
        dottedPath = new Path();
    }
}
