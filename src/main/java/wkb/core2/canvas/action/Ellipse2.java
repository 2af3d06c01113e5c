/*
 * Draws an editable ellipse with its foci, a node on the curve, axes and an optional grid, built
 * on BaseShape. A drag (moveTo, then lineTo) fixes a square box and fills superPath with four
 * points: box top-left, box bottom-right, the left focus and a node on the ellipse. Every later
 * rebuild reads those four indices. drawPath turns the points into axis, grid, outline and dashed
 * focus-to-node paths, collects them in multiPath and refreshes the dirty rect. setPaint creates
 * fresh Path objects, so it must run before drawPath, as the constructor, parseJson and copy do.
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

import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.canvas.action.tools.MultiPath;
import wkb.core2.util.DisplayUtil;

/**
 * Only the pen style decides whether the grid appears; the outline is always stroked, because
 * linePaint is fixed to STROKE.
 */
public class Ellipse2 extends BaseShape {
    private Paint linePaint;
    private Path linePath;

    private Paint auxiliaryPaint;
    private Path auxiliaryPath;

    private Paint axisPaint;
    private Path axisPath;
    /**
     * Alpha for the fixed dark grey axis colour, out of 255.
     */
    private int axisPaintAlpha = 100;

    private Paint gridPaint;
    private Path gridPath;
    private int gridPaintAlpha = 150;

    /**
     * Anchor of the current drag, kept so each lineTo can rebuild the box from scratch.
     */
    private float startTouchX;
    private float startTouchY;

    /**
     * Grid spacing, and also the half-size below which an axis shrinks to a tick; 26dp converted
     * to pixels.
     */
    private float step;

    public Ellipse2() {
        actionType = 200030;
        superPath.setActionType(actionType);

        step = DisplayUtil.dip2px(26);

        multiPath = new ArrayList<>();
        // The configured fill flag is stored as the FILL pen style, which drawPath later checks to
        // add the grid.
        boolean shapeFill = config.getShapeFill(actionType);
        Paint.Style style = Paint.Style.STROKE;
        if (shapeFill) {
            style = Paint.Style.FILL;
        }

        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(style);

        params.setRotatable(false);
        params.setErasable(false);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        superPath.add(new PointF(x, y));
        startTouchX = x;
        startTouchY = y;
    }

    /**
     * The box is always square, with its side taken from the horizontal drag distance and the
     * vertical drag used only for direction. For a drag of dx = 120 the box side is 120, so la =
     * 40, lb = 30 and lc = sqrt(1600 - 900) ≈ 26.46. The focus then sits 26.46 left of centre, and
     * the node sits 30 above centre at the top of the minor axis.
     */
    @Override
    public void lineTo(float x, float y) {
        float startX = startTouchX;
        float startY = startTouchY;
        float endX = x;
        float endY = endX + startY - startX;

        float dx = x - startTouchX;
        float dy = y - startTouchY;

        // A leftward drag swaps the x ends so startX is the smaller one, and endY is recomputed to
        // keep the side length.
        if (dx < 0f) {
            startX = x;
            endX = startTouchX;
            endY = endX + startY - startX;
        }
        // An upward drag puts the top edge at the touch y, so index 0 stays the top-left corner,
        // which drawGrid's loops rely on.
        if (dy < 0f) {
            startY = y;
            endY = startY + endX - startX;
        }

        superPath.clear();

        superPath.add(new PointF(startX, startY));
        superPath.add(new PointF(endX, endY));

        float oX = (startX + endX) / 2;
        float oY = (startY + endY) / 2;

        float la = (endX - startX) / 3;
        float lb = (endY - startY) / 4;

        // la is always greater than lb here, so the root is real; for a zero-width drag everything
        // collapses to 0.
        float lc = (float) Math.sqrt(Math.pow(la, 2) - Math.pow(lb, 2));

        superPath.add(new PointF(oX - lc, oY));
        superPath.add(new PointF(oX, oY - lb));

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

    /**
     * Recovers the semi-major axis from the stored points as la = sqrt(lb² + c²), where c is the
     * focus offset from centre. A purely horizontal move (dy == 0) slides the focus and then snaps
     * the node back onto the resized ellipse. Any other move slides the node along x and
     * recomputes its y.
     */
    @Override
    public void pointsTranslate(int touchStatus, float dx, float dy) {
        PointF point1 = superPath.get(0);
        PointF point2 = superPath.get(1);
        PointF pointA = superPath.get(2);
        PointF pointB = superPath.get(3);

        float oX = (point1.x + point2.x) / 2;
        float oY = (point1.y + point2.y) / 2;
        float lb = (point2.y - point1.y) / 4;
        float y = oX - pointA.x;
        float la = (float) Math.sqrt(Math.pow(lb, 2) + (float) Math.pow(y, 2));

        if (dy == 0f) {
            //只调整分离距离
            if (pointA.x + dx > superPath.get(0).x && pointA.x + dx < superPath.get(1).x) {
                pointA.x += dx;
                la = (float) Math.sqrt(Math.pow(lb, 2) + Math.pow(oX - pointA.x, 2));
            }
            //节点x坐标由椭圆方程得出
            float number = (float) (1 - Math.pow(Math.abs(oY - pointB.y), 2) / Math.pow(lb, 2));
            // A node farther from centre than lb would give a negative value, so it is clamped to
            // put the node on the axis.
            if (number < 0f) {
                number = 0f;
            }
            if (pointB.x < oX) {
                pointB.x = oX - (float) Math.sqrt(number * Math.pow(la, 2));
            } else {
                pointB.x = (float) Math.sqrt(number * Math.pow(la, 2)) + oX;
            }
        } else {
            // The node may move only while it stays strictly inside the major-axis span, so number
            // stays between 0 and 1.
            if (pointB.x + dx > oX - la && pointB.x + dx < oX + la) {
                //节点x坐标的调整
                pointB.x += dx;
                float number = (float) (1 - Math.pow(Math.abs(oX - pointB.x), 2) / Math.pow(la, 2));
                if (number < 0f) {
                    number = 0f;
                }
                // The half chosen for the node is decided by comparing the move delta dy with the
                // centre y.
                if (dy < oY) {
                    pointB.y = oY - (float) Math.sqrt(number * Math.pow(lb, 2));
                } else {
                    pointB.y = (float) Math.sqrt(number * Math.pow(lb, 2)) + oY;
                }
            }
        }
        drawPath();
    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        // Two points are enough for this check, but drawPath reads indices 2 and 3 as well.
        return !(!params.isVisible() || superPath.size() < 2);
    }

    @Override
    public JSONObject toJson(String name) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        // Pen settings live in params while editing, so they are copied onto superPath just before
        // serializing.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        return superPath.toJson(name);
    }

    @Override
    public void parseJson(JSONObject json, String name, String writePath) throws Exception {
        superPath.parseJson(json, name, writePath);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        // The order matters here: setPaint recreates the paints from the parsed colour and width,
        // and it allocates the paths that drawPath fills.
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // The constructor reads pen settings from config, so the copied params are assigned
        // afterwards and setPaint runs again to rebuild the paints from them.
        Ellipse2 ellipse2 = new Ellipse2();
        ellipse2.setSuperPath(superPath.copy());
        ellipse2.setDirtyRect(new RectF(rectF));
        ellipse2.params = copyParams();
        ellipse2.setPaint();
        ellipse2.drawPath();
        ellipse2.drawBorder();
        return ellipse2;
    }

    /**
     * Rebuilds multiPath in a fixed order: axes, then the grid only in FILL style, then the
     * outline, then the dashed lines.
     */
    private void drawPath() {
        multiPath.clear();
        drawAxis();
        multiPath.add(new MultiPath(axisPath, axisPaint));

        Paint.Style style = params.getPenStyle();
        if (style == Paint.Style.FILL) {
            drawGrid();
            multiPath.add(new MultiPath(gridPath, gridPaint));
        }

        drawLine();
        multiPath.add(new MultiPath(linePath, linePaint));
        multiPath.add(new MultiPath(auxiliaryPath, auxiliaryPaint));

        setDirtyRect();
    }

    private void drawLine() {
        float x, y;
        PointF point1 = superPath.get(0);
        PointF point2 = superPath.get(1);
        PointF pointA = superPath.get(2);
        PointF pointB = superPath.get(3);

        float oX = (point1.x + point2.x) / 2;   //椭圆圆心坐标
        float oY = (point1.y + point2.y) / 2;
        float lb = (point2.y - point1.y) / 4;
        float y0 = oX - pointA.x;   //圆心到焦点的距离c
        // Because this derives la from lb and the focus offset, moving the focus outward widens
        // the ellipse while its height stays at half the box height.
        float la = (float) Math.sqrt(Math.pow(lb, 2) + (float) Math.pow(y0, 2));    //椭圆长半轴
        linePath.reset();

        //椭圆
        float step = 0.05f;
        linePath.moveTo(oX + la, oY);
        for (float i = 0; i <= 2 * Math.PI; i += step) {
            x = (float) (oX + la * Math.cos(i));
            y = (float) (oY + lb * Math.sin(i));
            linePath.lineTo(x, y);
        }
        // Closes the outline exactly at the start point, since the loop's last angle stops short
        // of 2π.
        linePath.lineTo(oX + la, oY);
        //两个焦点与节点
        linePath.addCircle(pointA.x, pointA.y, 3, Path.Direction.CW);
        // The second focus is the mirror of pointA about the centre: pointA.x + 2(oX - pointA.x) =
        // 2oX - pointA.x.
        linePath.addCircle(pointA.x + y0 * 2, pointA.y, 3, Path.Direction.CW);
        linePath.addCircle(pointB.x, pointB.y, 3, Path.Direction.CW);

        //两个焦点到节点的辅助线
        auxiliaryPath.reset();
        // The two dashed segments run from each focus to the node; on the ellipse their lengths
        // add up to 2·la.
        auxiliaryPath.moveTo(pointA.x, pointA.y);
        auxiliaryPath.lineTo(pointB.x, pointB.y);
        auxiliaryPath.moveTo(pointA.x + y0 * 2, pointA.y);
        auxiliaryPath.lineTo(pointB.x, pointB.y);
    }

    //绘制x,y轴
    private void drawAxis() {
        axisPath.reset();
        float startX, endX, startY;

        PointF point1 = superPath.get(0);
        PointF point2 = superPath.get(1);
        startX = point1.x > point2.x ? point2.x : point1.x;
        startY = point1.y > point2.y ? point2.y : point1.y;
        startY += Math.abs(point2.y - point1.y) / 2;
        endX = point1.x > point2.x ? point1.x : point2.x;

        float verStartX = point1.x > point2.x ? point2.x : point1.x;
        verStartX += Math.abs(point1.x - point2.x) / 2;
        float verStartY = point1.y > point2.y ? point2.y : point1.y;
        float verEndX = verStartX;
        float verEndY = point1.y > point2.y ? point1.y : point2.y;

        // Arrowhead and tick size: 2 converted through applyDimension, then truncated to an int.
        int scale = 2;
        scale = (int) WkbCore.INSTANCE.applyDimension(scale);

        float h = (verEndY - verStartY) / 2;
        float w = (endX - startX) / 2;
        // When the half-width is under one grid step, only a short tick of length scale is drawn
        // at the centre in place of the axis.
        if (w < step) {
            axisPath.moveTo((startX + endX) / 2, startY);
            axisPath.lineTo((startX + endX) / 2 + scale, startY);
        } else {
            axisPath.moveTo(startX, startY);
            axisPath.lineTo(endX, startY);
        }
        if (h < step) {
            axisPath.moveTo(verStartX, startY - scale);
            axisPath.lineTo(verStartX, startY);
        } else {
            axisPath.moveTo(verStartX, verStartY);
            axisPath.lineTo(verEndX, verEndY);
        }

        // The arrowheads point right on the horizontal axis and up on the vertical axis. Each is
        // two strokes going back 2·scale from the tip and out ±scale.
        if (!(w < step)) {
            axisPath.moveTo(endX, startY);
            axisPath.lineTo(endX - scale * 2, startY - scale);
            axisPath.moveTo(endX, startY);
            axisPath.lineTo(endX - scale * 2, scale + startY);
        }
        if (!(h < step)) {
            axisPath.moveTo(verStartX, verStartY);
            axisPath.lineTo(verStartX - scale, verStartY + scale * 2);
            axisPath.moveTo(verStartX, verStartY);
            axisPath.lineTo(verStartX + scale, verStartY + scale * 2);
        }
    }

    //绘制网格
    private void drawGrid() {
        gridPath.reset();
        PointF point1 = superPath.get(0);
        PointF point2 = superPath.get(1);
        float x = (point1.x + point2.x) / 2;
        float y = (point1.y + point2.y) / 2;

        // The lines go outward from the centre in both directions, so a line always passes through
        // the centre. The centre line is added by both loops of each pair. This assumes point1 is
        // the top-left corner and point2 the bottom-right.
        for (float i = y; i > point1.y; i -= step) {
            gridPath.moveTo(point1.x, i);
            gridPath.lineTo(point2.x, i);
        }
        for (float i = y; i < point2.y; i += step) {
            gridPath.moveTo(point1.x, i);
            gridPath.lineTo(point2.x, i);
        }
        for (float j = x; j > point1.x; j -= step) {
            gridPath.moveTo(j, point1.y);
            gridPath.lineTo(j, point2.y);
        }
        for (float j = x; j < point2.x; j += step) {
            gridPath.moveTo(j, point1.y);
            gridPath.lineTo(j, point2.y);
        }
    }

    @Override
    public void setDirtyRect() {
        super.setDirtyRect();
        // After the base call, rectF is rebuilt from the axis bounds joined with the ellipse
        // bounds.
        axisPath.computeBounds(rectF, true);
        unionDirtyRect(linePath);
    }

    @Override
    protected void setPaint() {
        // Each call replaces all four paints and paths, which drops whatever drawPath had built
        // into the old paths.
        float width = params.getPenWidth();
        //椭圆
        linePaint = new Paint();
        linePaint.setColor(params.getPenColor());
        // The outline and dashed strokes scale with the pen width through applyDimension. The axis
        // and grid widths below are raw pixels.
        linePaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setAlpha(255);
        linePath = new Path();

        //焦点与节点连线
        auxiliaryPaint = new Paint();
        auxiliaryPaint.setColor(params.getPenColor());
        auxiliaryPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width));
        auxiliaryPaint.setStyle(Paint.Style.STROKE);
        auxiliaryPaint.setStrokeJoin(Paint.Join.ROUND);
        auxiliaryPaint.setStrokeCap(Paint.Cap.ROUND);
        auxiliaryPaint.setAntiAlias(true);
        auxiliaryPaint.setDither(true);
        auxiliaryPaint.setAlpha(155);
        // Dashes and gaps are equal and grow with the pen width; a pen width of 3 gives dashes of
        // applyDimension(8).
        float dash = WkbCore.INSTANCE.applyDimension(width + 5);
        float[] f = {dash, dash, dash, dash};
        PathEffect pathEffect = new DashPathEffect(f, 1);
        auxiliaryPaint.setPathEffect(pathEffect);
        auxiliaryPath = new Path();

        //绘制轴线
        axisPaint = new Paint();
        axisPaint.setColor(Color.argb(axisPaintAlpha, 30, 30, 30));
        axisPaint.setStrokeWidth(2f);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setAntiAlias(true);
        axisPaint.setDither(true);
        axisPath = new Path();

        //绘制网格
        gridPaint = new Paint();
        gridPaint.setColor(Color.argb(gridPaintAlpha, 50, 50, 50));
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPath = new Path();
    }
}
