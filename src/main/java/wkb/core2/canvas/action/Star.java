/*
 * Draws a five-pointed star inside a drag, where the press point and the current point are the
 * ends of a diameter of the outer circle. drawStar writes ten alternating outer and inner vertices
 * into superPath, and drawPath joins them into a closed path. Parsing and copying rebuild the path
 * from the stored vertices.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import net.ixrono.utils.AxisUtils;

import org.json.JSONObject;

public class Star extends BaseShape {

    /**
     * Press point from moveTo; together with the current point it fixes the star's centre and
     * size.
     */
    private float startTouchX;
    private float startTouchY;

    public Star() {
        actionType = 200007;
        superPath.setActionType(actionType);
        boolean isFill = config.getShapeFill(actionType);
        Paint.Style style = isFill ? Paint.Style.FILL : Paint.Style.STROKE;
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
        path.reset();
        drawStar(x, y);
        drawPath();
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
    public void pointsTranslate(int pointIndex, float dx, float dy) {

    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String filesDir) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());

        JSONObject jsonObject = superPath.toJson(filesDir);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject, String filesDir, String version) throws Exception {

        superPath.parseJson(jsonObject, filesDir, version);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());

        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        Star action = new Star();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    private void drawStar(float x, float y) {
        double jiaodu = Math.PI / 180;
        // The outer radius is half the distance between the two points, and r = R·sin18°/cos36°
        // places the inner vertices on the lines between outer tips; for a distance of 200, R is
        // 100 and r is about 38.2.
        double R = AxisUtils.distance(x, y, startTouchX, startTouchY) / 2.0F;
        double r = R * Math.sin(18 * jiaodu) / Math.cos(36 * jiaodu);

        // The centre is the midpoint of the press point and the current point.
        float px = startTouchX + (x - startTouchX) / 2;
        float py = startTouchY + (y - startTouchY) / 2;

        superPath.clear();

        for (int i = 0; i < 5; i++) {					// 正五角星由两个正五边形组成
            // Sines are subtracted because screen y grows downward, so the 90° vertex for i = 0 is
            // the top tip; each inner vertex at 126°+72i lies halfway between the outer tips at
            // 90°+72i and 162°+72i.
            float x1 = (float) (px + Math.cos((i * 72 + 90) * jiaodu) * R);	// 得到正五边形的五个点
            float y1 = (float) (py - Math.sin((i * 72 + 90) * jiaodu) * R);
            float x2 = (float) (px + Math.cos(((i + 1) * 72 + 54) * jiaodu) * r);// 得到正五边形内角正好为36度的小五边形的五个点
            float y2 = (float) (py - Math.sin(((i + 1) * 72 + 54) * jiaodu) * r);
            superPath.add(new PointF(x1, y1));
            superPath.add(new PointF(x2, y2));
        }
    }

    private void drawPath() {
        path.reset();
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        // Joins the vertices in stored order, outer and inner alternating, and close() adds the
        // edge back to the first tip.
        for (int i = 1; i < superPath.size(); i++) {
            path.lineTo(superPath.get(i).x, superPath.get(i).y);
        }
        path.close();
        setDirtyRect();
    }
}
