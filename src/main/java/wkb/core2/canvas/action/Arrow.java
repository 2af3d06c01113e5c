/*
 * Draws an arrow from one drag as four points: tail, tip and two barb ends. The touch-down records
 * the tail and the start position, and each drag move recomputes the tip and both barbs from the
 * drag vector. The path is then rebuilt as the shaft plus two barbs. Barb size grows with the pen
 * width configured for this type, not with the width in params.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

/**
 * 箭头：4个点
 *
 */
public class Arrow extends BaseShape {

    /**
     * Drag start; the vector from here to the current touch gives the shaft direction.
     */
    private float startTouchX;
    private float startTouchY;

    public Arrow() {
        actionType = 200006;
        superPath.setActionType(actionType);
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(Paint.Style.STROKE);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        // Each call appends a point and resets the start position; nothing is cleared here.
        drawing = true;
        superPath.add(new PointF(x, y));
        startTouchX = x;
        startTouchY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // Barb geometry: L is the configured pen width plus 7, the barb angle is atan(L/2L) =
        // atan(0.5), about 26.6 degrees, and the barb length is L times the square root of 5. With
        // pen width 3, L is 10 and each barb is about 22.4 long.
        double length = config.getPenWidth(actionType) + 7.0F;
        double awrad = Math.atan(length / (length * 2));
        double arraow_len = Math.sqrt(length * length + ((length * 2) * (length * 2)));
        // The tail-to-tip vector is turned by plus and minus the barb angle and scaled to the barb
        // length. Subtracting each result from the tip puts the barb ends behind the tip, one on
        // each side of the shaft.
        double[] arrXY_1 = rotateVec(x - startTouchX, y - startTouchY, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(x - startTouchX, y - startTouchY, -awrad, true, arraow_len);
        double temp_x1 = x - arrXY_1[0];
        double temp_y1 = y - arrXY_1[1];
        double temp_x2 = x - arrXY_2[0];
        double temp_y2 = y - arrXY_2[1];
        // The int casts truncate toward zero, so barb ends land on whole pixel values.
        int a1x = Double.valueOf(temp_x1).intValue();
        int a1y = Double.valueOf(temp_y1).intValue();
        int a2x = Double.valueOf(temp_x2).intValue();
        int a2y = Double.valueOf(temp_y2).intValue();
        // The update is skipped for a zero-length drag, where rotateVec divides by 0 and the
        // result is NaN.
        if (!Double.isNaN(temp_x1) && !Double.isNaN(temp_y1) && !Double.isNaN(temp_x2) && !Double.isNaN(temp_y2)) {
            // The first usable drag adds the tip and both barbs; later ones overwrite indices 1 to
            // 3 in place.
            if (superPath.size() == 4) {
                superPath.set(1, new PointF(x, y));
                superPath.set(2, new PointF(a1x, a1y));
                superPath.set(3, new PointF(a2x, a2y));
            } else {
                superPath.add(new PointF(x, y));
                superPath.add(new PointF(a1x, a1y));
                superPath.add(new PointF(a2x, a2y));
            }
        }
        // If every drag so far had zero length, only the tail exists and nothing is drawn.
        if (superPath.size() == 4) {
            drawPath();
        }
    }

    @Override
    public void lineEnd(float x, float y) {
    	// Ends drawing whatever the point count; isAvailable decides later whether the arrow
    	// counts.
    	drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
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
        // Four points means the tip and barbs have been computed at least once.
        return params.isVisible() && superPath.size() >= 4;
    }

    @Override
    public JSONObject toJson(String path) throws Exception {
        if (!isAvailable()) {
            return null;
        }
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
        // The style is always STROKE rather than taken from the saved data.
        params.setPenStyle(Paint.Style.STROKE);
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        Arrow action = new Arrow();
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
        path.reset();
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        path.lineTo(superPath.get(1).x, superPath.get(1).y);
        path.lineTo(superPath.get(2).x, superPath.get(2).y);
        // Moves back to the tip so the second barb starts there rather than at the first barb's
        // end.
        path.moveTo(superPath.get(1).x, superPath.get(1).y);
        path.lineTo(superPath.get(3).x, superPath.get(3).y);
        setDirtyRect();
    }

    /**
     * 计算箭头各点：将向量旋转ang弧度，isChLen为true时缩放到newLen长度
     */
    private double[] rotateVec(float px, float py, double ang, boolean isChLen, double newLen) {
        // Standard 2D rotation of (px, py) by ang radians.
        double[] mathstr = new double[2];
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        // When isChLen is false the result stays {0, 0}; both callers here pass true.
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }
}
