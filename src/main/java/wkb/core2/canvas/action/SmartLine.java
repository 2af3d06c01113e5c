/*
 * Records a freehand stroke point by point and draws it as a smoothed curve while the finger
 * moves. On release it may replace the points with a corrected shape from SmartLineUtils.
 * superPath holds the points, and drawPath rebuilds the shared path from them, either extending
 * the curve from the mark index or redrawing the whole polyline. The isCircle flag is set after
 * correction or from saved JSON, makes drawPath emit a closed outline, and is saved and restored
 * with the points.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

import org.json.JSONObject;

import wkb.core2.canvas.action.tools.SmartLineUtils;

public class SmartLine extends BaseShape {

    //path最后一笔的标记索引
    private int mark = 0;


    private int hideTimeout = 0;
    //工具类
    private SmartLineUtils smartLineUtils;

    //是否为圆
    private boolean isCircle;

    public SmartLine() {

        actionType = 200024;
        superPath.setActionType(actionType);
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(Paint.Style.STROKE);
        setPaint();

        smartLineUtils = new SmartLineUtils();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        superPath.add(new PointF(x, y));
        drawPath(false);
    }

    @Override
    public void lineTo(float x, float y) {

        superPath.add(new PointF(x, y));
        // With one or two points nothing new is drawn; at the third point drawPath(false) starts
        // again from index 0, because mark is still 0 after moveTo added a single point.
        if (superPath.size() >= 3) {
            drawPath(false);
        }
    }

    @Override
    public void lineEnd(float x, float y) {

        superPath.add(new PointF(x, y));
        //校正path中的点
        List<PointF> points = superPath.getPoints();

        // Correction runs only when getMaxDistance over the points exceeds 90; otherwise the
        // smoothed stroke drawn so far is kept.
        if (smartLineUtils.getMaxDistance(points) > 90) {
            List<PointF> newpoints = smartLineUtils.autoLine(points);
            // A two-point result counts as a circle only when SmartLineUtils also reports one;
            // otherwise the two points are drawn as a straight segment.
            if (newpoints.size() == 2 && smartLineUtils.isCircle()) {
                isCircle = true;
            }

            superPath.setPoints(newpoints);
            drawPath(true);
        }

        drawing = false;

    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // Rebuilds the path from the stored points as a full polyline; the matrix argument is not
        // read here.
        drawPath(true);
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

        superPath.setCircle(isCircle);

        JSONObject jsonObject = superPath.toJson(filesDir);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject, String filesDir, String version) throws Exception {
        superPath.parseJson(jsonObject, filesDir, version);

        //圆
        isCircle = superPath.getCircle();

        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath(true);
    }

    @Override
    public BaseAction copy() {
        SmartLine action = new SmartLine();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params.setPenColor(params.getPenColor());
        action.params.setPenWidth(params.getPenWidth());
        action.isCircle = isCircle;
        action.setPaint();
        action.drawPath(true);
        action.drawBorder();
        return action;
    }

    public void isCircle(int pathPoint) {
        // Exactly 1 marks the stroke as a circle; any other value clears the flag.
        isCircle = pathPoint == 1;
    }

    //绘制path
    private void drawPath(boolean isAutoLine) {

        // For a circle, draws a closed outline through every point except the last, and returns
        // before the dirty rect update below.
        if (isCircle) {

            path.reset();
            PointF p = superPath.get(0);
            path.moveTo(p.x, p.y);

            for (int i = 1; i < superPath.size() - 1; i++) {
                p = superPath.get(i);
                path.lineTo(p.x, p.y);
            }
            path.close();
            return;
        }


        if (isAutoLine) {

            path.reset();
            PointF p = superPath.get(0);
            path.moveTo(p.x, p.y);

            if (superPath.size() == 2) {
                path.lineTo(superPath.get(1).x, superPath.get(1).y);
            } else {
                for (int i = 1; i < superPath.size(); i++) {
                    p = superPath.get(i);
                    path.lineTo(p.x, p.y);
                }
            }

        } else {

            // Each new point adds a quadratic curve whose control point is the previous point and
            // whose end is the midpoint of the two; after (0,0), (10,0), (10,10) the path is
            // moveTo(0,0), quadTo(0,0,5,0), quadTo(10,0,10,5), and mark ends at 2.
            PointF p = superPath.get(mark);
            if (mark == 0) {
                path.reset();
                path.moveTo(p.x, p.y);
            }
            float x1 = p.x;
            float y1 = p.y;
            for (int i = mark + 1; i < superPath.size(); i++) {
                p = superPath.get(i);
                path.quadTo(x1, y1, (p.x + x1) / 2, (p.y + y1) / 2);
                x1 = p.x;
                y1 = p.y;
                mark++;
            }
        }

        setDirtyRect();

    }

}
