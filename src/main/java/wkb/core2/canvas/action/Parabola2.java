/*
 * Draws a parabola inside a square box. The drag in moveTo and lineTo sets the box and four
 * control points: top-left, bottom-right, focus and a point on the curve. pointsTranslate then
 * moves the focus vertically or the curve point horizontally, and drawPath rebuilds every layer
 * from those points. The curve is y = x²/(2·curvature) in units of step pixels, centred on the box
 * centre, with the focus marked by a small circle and two dashed guide shapes. setPaint recreates
 * the paths as well as the paints, so it must run before drawPath. multiPath holds the layers in
 * this order: axes, then the grid (only when the pen style is FILL), then the curve and the two
 * dashed layers.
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

public class Parabola2 extends BaseShape {

    private float startTouchX, startTouchY;
    /**
     * Grid unit in pixels (26 dp). It is one unit of the curve's x and y, the grid spacing, and
     * the size below which each axis shrinks to a stub.
     */
    private float step;
    private Paint linePaint;
    private Paint normalPaint;
    private Paint auxiliaryPaint;
    private Paint axisPaint;
    private Paint gridPaint;
    private Path linePath;
    private Path normalPath;
    private Path auxiliaryPath;
    private Path axisPath;
    private Path gridPath;
    /**
     * Alpha channels for the fixed dark grey axis and grid colours that setPaint builds.
     */
    private int axisPaintAlpha = 100;
    private int gridPaintAlpha = 150;

    public Parabola2() {
        actionType = 200029;
        superPath.setActionType(actionType);
        step = DisplayUtil.dip2px(26.0F);
        multiPath = new ArrayList<>();

        // The configured fill flag maps to the FILL pen style, which fills nothing here: drawPath
        // uses it only to decide whether to add the grid layer.
        boolean fill = config.getShapeFill(actionType);
        Paint.Style penStyle;
        if (fill) {
            penStyle = Paint.Style.FILL;
        } else {
            penStyle = Paint.Style.STROKE;
        }
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(penStyle);
        params.setRotatable(false);
        params.setErasable(false);

        // setPaint must run here because it also creates the Path objects that drawPath writes
        // into.
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        // The touch point is stored alone, so the action holds a point before the first lineTo
        // replaces the list.
        superPath.add(new PointF(x, y));
        startTouchX = x;
        startTouchY = y;
    }


    @Override
    public void lineTo(float x, float y) {
        float left = startTouchX;
        float top = startTouchY;
        float right = x;
        // The box is a square whose side is the horizontal drag distance. The vertical drag only
        // decides whether the square hangs below the start point or starts at the finger when
        // dragging upward. Example: start (100,100) and finger (160,50) give left 100, right 160,
        // top 50, bottom 110.
        float bottom = top + right - left;
        float deltaX = x - startTouchX;
        float deltaY = y - startTouchY;

        if (deltaX < 0) {
            left = x;
            right = startTouchX;
            bottom = top + right - left;
        }
        if (deltaY < 0) {
            top = y;
            bottom = top + right - left;
        }
        superPath.clear();
        superPath.add(new PointF(left, top));
        superPath.add(new PointF(right, bottom));
        // The focus starts two grid units above the centre, which gives curvature 4. The curve
        // point starts at the centre, which is the vertex, since x = 0 gives y = 0.
        superPath.add(new PointF((left + right) / 2, (top + bottom) / 2 - step * 2));
        superPath.add(new PointF((left + right) / 2, (top + bottom) / 2));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        // Only ends the drawing state; the points from the last lineTo stay as they are.
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // Rebuilds the paths from the current points; the matrix itself is not applied here.
        drawPath();
    }

    @Override
    public void pointsTranslate(int index, float deltaX, float deltaY) {
        // superPath中的点的顺序： 左上-0  右下-1  焦点-2  曲线上的点-3
        PointF p0 = superPath.get(0);
        PointF p1 = superPath.get(1);
        PointF pc = new PointF((p0.x + p1.x) / 2, (p0.y + p1.y) / 2);
        PointF p2 = superPath.get(2);
        PointF p3 = superPath.get(3);

        // Curvature is twice the focus-to-center distance d in grid units. The curve is y =
        // x²/(2·curvature), i.e. x² = 4dy. E.g. a focus 2 units up gives curvature 4, and x = 4
        // gives y = 2. Curvature is read from the focus as it is after this move.
        float newP2y = p2.y;
        float newP3x = p3.x;
        // index is not used. A purely vertical delta moves only the focus, a purely horizontal
        // delta moves only the curve point, and a delta in both directions keeps both handles but
        // still recomputes the curve point's y.
        if (deltaX == 0) {
            newP2y = p2.y + deltaY;
        } else if (deltaY == 0) {
            newP3x = p3.x + deltaX;
        }
        float curvature = (pc.y - newP2y) * 2 / step;
        float x = (newP3x - pc.x) / step;
        float y = (float) ((Math.pow(x, 2) / 2) / curvature);
        // The curve point's y is recomputed so the point stays on the curve after either handle
        // moves. Example with step 26 and centre y 200: focus y 148 gives curvature 4, and a curve
        // point 52 px right of centre gives x = 2 and y = 0.5, so its new y is 200 − 13 = 187.
        float newP3y = pc.y - step * y;

        // The move is dropped when the curve point would pass the right edge moving right or the
        // left edge moving left. It is also dropped when the focus would pass the top edge moving
        // up or the bottom edge moving down.
        if ((newP3x >= p1.x && deltaX > 0) || (newP3x <= p0.x && deltaX < 0)) {
        } else if ((newP2y <= p0.y && deltaY < 0) || (newP2y >= p1.y && deltaY > 0)) {
        } else {
            p2.y = newP2y;
            p3.x = newP3x;
            p3.y = newP3y;
        }
        // The paths are rebuilt even when the move was dropped.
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
    public JSONObject toJson(String resDir) throws Exception {
        if (!isAvailable())
            return null;

        // The current pen settings are copied onto superPath first, so the saved object carries
        // them with the points. Nothing is saved when the action is not available.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        JSONObject pathObject = superPath.toJson(resDir);
        return pathObject;
    }

    @Override
    public void parseJson(JSONObject pathObject, String resDir, String classVersion) throws Exception {
        superPath.parseJson(pathObject, resDir, classVersion);
        // The pen settings go back into params before setPaint, so the new paints use them.
        // setPaint also replaces the paths, so drawPath has to come after it.
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());

        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // The new action starts from the configured defaults in its constructor. The copied points
        // and params then replace those defaults, and setPaint runs again so the paints match the
        // copied pen.
        Parabola2 action = new Parabola2();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }


    // ------------------------------------------------- 私有方法 ---------------------------------------------------------

    /**
     * 绘制路线
     */
    private void drawPath() {
        // setDirtyRect at the end takes its bounds from axisPath and linePath, so drawAxis and
        // drawLine must run on every rebuild.
        multiPath.clear();
        drawAxis();
        multiPath.add(new MultiPath(axisPath, axisPaint)); // 坐标轴线

        Paint.Style style = params.getPenStyle();
        // Only the FILL style adds the grid; the axes, curve and dashed layers are drawn in both
        // styles.
        if (style == Paint.Style.FILL) {
            drawGrid();
            multiPath.add(new MultiPath(gridPath, gridPaint)); // 网格线
        }

        drawLine();
        multiPath.add(new MultiPath(linePath, linePaint)); // 抛物线
        multiPath.add(new MultiPath(normalPath, normalPaint)); // 顶点法线
        multiPath.add(new MultiPath(auxiliaryPath, auxiliaryPaint)); // 焦点辅助线

        setDirtyRect();
    }

    /**
     * 绘制抛物线
     */
    private void drawLine() {
        //  a---------b
        //  |         |
        //  -----pc-------
        //  |         |
        //  |         |
        //  |pf---pm  |
        PointF pa = superPath.get(0);
        PointF pb = superPath.get(1);
        PointF pf = superPath.get(2);
        PointF pm = superPath.get(3);
        PointF pc = new PointF((pa.x + pb.x) / 2, (pa.y + pb.y) / 2);

        // 顶点法线
        normalPath.reset();
        // This dashed line sits at the focus reflected across the centre and spans the full box
        // width. Centre y 200 and focus y 148 put it at y 252. For a vertex at the centre, this is
        // the parabola's directrix.
        normalPath.moveTo(pa.x, pc.y + (pc.y - pf.y));
        normalPath.lineTo(pb.x, pc.y + (pc.y - pf.y));

        // 焦点辅助线
        auxiliaryPath.reset();
        // The dashed segment runs from the focus to the curve point, then straight down to the
        // directrix line. For a point on the curve, the two parts have equal length.
        auxiliaryPath.moveTo(pf.x, pf.y);
        auxiliaryPath.lineTo(pm.x, pm.y);
        auxiliaryPath.lineTo(pm.x, pc.y + (pc.y - pf.y));

        // 焦点
        linePath.reset();
        // The focus is a 3 px circle in the same path as the curve, so it uses the curve's paint
        // and counts toward the dirty rect.
        linePath.addCircle(pf.x, pf.y, 3, Path.Direction.CW);

        // 不带坐标系下的计算和位移
        float xStart = pa.x;
        float xEnd = pb.x;
        float centerX = pc.x;
        float centerY = pc.y;

        // A focus above the centre gives a positive curvature and a curve opening upward on
        // screen. A focus below the centre gives a negative curvature and a curve opening
        // downward.
        float curvature = (pc.y - pf.y) * 2 / step;
        boolean moveTo = true;
        // The curve is sampled every pixel across the box width. Each sample is converted to grid
        // units around the centre, evaluated, then converted back to pixels.
        for (float i = xStart; i <= xEnd; i += 1) {
            float x = (i - centerX) / step;
            float y = (float) ((Math.pow(x, 2) / 2) / curvature);
            // Curvature 0, with the focus on the centre line, makes every y infinite or NaN, so
            // only the focus circle is drawn.
            if (Float.isInfinite(y) || Float.isNaN(y))
                continue;

            x = x * step + centerX;
            y = centerY - step * y;

            // Samples above or below the box are skipped, which clips the curve to the box. The
            // first sample kept starts the subpath with moveTo.
            if (y < pa.y || y > pb.y)
                continue;

            if (moveTo) {
                linePath.moveTo(x, y);
                moveTo = false;
            } else {
                linePath.lineTo(x, y);
            }
        }
    }

    /**
     * 绘制直角坐标轴
     */
    private void drawAxis() {
        axisPath.reset();
        PointF pa = superPath.get(0);
        PointF pb = superPath.get(1);
        // Min and max are taken so the axes do not depend on which stored corner is which.
        float leftX = pa.x > pb.x ? pb.x : pa.x;
        float centerY = (pa.y > pb.y ? pb.y : pa.y) + Math.abs(pb.y - pa.y) / 2;
        float rightX = pa.x > pb.x ? pa.x : pb.x;
        float centerX = (pa.x > pb.x ? pb.x : pa.x) + Math.abs(pa.x - pb.x) / 2;
        float topY = pa.y > pb.y ? pb.y : pa.y;
        float bottomY = pa.y > pb.y ? pa.y : pb.y;
        int axisSize = 2;
        // axisSize is 2 scaled by applyDimension; it sets the stub length and the arrowhead size.
        axisSize = (int) WkbCore.INSTANCE.applyDimension(axisSize);

        // 绘制直角坐标轴x轴
        float axisHeight = (bottomY - topY) / 2;
        float axisWidth = (rightX - leftX) / 2;
        // When the half-width is under one grid unit, the x axis shrinks to a stub of axisSize
        // right of the centre. The y axis does the same with its half-height, stubbing upward.
        if (axisWidth < step) {
            axisPath.moveTo((leftX + rightX) / 2, centerY);
            axisPath.lineTo((leftX + rightX) / 2 + axisSize, centerY);
        } else {
            axisPath.moveTo(leftX, centerY);
            axisPath.lineTo(rightX, centerY);
        }

        // 绘制直角坐标轴y轴
        if (axisHeight < step) {
            axisPath.moveTo(centerX, centerY - axisSize);
            axisPath.lineTo(centerX, centerY);
        } else {
            axisPath.moveTo(centerX, topY);
            axisPath.lineTo(centerX, bottomY);
        }

        // 绘制直角坐标轴箭头
        if (!(axisWidth < step)) {
            // Each arrowhead is two strokes from the tip, 2·axisSize back along the axis and
            // axisSize out to each side. Only full-length axes get one.
            axisPath.moveTo(rightX, centerY);
            axisPath.lineTo(rightX - axisSize * 2, centerY - axisSize);
            axisPath.moveTo(rightX, centerY);
            axisPath.lineTo(rightX - axisSize * 2, centerY + axisSize);
        }
        if (!(axisHeight < step)) {
            axisPath.moveTo(centerX, topY);
            axisPath.lineTo(centerX - axisSize, topY + axisSize * 2);
            axisPath.moveTo(centerX, topY);
            axisPath.lineTo(centerX + axisSize, topY + axisSize * 2);
        }
    }

    /**
     * 绘制网格路线
     */
    private void drawGrid() {
        gridPath.reset();

        PointF p0 = superPath.get(0);
        PointF p1 = superPath.get(1);
        float centerX = (p0.x + p1.x) / 2;
        float centerY = (p0.y + p1.y) / 2;
        // Lines start at the centre and step outward each way, so the middle lines align with the
        // axes. The strict comparisons leave out lines on the box edges. These loops rely on p0
        // lying above and left of p1, as lineTo sets them.
        for (float i = centerY; i > p0.y; i -= step) {
            gridPath.moveTo(p0.x, i);
            gridPath.lineTo(p1.x, i);
        }
        for (float i = centerY; i < p1.y; i += step) {
            gridPath.moveTo(p0.x, i);
            gridPath.lineTo(p1.x, i);
        }
        for (float i = centerX; i > p0.x; i -= step) {
            gridPath.moveTo(i, p0.y);
            gridPath.lineTo(i, p1.y);
        }
        for (float i = centerX; i < p1.x; i += step) {
            gridPath.moveTo(i, p0.y);
            gridPath.lineTo(i, p1.y);
        }
    }

    @Override
    public void setDirtyRect() {
        super.setDirtyRect();
        // The dirty rect becomes the axis bounds joined with the curve bounds.
        axisPath.computeBounds(rectF, true);
        unionDirtyRect(linePath);
    }

    @Override
    protected void setPaint() {
        // Recreates all five paints and all five paths, discarding any path content, so drawPath
        // must follow.
        float penWidth = params.getPenWidth();
        linePaint = new Paint();
        linePaint.setColor(params.getPenColor());                                       // 设置颜色
        linePaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(penWidth));               // 设置画笔粗细
        linePaint.setStyle(Paint.Style.STROKE);                                         // 设置画笔风格
        linePaint.setStrokeJoin(Paint.Join.ROUND);                                      // 设置每段相连处为圆弧（好像线更平滑）
        linePaint.setStrokeCap(Paint.Cap.ROUND);                                        // 设置笔刷的图形样式 (表示笔刷为圆形样式)
        linePaint.setAntiAlias(true);                                                   // 设置画笔的锯齿效果
        linePaint.setDither(true);                                                      // 设置是否使用抖动效果
        // setAlpha after setColor overrides the pen colour's alpha, so the curve is always opaque;
        // the dashed paints use 155.
        linePaint.setAlpha(255);
        linePath = new Path();

        normalPaint = new Paint();
        normalPaint.setColor(params.getPenColor());                                       // 设置颜色
        normalPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(penWidth));               // 设置画笔粗细
        normalPaint.setStyle(Paint.Style.STROKE);                                         // 设置画笔风格
        normalPaint.setStrokeJoin(Paint.Join.ROUND);                                      // 设置每段相连处为圆弧（好像线更平滑）
        normalPaint.setStrokeCap(Paint.Cap.ROUND);                                        // 设置笔刷的图形样式 (表示笔刷为圆形样式)
        normalPaint.setAntiAlias(true);                                                   // 设置画笔的锯齿效果
        normalPaint.setDither(true);                                                      // 设置是否使用抖动效果
        normalPaint.setAlpha(155);
        float penArg = WkbCore.INSTANCE.applyDimension(penWidth + 5);
        // The dash and gap lengths are both the scaled pen width plus 5, with a phase of 1. The
        // dashed line and the dashed segment share this effect.
        PathEffect effect = new DashPathEffect(new float[]{penArg, penArg, penArg, penArg}, 1);
        normalPaint.setPathEffect(effect);
        normalPath = new Path();

        auxiliaryPaint = new Paint();
        auxiliaryPaint.setColor(params.getPenColor());                                       // 设置颜色
        auxiliaryPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(penWidth));               // 设置画笔粗细
        auxiliaryPaint.setStyle(Paint.Style.STROKE);                                         // 设置画笔风格
        auxiliaryPaint.setStrokeJoin(Paint.Join.ROUND);                                      // 设置每段相连处为圆弧（好像线更平滑）
        auxiliaryPaint.setStrokeCap(Paint.Cap.ROUND);                                        // 设置笔刷的图形样式 (表示笔刷为圆形样式)
        auxiliaryPaint.setAntiAlias(true);                                                   // 设置画笔的锯齿效果
        auxiliaryPaint.setDither(true);                                                      // 设置是否使用抖动效果
        auxiliaryPaint.setAlpha(155);
        auxiliaryPaint.setPathEffect(effect);
        auxiliaryPath = new Path();

        axisPaint = new Paint();
        // The axis and grid colours ignore the pen colour. Their widths of 2 and 1 are raw pixels,
        // not scaled by applyDimension.
        axisPaint.setColor(Color.argb(axisPaintAlpha, 30, 30, 30));                         // 设置颜色
        axisPaint.setStrokeWidth(2);                                                         // 设置画笔粗细
        axisPaint.setStyle(Paint.Style.STROKE);                                              // 设置画笔风格
        axisPaint.setStrokeJoin(Paint.Join.ROUND);                                         // 设置每段相连处为圆弧（好像线更平滑）
        axisPaint.setStrokeCap(Paint.Cap.ROUND);                                           // 设置笔刷的图形样式 (表示笔刷为圆形样式)
        axisPaint.setAntiAlias(true);                                                      // 设置画笔的锯齿效果
        axisPaint.setDither(true);                                                         // 设置是否使用抖动效果
        axisPath = new Path();

        gridPaint = new Paint();
        gridPaint.setColor(Color.argb(gridPaintAlpha, 50, 50, 50));                         // 设置颜色
        gridPaint.setStrokeWidth(1);                                                         // 设置画笔粗细
        gridPaint.setStyle(Paint.Style.STROKE);                                              // 设置画笔风格
        gridPaint.setStrokeJoin(Paint.Join.ROUND);                                          // 设置每段相连处为圆弧（好像线更平滑）
        gridPaint.setStrokeCap(Paint.Cap.ROUND);                                            // 设置笔刷的图形样式 (表示笔刷为圆形样式)
        gridPaint.setAntiAlias(true);                                                       // 设置画笔的锯齿效果
        gridPaint.setDither(true);                                                          // 设置是否使用抖动效果
        gridPath = new Path();
    }

}
