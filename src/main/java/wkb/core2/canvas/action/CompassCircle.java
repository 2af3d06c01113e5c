/*
 * Draws the track a compass leaves: the first stored point is the centre and each later point a
 * position on the circle. drawPath links each pair of neighbouring track points with an arc around
 * the centre, whose radius is the distance to the first track point, and adds a radius-1 dot at
 * the centre. Points come from the list constructor or from parseJson. lineTo and whole-shape
 * moves only redraw, and per-handle edits are ignored.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

import net.ixrono.utils.AxisUtils;

import org.json.JSONObject;

/**
 * 圆规画出的圆弧：第一个点为圆心，其余点为轨迹点
 */

public class CompassCircle extends BaseShape {
    private float startTouchX;
    private float startTouchY;

    public CompassCircle() {
        init();
    }

    /**
     * Points are copied one by one, so later changes to the caller's list do not reach this shape;
     * the list must start with the centre.
     */
    public CompassCircle(List<PointF> points) {
        for (PointF p : points) {
            superPath.add(new PointF(p.x, p.y));
        }
        init();
        drawPath();
    }

    private void init() {
        actionType = 202004;
        superPath.setActionType(actionType);

        // Default colour and width come from the compass entry 202003, while the action type is
        // 202004.
        params.setPenColor(config.getPenColor(202003));
        params.setPenWidth(config.getPenWidth(202003));
        params.setPenStyle(Paint.Style.STROKE);
        params.setRotatable(false);
        params.setErasable(true);

        setPaint();
    }

    @Override
    public BaseAction copy() {
        // The list constructor already builds a path, but superPath is then replaced with a copy
        // and the paint and path are rebuilt from it.
        CompassCircle dstAction = new CompassCircle(superPath.getPoints());
        dstAction.setSuperPath(superPath.copy());
        dstAction.setDirtyRect(new RectF(rectF));
        dstAction.params = copyParams();
        dstAction.setPaint();
        dstAction.drawPath();
        dstAction.drawBorder();
        return dstAction;
    }

    /**
     * 圆心点 固定
     */
    private void drawPath() {
        // Needs the centre plus two track points; with fewer, the previous path stays.
        if (superPath.getPoints().size() < 3) {
            return;
        }

        path.reset();
        PointF ct = (PointF) superPath.getPoints().get(0);
        path.addCircle(ct.x, ct.y, 1, Path.Direction.CW);
        // One radius for all arcs: the distance from the centre to the first track point.
        float radius = AxisUtils.distance(ct.x, ct.y, superPath.get(1).x, superPath.get(1).y);
        float degree0;
        float degree1;
        float degreeAdd;
        for (int i = 1; i < superPath.getPoints().size() - 1; i++) {
            PointF pf1 = (PointF) superPath.getPoints().get(i);
            PointF pf2 = (PointF) superPath.getPoints().get(i + 1);
            degree0 = AxisUtils.rotation(ct.x, ct.y, pf1.x, pf1.y);
            degree1 = AxisUtils.rotation(ct.x, ct.y, pf2.x, pf2.y);
            if (degree0 < 0) {
                degree0 += 360;
            }
            if (degree1 < 0) {
                degree1 += 360;
            }
            //相邻两点的跨度角，限制在±180度内
            degreeAdd = degree1 - degree0;
            // Wraps the span into ±180; for example, going from 350 to 10 gives −340, which is
            // wrapped to 20.
            if (degreeAdd > 180) {
                degreeAdd = -(360 - degreeAdd);
            }
            if (degreeAdd < -180) {
                degreeAdd = -(-360 - degreeAdd);
            }
            path.addArc(ct.x - radius, ct.y - radius, ct.x + radius, ct.y + radius, degree0 + 180, degreeAdd);
        }

        setDirtyRect();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
    }

    @Override
    public void lineTo(float x, float y) {
        // Only redraws from stored points; x and y are not recorded.
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // The matrix is unused; the path is rebuilt from superPath.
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
    public JSONObject toJson(String imgName) throws Exception {
        if (!isAvailable()) {
            return null;
        }

        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());

        JSONObject jsonObject = superPath.toJson(imgName);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject, String imgName, String appVersion) throws Exception {
        superPath.parseJson(jsonObject, imgName, appVersion);

        params.setPenColor(superPath.getPenColor());
        // The stored pen width is kept here, unlike Compass, which forces it to 1.
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());

        setPaint();
        drawPath();
    }

    @Override
    public void setPaint() {
        super.setPaint();
        // The paint reads colour and width from params, so setPaint must run after a params change
        // for it to show.
        paint.setColor(params.getPenColor());
        paint.setStrokeWidth(params.getPenWidth());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(255);
    }
}
