/*
 * The constructor picks fill or stroke from the config's shape-fill flag for this type and stores
 * it in params before building the paint. Each lineTo recomputes the centre and radii from the
 * press point and the finger and resamples the whole outline into superPath; drawPath joins those
 * points and closes the path. Saving copies the pen fields into superPath before toJson, and
 * parseJson copies them back, then rebuilds the paint before the path. copy rebuilds the paint and
 * path from copied points and params.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

/**
 * Ellipse inside the box spanned by the press and the finger, kept as outline points so it
 * follows rotation and scaling.
 */
public class Ellipse extends BaseShape {

    private float startTouchX;
    private float startTouchY;

    public Ellipse() {
        actionType = 200003;
        superPath.setActionType(actionType);
        // Only this style differs from the stroke-only shapes; it reaches the paint through params
        // and setPaint.
        Paint.Style style = config.getShapeFill(actionType) ? Paint.Style.FILL : Paint.Style.STROKE;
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
        // Example: press (100, 50), finger (300, 150) gives centre (200, 100), rx 100, ry 50. The
        // abs calls make a drag in any direction give the same ellipse.
        float cx = (startTouchX + x) / 2;
        float cy = (startTouchY + y) / 2;
        float rx = Math.abs(x - startTouchX) / 2;
        float ry = Math.abs(y - startTouchY) / 2;
        // Cleared on every move so the outline matches only the latest box.
        superPath.clear();
        // 0.05 rad steps as in Circle, about 126 outline points.
        for (float a = 0; a < Math.PI * 2; a += 0.05f) {
            // Angle 0 is the right end (cx + rx, cy); with y growing downward, rising angles run
            // clockwise on screen.
            superPath.add(new PointF((float) (cx + rx * Math.cos(a)), (float) (cy + ry * Math.sin(a))));
        }
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // Rebuilds the path from superPath's points; the matrix itself is not used here.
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
        // A drag of zero size still adds all points, stacked on the centre, so it counts as
        // available.
        return params.isVisible() && superPath.size() >= 2;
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
        // setPaint runs before drawPath so the rebuilt paint uses the parsed colour, width and
        // style.
        drawPath();
    }

    @Override
    public BaseAction copy() {
        Ellipse action = new Ellipse();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        // params is replaced after the constructor took the config defaults, so setPaint must run
        // again for the copied fill style and pen.
        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    private void drawPath() {
        path.reset();
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        for (int i = 1; i < superPath.size(); i++) {
            path.lineTo(superPath.get(i).x, superPath.get(i).y);
        }
        // The last sample, at 6.25 rad, stops short of 2π, so close() draws the final short edge
        // back to point 0.
        path.close();
        setDirtyRect();
    }
}
