/*
 * Draws a dashed, translucent rectangle that follows a drag, keeping its four corners in
 * superPath; toJson and copy return null, and the transform and parse hooks do nothing.
 */
package wkb.core2.canvas.action;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;

import org.json.JSONObject;

public class Crop extends BaseShape {

    private float startTouchX, startTouchY;
    private int borderColor;

    public Crop() {
        actionType = 400004;
        superPath.setActionType(actionType);
        // borderColor must be set before setPaint, which reads it; an alpha of 160 out of 255
        // keeps the border translucent.
        borderColor = Color.argb(160, 255, 100, 100);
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
        // Normalizes the drag so that l ≤ r and t ≤ b. For example, start (50,80) dragged to
        // (20,120) gives l 20, r 50, t 80 and b 120.
        float l = startTouchX, t = startTouchY, r = x, b = y;
        float disX = x - startTouchX, disY = y - startTouchY;
        if (disX < 0) {
            l = x;
            r = startTouchX;
        }
        if (disY < 0) {
            t = y;
            b = startTouchY;
        }

        superPath.clear();
        // Corners are stored clockwise from top-left, which is the order drawPath reads as indices
        // 0 to 3.
        superPath.add(new PointF(l, t));
        superPath.add(new PointF(r, t));
        superPath.add(new PointF(r, b));
        superPath.add(new PointF(l, b));

        this.drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
    }

    @Override
    public void pointsTranslate(int index, float dx, float dy) {
    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        return null;
    }

    @Override
    public void parseJson(JSONObject pathObject, String dir, String version) throws Exception {
    }

    @Override
    public BaseAction copy() {
        return null;
    }

    private void drawPath() {
        path.reset();
        // Needs all four corners, which only lineTo supplies.
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        path.lineTo(superPath.get(1).x, superPath.get(1).y);
        path.lineTo(superPath.get(2).x, superPath.get(2).y);
        path.lineTo(superPath.get(3).x, superPath.get(3).y);
        path.close();
        setDirtyRect();
    }

    @Override
    protected void setPaint() {
        // Reconfigures the inherited paint in place instead of creating a new one.
        paint.setColor(borderColor);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(Color.alpha(borderColor));
        // Width-1 border dashed 5 on and 5 off, starting 1 into the pattern.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(effects);
    }
}
