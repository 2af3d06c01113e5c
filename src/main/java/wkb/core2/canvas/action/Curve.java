/*
 * Builds a smooth curve through points placed one gesture at a time. Within one drawing session,
 * the first moveTo adds the start point and each later moveTo appends a point. lineTo either
 * appends a point or drags the newest one while isMoving is set. drawPath fits cubic Bézier
 * segments through all points, using control points filled in by BezierSpline. drawing stays true
 * after lineEnd, so a session ends only through isDrawing(false).
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import org.json.JSONObject;

import wkb.core2.canvas.action.tools.BezierSpline;

public class Curve extends BaseShape {

    /**
     * True while the last point in superPath is the one being dragged; lineEnd clears it.
     */
    private boolean isMoving = false;
    /**
     * Filled by BezierSpline in drawPath; entry i-1 of each list shapes the segment ending at
     * point i.
     */
    private ArrayList<PointF> firstControlPoints, secondControlPoints;

    public Curve() {
        actionType = 200009;
        superPath.setActionType(actionType);
        firstControlPoints = new ArrayList<PointF>();
        secondControlPoints = new ArrayList<PointF>();
        Paint.Style style = Paint.Style.STROKE;

        params.setRotatable(false);
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(style);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        if (!drawing) {
            drawing = true;
            superPath.add(new PointF(x, y));
        } else {
            superPath.add(new PointF(x, y));
            isMoving = true;
            if (superPath.size() >= 2) {
                drawPath();
            }
        }
    }

    @Override
    public void lineTo(float x, float y) {
        // The first move of the first gesture appends point 1. Every later move, and every move
        // after a moveTo that appended a point, replaces the last point. Example: down at A, drag
        // through B to C, up, then down at D and drag to E leaves A, C, E.
        if (!isMoving) {
            superPath.add(new PointF(x, y));
            isMoving = true;
        } else {
            superPath.set(superPath.size() - 1, new PointF(x, y));
        }
        if (superPath.size() >= 2) {
            drawPath();
        }
    }

    @Override
    public void lineEnd(float x, float y) {
        isMoving = false;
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
        Curve baseAction = new Curve();
        baseAction.setSuperPath(superPath.copy());
        baseAction.setDirtyRect(new RectF(rectF));
        baseAction.params = copyParams();
        baseAction.setPaint();
        baseAction.drawPath();
        baseAction.drawBorder();
        return baseAction;
    }

    public void isDrawing(boolean b) {
        drawing = b;
    }

    private void drawPath() {
        path.reset();
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        BezierSpline.getCurveControlPoints(superPath.getPoints(), firstControlPoints, secondControlPoints);

        // Each cubicTo runs from point i-1 to point i, and the moveTo that follows starts a new
        // contour at point i, so every segment is its own contour.
        for (int i = 1; i < superPath.size(); i++) {
            path.cubicTo(firstControlPoints.get(i - 1).x, firstControlPoints.get(i - 1).y,
                    secondControlPoints.get(i - 1).x, secondControlPoints.get(i - 1).y,
                    superPath.get(i).x, superPath.get(i).y);
            path.moveTo(superPath.get(i).x, superPath.get(i).y);
        }
        setDirtyRect();
    }
}
