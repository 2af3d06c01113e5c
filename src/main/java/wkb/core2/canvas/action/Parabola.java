/*
 * Draws a parabola inside its own coordinate box, which is a square whose centre is the origin.
 * superPath holds four points: top-left corner a, opposite corner b, focus f, and a point m on the
 * curve that starts at the vertex. Dragging sizes the square and puts f two grid steps right of
 * centre. pointsTranslate(vertex, x, y) then slides f sideways or m up and down, recomputing m.x
 * so that m stays on the curve. drawPath rebuilds the axes, the grid (only in fill style), the
 * curve with its focus dot, the directrix and the dashed helper lines into multiPath, and
 * setDirtyRect joins their bounds.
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
 * 抛物线-实际坐标系
 */
public class Parabola extends BaseShape {

    /**
     * 坐标轴画笔
     */
    private Paint axisPaint, linePaint, normalPaint, gridPaint, auxiliaryPaint;

    /**
     * 坐标轴路径、普通路径、网格路径
     */
    private Path axisPath, linePath, normalPath, gridPath, auxiliaryPath;

    /**
     * Fixed alphas for the axis and grid colours, independent of the pen colour.
     */
    private int axisPaintAlpha = 100;
    private int gridPaintAlpha = 150;

    /**
     * 网格大小
     */
    private float step;

    private float startTouchX;
    private float startTouchY;

    /**
     * 构造函数
     */
    public Parabola() {
        this.actionType = 200016;

        superPath.setActionType(actionType);

        // A 26 dp grid step in pixels; it is the unit length of the parabola's coordinates, for
        // both the curve and the grid.
        step = DisplayUtil.dip2px(26);

        // drawPath clears and refills this list each time, in the order axes, grid, curve,
        // directrix, helper lines.
        multiPath = new ArrayList<>();
        boolean shapeFill = config.getShapeFill(actionType);
        Paint.Style shapeStyle = shapeFill ? Paint.Style.FILL : Paint.Style.STROKE;
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(shapeStyle);
        // 默认图形不能进行旋转,不能进行擦除
        params.setRotatable(false);
        params.setErasable(false);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        // A tap with no drag leaves this single point, which isAvailable rejects; lineTo clears it
        // and writes all four points.
        superPath.add(new PointF(x, y));

        startTouchX = x;
        startTouchY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // The box is a square with side r - l, hanging down from the top; e.g. start (100,100)
        // dragged to (160,130) gives a (100,100), b (160,160), m (130,130), and f at 130 + 2 *
        // step on the centre line.
        float l = startTouchX;
        float t = startTouchY;
        float r = x;
        float b = t + (r - l);

        float dx = x - startTouchX;
        float dy = y - startTouchY;
        if (dx < 0) {
            l = x;
            r = startTouchX;
            // Dragging upward moves the top to the finger, and the bottom again follows from the
            // width.
            b = t + (r - l);
        }
        if (dy < 0) {
            t = y;
            b = t + (r - l);
        }

        superPath.clear();
        superPath.add(new PointF(l, t)); //a
        superPath.add(new PointF(r, b)); //b,对角点
        superPath.add(new PointF((l + r) / 2 + step * 2, (t + b) / 2)); //f，默认往右偏移两个格子位置
        superPath.add(new PointF((l + r) / 2, (t + b) / 2)); //m,默认顶点位置

        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        // No redraw here; the paths keep what the last lineTo drew.
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // Rebuilds every path from superPath; the matrix is not read.
        drawPath();
    }

    @Override
    public void pointsTranslate(int vertex, float x, float y) {
        PointF a = superPath.get(0);
        PointF b = superPath.get(1);
        PointF pc = new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);

        PointF pf = superPath.get(2);
        PointF pm = superPath.get(3);

        float fx = pf.x;
        float my = pm.y;
        // Only a purely horizontal delta moves the focus, and only a purely vertical delta moves
        // m; the vertex argument is not read. With a diagonal delta neither one changes, though mx
        // is still recomputed.
        if (y == 0f) {
            //沿x方向移动
            fx = pf.x + x;
        } else if (x == 0f) {
            //沿y方向移动
            my = pm.y + y;
        }
        // p has the opposite sign to the one in drawLine, which puts mx on the drawn curve; e.g.
        // step 26 and f 52 px right of centre give p = -4, and m 52 px below centre gives y0 = 2,
        // x0 = -0.5, mx = centre + 13, the same point drawLine plots.
        float p = (pc.x - fx) * 2 / step;
        float y0 = (my - pc.y) / step;
        float x0 = (float) (Math.pow(y0, 2) / 2d / p);

        float mx = pc.x + (-1 * step) * x0;

        //避免出界
        if ((fx >= b.x && x > 0)
                || (fx <= a.x && x < 0)
                || (my <= a.y && y < 0)
                || (my >= b.y && y > 0)) {
            //超边界
        } else {
            // A move is kept only if the new focus x or m's y stays strictly inside the box in the
            // direction of travel; e.g. with b.x 200, moving f from 190 by +15 gives 205 and is
            // dropped, so f stays at 190.
            pf.x = fx;
            pm.x = mx;
            pm.y = my;
        }

        drawPath();
    }

    @Override
    public void restitute(Matrix matrix) {

    }

    @Override
    public boolean isAvailable() {
        // A single point means no drag happened, so the box was never built.
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String dirPath) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        // Pen settings are copied into superPath so they are written alongside the four points.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());

        JSONObject jObject = superPath.toJson(dirPath);

        return jObject;
    }

    @Override
    public void parseJson(JSONObject jObject, String dirPath, String version) throws Exception {
        // setPaint must run before drawPath here because it recreates the paths that drawPath
        // fills.
        superPath.parseJson(jObject, dirPath, version);

        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());

        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // The constructor builds paints from config; the copied params replace them, and setPaint
        // then rebuilds the paints from those params.
        Parabola action = new Parabola();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));

        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();

        return action;
    }

    /**
     * 绘制抛物线
     */
    private void drawPath() {
        multiPath.clear();

        drawAxis(); //坐标轴
        multiPath.add(new MultiPath(axisPath, axisPaint));

        Paint.Style penStyle = params.getPenStyle();
        // The fill style only turns the grid on; every paint still strokes.
        if (penStyle == Paint.Style.FILL) {
            //填充模式
            drawGrid(); //网格
            multiPath.add(new MultiPath(gridPath, gridPaint));
        }

        drawLine(); //线
        multiPath.add(new MultiPath(linePath, linePaint));
        multiPath.add(new MultiPath(normalPath, normalPaint));
        multiPath.add(new MultiPath(auxiliaryPath, auxiliaryPaint));

        setDirtyRect();
    }

    /**
     * 绘制线
     */
    private void drawLine() {
        PointF a = superPath.get(0);
        PointF b = superPath.get(1);
        PointF pf = superPath.get(2);
        PointF pm = superPath.get(3);
        PointF pc = new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);

        //法线
        normalPath.reset();
        // The directrix is the focus mirrored across the centre, spanning the full box height.
        normalPath.moveTo(pc.x - (pf.x - pc.x), a.y);
        normalPath.lineTo(pc.x - (pf.x - pc.x), b.y);

        //辅助线：焦点f到点m，再到法线
        auxiliaryPath.reset();
        auxiliaryPath.moveTo(pf.x, pf.y);
        auxiliaryPath.lineTo(pm.x, pm.y);
        // The helper lines run from f to m and then across to the directrix at m's height, showing
        // the two distances the parabola keeps equal.
        auxiliaryPath.lineTo(pc.x - (pf.x - pc.x), pm.y);

        //抛物线
        linePath.reset();

        // The focus is drawn as a 3-pixel circle that density does not scale.
        linePath.addCircle(pf.x, pf.y, 3, Path.Direction.CW); //f

        float starty = a.y;
        float endy = b.y;

        float sx = pc.x; //标准坐标系的坐标原点
        float sy = pc.y;

        // p is in grid units; a focus left of centre makes it negative, and the curve then opens
        // to the left.
        float p = (pf.x - pc.x) * 2 / step; //焦准距，即2p的值

        boolean firstMove = true;
        // Samples one pixel row at a time from the top of the box to the bottom; e.g. step 26 with
        // f 52 px right of centre gives p = 4, and a row 52 px above centre gives y = 2, x = 0.5,
        // so the point lies 13 px right of centre.
        for (float i = starty; i <= endy; i += 1) {
            float y = (sy - i) / step;
            float x = (float) (Math.pow(y, 2) / 2d / p);
            // With f at the centre, p is zero and every sample is infinite or NaN, so only the
            // focus dot is drawn.
            if (!Float.isInfinite(x) && !Float.isNaN(x)) {
                x = x * step + sx;
                y = sy - y * step;
                //剔出出界范围
                if (x < a.x || x > b.x) {
                } else {
                    // Rows where the curve falls outside the box are skipped, and the first row
                    // kept starts the path.
                    if (firstMove) {
                        firstMove = false;
                        linePath.moveTo(x, y);
                    } else {
                        linePath.lineTo(x, y);
                    }
                }
            }
        }
    }

    /**
     * 绘制坐标轴
     */
    private void drawAxis() {
        axisPath.reset();
        PointF a = superPath.get(0);
        PointF b = superPath.get(1);

        // Min and max make the bounds right whichever corner is stored first.
        float x1 = a.x > b.x ? b.x : a.x; //左边界
        float y1 = (a.y > b.y ? b.y : a.y) + (Math.abs(b.y - a.y) / 2); //横轴位置

        float x2 = a.x > b.x ? a.x : b.x; //右边界
        float x3 = (a.x > b.x ? b.x : a.x) + Math.abs(a.x - b.x) / 2; //纵轴位置
        float y3 = a.y > b.y ? b.y : a.y; //上边界
        float y4 = a.y > b.y ? a.y : b.y; //下边界

        // Axis ticks and arrowheads are 2 dp.
        int width = 2;
        width = (int) WkbCore.INSTANCE.applyDimension(width);
        float height = (y4 - y3) / 2;

        float dx = (x2 - x1) / 2;
        // When half the box width is under one grid step, the horizontal axis shrinks to a short
        // tick at the centre; e.g. step 26 and a 40 px box give dx 20, so no full axis and no
        // arrow.
        if (dx < step) {
            axisPath.moveTo((x1 + x2) / 2, y1);
            axisPath.lineTo((x1 + x2) / 2 + width, y1);
        } else {
            axisPath.moveTo(x1, y1);
            axisPath.lineTo(x2, y1); //横轴
        }

        if (height < step) {
            axisPath.moveTo(x3, y1 - width);
            axisPath.lineTo(x3, y1);
        } else {
            axisPath.moveTo(x3, y3);
            axisPath.lineTo(x3, y4); //纵轴
        }

        // Arrowheads are added only to axes drawn at full length.
        if (!(dx < step)) {
            axisPath.moveTo(x2, y1);
            axisPath.lineTo(x2 - (width * 2), y1 - width); //横轴x箭头

            axisPath.moveTo(x2, y1);
            axisPath.lineTo(x2 - (width * 2), y1 + width);
        }

        if (!(height < step)) {
            axisPath.moveTo(x3, y3);
            axisPath.lineTo(x3 - width, y3 + (2 * width)); //纵轴y箭头

            axisPath.moveTo(x3, y3);
            axisPath.lineTo(x3 + width, y3 + (2 * width));
        }
    }

    /**
     * 绘制网格
     */
    private void drawGrid() {
        gridPath.reset();

        // The loops assume p1 is the top-left corner, which lineTo guarantees; lines start at the
        // centre and step outward until they reach the box edges.
        PointF p1 = superPath.get(0);
        PointF p2 = superPath.get(1);

        float sx = (p1.x + p2.x) / 2;
        float sy = (p1.y + p2.y) / 2;

        for (float y = sy; y > p1.y; y -= step) {
            gridPath.moveTo(p1.x, y);
            gridPath.lineTo(p2.x, y);
        }

        for (float y = sy; y < p2.y; y += step) {
            gridPath.moveTo(p1.x, y);
            gridPath.lineTo(p2.x, y);
        }

        for (float x = sx; x > p1.x; x -= step) {
            gridPath.moveTo(x, p1.y);
            gridPath.lineTo(x, p2.y);
        }

        for (float x = sx; x < p2.x; x += step) {
            gridPath.moveTo(x, p1.y);
            gridPath.lineTo(x, p2.y);
        }
    }

    /**
     * 更新合集脏区域
     */
    @Override
    public void setDirtyRect() {
        super.setDirtyRect();
        // The base bounds are replaced by the bounds of axisPath joined with those of the curve
        // and the directrix. The directrix has zero width, so its ends are joined as points.
        axisPath.computeBounds(rectF, true);
        unionDirtyRect(linePath);
        RectF normalBounds = new RectF();
        normalPath.computeBounds(normalBounds, true);
        rectF.union(normalBounds.left, normalBounds.top);
        rectF.union(normalBounds.right, normalBounds.bottom);
    }

    /**
     * 配置画笔参数
     */
    @Override
    protected void setPaint() {
        // Recreates every paint and also all five paths, so it must run before the first drawPath;
        // any later call leaves the paths empty until drawPath runs again.
        float width = params.getPenWidth();

        linePaint = new Paint();
        linePaint.setColor(params.getPenColor());
        linePaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setAlpha(255);

        linePath = new Path();

        normalPaint = new Paint();
        normalPaint.setColor(params.getPenColor());
        normalPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width));

        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeJoin(Paint.Join.ROUND);
        normalPaint.setStrokeCap(Paint.Cap.ROUND);
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setAlpha(155);

        // This local step shadows the grid step; the dash and gap length is the density-scaled 5 +
        // pen width, e.g. 8 dp for a pen width of 3.
        float step = WkbCore.INSTANCE.applyDimension(5 + width);
        PathEffect effects = new DashPathEffect(new float[]{step, step, step, step}, 1);
        normalPaint.setPathEffect(effects);

        normalPath = new Path();

        auxiliaryPaint = new Paint();
        auxiliaryPaint.setColor(params.getPenColor());
        auxiliaryPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width));

        auxiliaryPaint.setStyle(Paint.Style.STROKE);
        auxiliaryPaint.setStrokeJoin(Paint.Join.ROUND);
        auxiliaryPaint.setStrokeCap(Paint.Cap.ROUND);
        auxiliaryPaint.setAntiAlias(true);
        auxiliaryPaint.setDither(true);
        auxiliaryPaint.setAlpha(155);

        auxiliaryPaint.setPathEffect(effects);

        auxiliaryPath = new Path();

        axisPaint = new Paint();
        // Axis and grid stroke widths are raw pixels, not scaled by density.
        axisPaint.setColor(Color.argb(axisPaintAlpha, 30, 30, 30));
        axisPaint.setStrokeWidth(2f);

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setAntiAlias(true);
        axisPaint.setDither(true);

        axisPath = new Path();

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
