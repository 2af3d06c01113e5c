/*
 * Draws an ellipse with a vertical major axis inside a square dragged out by touch. It adds
 * coordinate axes, a grid in fill style, dots at both foci and at a point on the curve, and dashed
 * lines from each focus to that point. superPath holds four points: the top-left corner, the
 * bottom-right corner, the upper focus and the curve point. drawLine and pointsTranslate rebuild
 * the semi-axes from these points: b is a quarter of the box width and a = sqrt(b² + c²), where c
 * is the focus's distance above center. moveTo anchors the drag, lineTo rebuilds the four points,
 * and drawPath refills the multiPath list and then the dirty rect.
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
 * 标准曲线
 */
public class Ellipse3 extends BaseShape{
    /**
     * Alpha channels (0–255) for the axis and grid colors; they are read only when setPaint builds
     * those paints.
     */
    private int axisPaintAlpha = 100;
    private int gridPaintAlpha = 150;

    /**
     * Each Path/Paint pair below is recreated by setPaint, and the paths are refilled by drawPath
     * and its helpers.
     */
    private Path linePath;
    private Paint linePaint;
    private Path auxiliaryPath;
    private Paint auxiliaryPaint;
    private Path axisPath;
    private Paint axisPaint;
    private Path gridPath;
    private Paint gridPaint;

    /**
     * Where the current drag began; lineTo builds the square box from this anchor.
     */
    private float startTouchX;
    private float startTouchY;
    /**
     * Grid spacing in px (26 dp), and also the half-size of the box below which an axis shrinks to
     * a short tick.
     */
    private float step;

    public Ellipse3() {
        // Type code, written into superPath and used to look up pen color, width and fill in
        // config.
        actionType = 200031;
        superPath.setActionType(actionType);
        step = DisplayUtil.dip2px(26);

        multiPath = new ArrayList<>();

        boolean fill = config.getShapeFill(actionType);
        // Fill only picks the pen style: the curve is always stroked, and FILL just turns the grid
        // on in drawPath.
        Paint.Style style = fill ? Paint.Style.FILL : Paint.Style.STROKE;

        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(style);
        params.setRotatable(false);
        params.setErasable(false);

        // Must run before any drawPath, since it creates the Path objects that drawPath fills.
        setPaint();
    }

    @Override
    public void moveTo(float downX, float downY) {
        drawing = true;
        PointF point = new PointF(downX, downY);
        superPath.add(point);

        startTouchX = downX;
        startTouchY = downY;
    }

    @Override
    public void lineTo(float moveX, float moveY) {
        // The box is a square whose side is the horizontal drag distance: dragging from (100,100)
        // to (220,150) gives left 100, right 220, top 100, down 220.
        float left = startTouchX;
        float top = startTouchY;
        float right = moveX;
        float down = top + right - left;

        if (moveX - startTouchX < 0) {
            left = moveX;
            right = startTouchX;
            down = top + right - left;
        }
        // Dragging upward moves top to the pointer's y but keeps the side length, so the square
        // hangs down from the pointer.
        if (moveY - startTouchY < 0) {
            top = moveY;
            down = top + right - left;
        }

        // superPath is rebuilt as four points: top-left, bottom-right, upper focus, point on the
        // curve.
        superPath.clear();
        superPath.add(new PointF(left, top));
        superPath.add(new PointF(right, down));

        float centerX = (left + right) / 2;
        float centerY = (top + down) / 2;
        // The vertical semi-axis is a third of the side and the horizontal one a quarter, so a > b
        // and c = sqrt(a² − b²) is real; side 120 gives a 40, b 30, c ≈ 26.46, placing the focus
        // 26.46 above center.
        float a = (down - top) / 3;
        float b = (right - left) / 4;
        float c = (float) Math.sqrt(Math.pow(a, 2) - Math.pow(b, 2));
        float centerX0 = centerX;
        float centerY0 = centerY - c;
        superPath.add(new PointF(centerX0, centerY0));

        // The curve point starts at the right end of the horizontal axis.
        float centerX1 = centerX + b;
        float centerY1 = centerY;
        superPath.add(new PointF(centerX1, centerY1));

        drawPath();
    }

    @Override
    public void lineEnd(float upX, float upY) {
        // Only ends the drawing state; the last lineTo already built the shape.
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // The matrix is not applied; the shape is rebuilt from the current superPath points.
        drawPath();
    }

    @Override
    public void pointsTranslate(int selectedPoint, float dx, float dy) {
        // selectedPoint is not read; dx alone decides which point moves. All four points must
        // exist, as lineTo or parseJson leaves them.
        PointF pointF0 = superPath.get(0);
        PointF pointF1 = superPath.get(1);
        PointF pointF2 = superPath.get(2);
        PointF pointF3 = superPath.get(3);

        float centerX = (pointF0.x + pointF1.x) / 2;
        float centerY = (pointF0.y + pointF1.y) / 2;

        //椭圆的各参数值
        float b = (pointF1.x - pointF0.x) / 4;
        // a is recovered from the stored focus, so moving the focus changes a while b stays a
        // quarter of the box width.
        float c = centerY - pointF2.y;
        float a = (float) Math.sqrt(Math.pow(b, 2) + (float) Math.pow(c, 2));

        // A purely vertical drag moves the focus, but only while it stays strictly between the
        // box's top and bottom.
        if (dx == 0) {
            if (pointF2.y + dy > superPath.get(0).y && pointF2.y + dy < superPath.get(1).y) {
                pointF2.y = pointF2.y + dy;
                c = centerY - pointF2.y;
                a = (float) Math.sqrt(Math.pow(b, 2) + (float) Math.pow(c, 2));
            }

            //根据循压点的移动，计算圆上点的坐标值
            float bI = Math.abs(centerX - pointF3.x);
            // The curve point keeps its x and takes the y that satisfies (x−cx)²/b² + (y−cy)²/a² =
            // 1 on its old side of center; num is clamped at 0. With b 30, a 40 and x 15 right of
            // center, num is 0.75 and y lands 34.64 from center.
            float num = (float) (1 - Math.pow(bI, 2) / Math.pow(b, 2));
            num = num < 0 ? 0 : num;
            if (pointF3.y < centerY) {
                pointF3.y = centerY - (float) Math.sqrt(num * Math.pow(a, 2));
            } else {
                pointF3.y = (float) Math.sqrt(num * Math.pow(a, 2)) + centerY;
            }
        } else if (pointF3.y + dy > (centerY - a) && pointF3.y + dy < (centerY + a)) {
            pointF3.y = pointF3.y + dy;

            //根据循压点的移动，计算圆上点的坐标值
            float aI = Math.abs(centerY - pointF3.y);
            float num = (float) (1 - Math.pow(aI, 2) / Math.pow(a, 2));
            num = num < 0 ? 0 : num;
            // The side for x is picked by comparing dx with centerX.
            if (dx < centerX) {
                pointF3.x = centerX - (float) Math.sqrt(num * Math.pow(b, 2));
            } else {
                pointF3.x = (float) Math.sqrt(num * Math.pow(b, 2)) + centerX;
            }
        }

        drawPath();
    }

    @Override
    public void restitute(Matrix matrix) {

    }

    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String basePath) throws Exception {
        if (!isAvailable()) {
            return null;
        }

        // Pen settings are copied into superPath so its JSON carries them; null is returned when
        // not available.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        return superPath.toJson(basePath);
    }

    @Override
    public void parseJson(JSONObject jsonObject, String basePath, String fileName) throws Exception {
        superPath.parseJson(jsonObject, basePath, fileName);

        // Pen settings come back from superPath, then setPaint rebuilds paints and empty paths
        // before drawPath fills them.
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // The new instance starts from config defaults; setPaint runs again after params are
        // replaced so the copy draws with the copied pen.
        Ellipse3 action = new Ellipse3();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));

        action.params = copyParams();

        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }


    private void drawPath() {
        // The list is rebuilt on every redraw in this order: axes, grid (FILL only), curve with
        // dots, dashed focus lines.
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

        // Comes last because it measures axisPath and linePath.
        setDirtyRect();
    }

    private void drawLine() {
        PointF pointF0 = superPath.get(0);
        PointF pointF1 = superPath.get(1);
        PointF pointF2 = superPath.get(2);
        PointF pointF3 = superPath.get(3);

        float centerX = (pointF0.x + pointF1.x) / 2;
        float centerY = (pointF0.y + pointF1.y) / 2;

        //椭圆的各参数值
        float b = (pointF1.x - pointF0.x) / 4;
        float c = centerY - pointF2.y;
        float a = (float) Math.sqrt(Math.pow(b, 2) + (float) Math.pow(c, 2));

        linePath.reset();
        // A local step of 0.05 rad, shadowing the field, gives 126 samples; the lineTo after the
        // loop closes the gap, as 2π is not a multiple of the step.
        float step = 0.05f;

        linePath.moveTo(centerX + b, centerY);
        for (float index = 0; index <= 2 * Math.PI; index += step) {
            // b scales x and a scales y, so the longer axis is vertical.
            float x = (float) (centerX + b * Math.cos(index));
            float y = (float) (centerY + a * Math.sin(index));

            linePath.lineTo(x, y);
        }
        linePath.lineTo(centerX + b, centerY);

        //添加关键点
        linePath.addCircle(pointF2.x, pointF2.y, 3, Path.Direction.CW);
        // The second dot mirrors the focus below center at y + 2c, the lower focus.
        linePath.addCircle(pointF2.x, pointF2.y + c * 2, 3, Path.Direction.CW);
        linePath.addCircle(pointF3.x, pointF3.y, 3, Path.Direction.CW);

        //添加辅助线
        auxiliaryPath.reset();
        // Two dashed segments join each focus to the curve point; the second moveTo keeps them
        // unconnected.
        auxiliaryPath.moveTo(pointF2.x, pointF2.y);
        auxiliaryPath.lineTo(pointF3.x, pointF3.y);
        auxiliaryPath.moveTo(pointF2.x, pointF2.y + 2 * c);
        auxiliaryPath.lineTo(pointF3.x, pointF3.y);
    }

    private void drawAxis() {
        axisPath.reset();

        PointF pointF0 = superPath.get(0);
        PointF pointF1 = superPath.get(1);

        // Extents come from min/max of the corners; topHe is the vertical middle, and centerY here
        // is the bottom edge.
        float left = pointF0.x > pointF1.x ? pointF1.x : pointF0.x;
        float top = pointF0.y > pointF1.y ? pointF1.y : pointF0.y;
        float topHe = top + Math.abs(pointF1.y - pointF0.y) / 2;
        float right = pointF0.x > pointF1.x ? pointF0.x : pointF1.x;
        float centerX = pointF0.x > pointF1.x ? pointF1.x : pointF0.x;
        centerX += +Math.abs(pointF0.x - pointF1.x) / 2;
        float centerY = pointF0.y > pointF1.y ? pointF0.y : pointF1.y;

        // Tick and arrow size: 2 converted by applyDimension.
        int length = 2;
        WkbCore op = WkbCore.INSTANCE;
        length = (int)op.applyDimension(length);

        // Half-height and half-width of the box; when either is under step, that axis becomes a
        // short tick at the center and loses its arrowhead.
        float bankedHeight = (centerY - top) / 2;
        float bankedWidth = (right - left) / 2;
        //x轴
        if (bankedWidth < step) {
            axisPath.moveTo((left + right) / 2, topHe);
            axisPath.lineTo((left + right) / 2 + length, topHe);
        } else {
            axisPath.moveTo(left, topHe);
            axisPath.lineTo(right, topHe);
        }
        //y轴
        if (bankedHeight < step) {
            axisPath.moveTo(centerX, topHe - length);
            axisPath.lineTo(centerX, topHe);
        } else {
            axisPath.moveTo(centerX, top);
            axisPath.lineTo(centerX, centerY);
        }
        //X轴箭头
        if (!(bankedWidth < step)) {
            // Arrowhead at the right end: two strokes going back 2×length and out ±length.
            axisPath.moveTo(right, topHe);
            axisPath.lineTo(right - length * 2, topHe - length);
            axisPath.moveTo(right, topHe);
            axisPath.lineTo(right - length * 2, topHe + length);
        }
        //Y轴箭头
        if (!(bankedHeight < step)) {
            // Arrowhead at the top of the y axis, built the same way.
            axisPath.moveTo(centerX, top);
            axisPath.lineTo(centerX - length, top + length * 2);
            axisPath.moveTo(centerX, top);
            axisPath.lineTo(centerX + length, top + length * 2);
        }
    }

    private void drawGrid() {
        gridPath.reset();

        //网格
        PointF pointF0 = superPath.get(0);
        PointF pointF1 = superPath.get(1);
        float centerX = (pointF0.x + pointF1.x) / 2;
        float centerY = (pointF0.y + pointF1.y) / 2;

        // Lines start at the center and step outward each way, so one passes through the center;
        // this relies on pointF0 being top-left and pointF1 bottom-right, as lineTo stores them.
        for (float y = centerY; y > pointF0.y; y -= step) {
            gridPath.moveTo(pointF0.x, y);
            gridPath.lineTo(pointF1.x, y);
        }
        for (float y = centerY; y < pointF1.y; y += step) {
            gridPath.moveTo(pointF0.x, y);
            gridPath.lineTo(pointF1.x, y);
        }
        for (float x = centerX; x > pointF0.x; x -= step) {
            gridPath.moveTo(x, pointF0.y);
            gridPath.lineTo(x, pointF1.y);
        }
        for (float x = centerX; x < pointF1.x; x += step) {
            gridPath.moveTo(x, pointF0.y);
            gridPath.lineTo(x, pointF1.y);
        }
    }

    @Override
    public void setDirtyRect() {
        super.setDirtyRect();
        // The dirty rect is replaced by the bounds of axisPath and linePath, widened by half the
        // stroke, so drawAxis and drawLine must have run first.
        axisPath.computeBounds(rectF, true);
        unionDirtyRect(linePath);
        // Strokes reach half their width past the path, so the rect grows by that on every side (a
        // negative inset enlarges).
        float halfStroke = linePaint.getStrokeWidth() / 2;
        rectF.inset(-halfStroke, -halfStroke);
    }

    @Override
    protected void setPaint() {
        //线条画笔
        float lineWidth = WkbCore.INSTANCE.applyDimension(params.getPenWidth());
        linePaint = new Paint();
        linePaint.setColor(params.getPenColor());
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        // Alpha is forced to 255, overriding any alpha in the pen color.
        linePaint.setAlpha(255);
        linePath = new Path();

        auxiliaryPaint = new Paint();
        auxiliaryPaint.setColor(params.getPenColor());
        auxiliaryPaint.setStrokeWidth(lineWidth);
        auxiliaryPaint.setStyle(Paint.Style.STROKE);
        auxiliaryPaint.setStrokeJoin(Paint.Join.ROUND);
        auxiliaryPaint.setStrokeCap(Paint.Cap.ROUND);
        auxiliaryPaint.setAntiAlias(true);
        auxiliaryPaint.setDither(true);
        auxiliaryPaint.setAlpha(155);
        // Dash and gap are both len, scaled from pen width plus 5, with phase 1.
        float len = WkbCore.INSTANCE.applyDimension(5 + params.getPenWidth());
        PathEffect effects = new DashPathEffect(new float[]{len,len,len,len}, 1);
        auxiliaryPaint.setPathEffect(effects);
        auxiliaryPath = new Path();

        //坐标系画笔
        axisPaint = new Paint();
        // Axis and grid use fixed grays with unscaled 2 px and 1 px strokes, independent of the
        // pen.
        axisPaint.setColor(Color.argb(axisPaintAlpha, 30, 30, 30));
        axisPaint.setStrokeWidth(2);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setAntiAlias(true);
        axisPaint.setDither(true);
        axisPath = new Path();

        //网格画笔
        gridPaint = new Paint();
        gridPaint.setColor(Color.argb(gridPaintAlpha, 50, 50, 50));
        gridPaint.setStrokeWidth(1);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPath = new Path();
    }
}
