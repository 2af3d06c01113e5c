package wkb.core2.canvas.action;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.canvas.action.tools.Superpoint;

/**
 * Brush pen: each move adds a segment whose width follows the finger's speed, slow strokes
 * thicker, fast ones thinner. It keeps only these segments (superpoints) and draws them itself;
 * while drawing, each new segment is painted straight into the board's cache.
 */
public class Pen extends BaseLine {

    /** Segment width relative to the pen width, for a very slow and a very fast move. */
    private static final float MAX_FACTOR = 1.4f;
    private static final float MIN_FACTOR = 0.4f;
    /** Segment length in pixels at which the width reaches MIN_FACTOR. */
    private static final float FAST_LENGTH = 80f;

    private float lastX, lastY;
    private float lastWidth;
    /** Segments already painted by the incremental draw. */
    private int drawnIndex;

    public Pen() {
        actionType = 100004;
        superPath.setActionType(actionType);
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(Paint.Style.STROKE);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        lastX = x;
        lastY = y;
        lastWidth = WkbCore.INSTANCE.applyDimension(params.getPenWidth());
        // a dot for a plain tap
        superPath.add(x, y, x, y, lastWidth);
        updateRect();
    }

    @Override
    public void lineTo(float x, float y) {
        float base = WkbCore.INSTANCE.applyDimension(params.getPenWidth());
        float length = (float) Math.hypot(x - lastX, y - lastY);
        float factor = MAX_FACTOR - (MAX_FACTOR - MIN_FACTOR) * Math.min(1f, length / FAST_LENGTH);
        // eased towards the target so the width does not jump between segments
        float width = lastWidth * 0.6f + base * factor * 0.4f;
        superPath.add(lastX, lastY, x, y, width);
        lastX = x;
        lastY = y;
        lastWidth = width;
        updateRect();
    }

    @Override
    public void lineEnd(float x, float y) {
        if (x != lastX || y != lastY) {
            lineTo(x, y);
        }
        drawing = false;
    }

    /**
     * Paints the segments added since the last call.
     */
    @Override
    public void draw(Canvas canvas) {
        draw(false, canvas, 1f);
    }

    /**
     * Paints all segments (or only the new ones) with their widths times scale.
     */
    public void draw(boolean all, Canvas canvas, float scale) {
        List<Superpoint> points = superPath.getSuperpoints();
        int from = all ? 0 : drawnIndex;
        for (int i = from; i < points.size(); i++) {
            drawSegment(canvas, points.get(i), scale);
        }
        drawnIndex = points.size();
    }

    /**
     * Paints the whole stroke on a cover image, leaving the incremental state alone.
     */
    public void coverDraw(Canvas canvas, float scale) {
        for (Superpoint sp : superPath.getSuperpoints()) {
            drawSegment(canvas, sp, scale);
        }
    }

    /**
     * Repaints the whole stroke where it now lies, after page moves changed its segments.
     */
    public void pointsTranslate(Canvas canvas) {
        updateRect();
        draw(true, canvas, 1f);
    }

    private void drawSegment(Canvas canvas, Superpoint sp, float scale) {
        paint.setStrokeWidth(sp.width * scale);
        if (sp.x1 == sp.x2 && sp.y1 == sp.y2) {
            canvas.drawPoint(sp.x1, sp.y1, paint);
        } else {
            canvas.drawLine(sp.x1, sp.y1, sp.x2, sp.y2, paint);
        }
    }

    /**
     * Bounds of all segments, widened by half the widest segment.
     */
    private void updateRect() {
        List<Superpoint> points = superPath.getSuperpoints();
        if (points.isEmpty()) {
            return;
        }
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE, w = 0;
        for (Superpoint sp : points) {
            l = Math.min(l, Math.min(sp.x1, sp.x2));
            t = Math.min(t, Math.min(sp.y1, sp.y2));
            r = Math.max(r, Math.max(sp.x1, sp.x2));
            b = Math.max(b, Math.max(sp.y1, sp.y2));
            w = Math.max(w, sp.width);
        }
        setDirtyRect(l - w / 2, t - w / 2, r + w / 2, b + w / 2);
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        updateRect();
    }

    @Override
    public void pointsTranslate(int index, float dx, float dy) {
    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.superPointSize() >= 1;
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
        updateRect();
    }

    @Override
    public BaseAction copy() {
        Pen action = new Pen();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.setPaint();
        action.drawBorder();
        return action;
    }
}
