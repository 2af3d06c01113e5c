/*
 * Draws a function-graph shape: a square picked by a drag, with a gray coordinate axis, an
 * optional grid and the curve of one function chosen by actionType. Touch input runs moveTo, then
 * lineTo; lineTo rewrites superPath to exactly two points, top-left then bottom-right, and calls
 * drawPath. drawPath rebuilds the axis, grid and curve paths from those two points and stores each
 * with its paint in multiPath. setPaint creates the paints and also fresh Path objects, so
 * parseJson and copy call drawPath right after it. A fill style only switches the grid on, since
 * the curve is always stroked, and toJson and parseJson carry pen color, width and style through
 * superPath.
 */
package wkb.core2.canvas.action;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.canvas.action.tools.MultiPath;
import wkb.core2.util.DisplayUtil;

/**
 * 函数图象类，基本图形结构是矩形。
 */

public class FuncImage extends BaseShape {
    private Paint linePaint;      //画笔
    /**
     * Holds the curve; drawLine resets and refills it, and setPaint replaces it with a new empty
     * Path.
     */
    private Path linePath;
    private Paint axisPaint;    //建立坐标系的画笔
    /**
     * Alpha out of 255 for the axis color built in setPaint.
     */
    private int axisPaintAlpha = 100;     //建立坐标系的画笔的透明度
    private Path axisPath;
    private Paint gridPaint;    //网格画笔
    /**
     * Alpha out of 255 for the grid color built in setPaint.
     */
    private int gridPaintAlpha = 150;
    private Path gridPath;
    /**
     * Pixel length of one math unit: a function value of 1 is plotted step pixels above the
     * center, grid lines are step apart, and drawAxis shrinks an axis to a stub when half the
     * square is shorter than step.
     */
    private float step;     //网格单位像素

    /**
     * Anchor corner for lineTo; only moveTo sets it, so a lineTo with no moveTo before it anchors
     * at 0.
     */
    private float startTouchX;  //触屏按下后的x坐标
    private float startTouchY;  //触屏按下后的y坐标

    /**
     * Starts from the config defaults for color, width and fill of this actionType; the paths stay
     * empty until lineTo or parseJson runs drawPath.
     */
    public FuncImage(int actionType) {
        super();
        this.actionType = actionType;
        superPath.setActionType(actionType);
        step = DisplayUtil.dip2px(26.0F);

        // The layers for drawing; drawPath clears and refills this list on every call.
        multiPath = new ArrayList<>();
        //判断绘制的是空心还是实心的形状
        Paint.Style style;
        // The config fill flag becomes the pen style, which in this class only decides whether
        // drawPath adds the grid.
        boolean fill = config.getShapeFill(actionType);
        if (fill) {
            style = Paint.Style.FILL;
        } else {
            style = Paint.Style.STROKE;
        }

        params.setPenColor(config.getPenColor(actionType));    //画线条的笔的颜色
        params.setPenWidth(config.getPenWidth(actionType));    //线条的宽度
        params.setPenStyle(style);     //形状的风格
        params.setRotatable(false);     //形状不可旋转
        params.setErasable(false);      //可否被橡皮擦擦除
        // Runs after params are set because setPaint reads the pen color and width from params.
        setPaint();
    }

    /**
     * The matrix is not applied here; the paths are rebuilt from whatever points superPath holds
     * when this is called.
     */
    @Override
    public void pointsTranslate(Matrix matrix) {
        drawPath();
    }

    @Override
    public void pointsTranslate(int which, float dx, float dy) {
    }

    @Override
    public void moveTo(float x, float y) {
        // Stays true until lineEnd.
        drawing = true;
        // This single point leaves superPath at size 1, so isAvailable is false until a lineTo
        // replaces it with two corners.
        superPath.add(new PointF(x, y));
        startTouchX = x;    //按下的x坐标
        startTouchY = y;    //按下的y坐标
    }

    @Override
    public void lineTo(float x, float y) {
        // Turns the anchor and the current point into a square whose side is the horizontal drag
        // distance. For example, press at (100,100) and move to (40,60): dx is -60, so left 40 and
        // right 100; dy is -40, so top becomes 60 and bottom 120, giving the square
        // (40,60)-(100,120).
        float left, top, right, bottom;     //superPath里面保存的矩形的左上角XY，右下角XY
        //按下点在左上角，按上来的点在右下角
        left = startTouchX;     //将按下的X坐标值赋给left
        right = x;              //将当前的x坐标值赋给right
        top = startTouchY;      //将触屏按下后的Y坐标值赋给top
        // Bottom comes from the width, not from y, so the shape is always square; the vertical
        // drag only chooses whether top is the anchor's y or the current y.
        bottom = top + right - left;
        float dx = x - startTouchX;
        float dy = y - startTouchY;
        //按下点在右边
        if (dx < 0) {
            left = x;
            right = startTouchX;
            bottom = top + right - left;
        }
        //当前点在按下点上方
        if (dy < 0) {

            // Dragging up makes the current y the top, and bottom is derived again from the width.
            top = y;
            bottom = top + right - left;
        }
        //清除本图形里点的数据
        superPath.clear();
        superPath.add(new PointF(left, top));
        superPath.add(new PointF(right, bottom));
        // The graph is rebuilt on every move so it follows the finger.
        drawPath();

    }

    @Override
    public void lineEnd(float x, float y) {
        // No point is added here; the square from the last lineTo is kept as the final shape.
        drawing = false;
    }

    @Override
    public boolean isAvailable() {
        if (!params.isVisible()) {
            return false;
        }
        // Every drawing method reads two corners, and a tap with no move leaves only the one point
        // from moveTo.
        if (superPath.size() < 2) {
            return false;
        }
        return true;
    }

    @Override
    public JSONObject toJson(String relativePath) throws Exception {
        // Callers get null, not an exception, for a hidden or unfinished shape.
        if (!isAvailable()) {
            return null;
        }
        // Current params are pushed into superPath so its JSON carries the latest color, width and
        // style.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());

        JSONObject jsonObject = superPath.toJson(relativePath);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject pathObject, String dir, String version) throws Exception {
        // Parsing fills superPath first; params are then restored from it, and setPaint runs
        // before drawPath because it replaces the paths drawPath fills.
        superPath.parseJson(pathObject, dir, version);
        //恢复绘制数据
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public void restitute(Matrix fromMatrix) {
    }

    @Override
    public BaseAction copy() {
        // The new instance starts from config defaults, which the following lines overwrite.
        FuncImage action = new FuncImage(actionType);
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        // Params are copied before setPaint so the new paints take the copied color and width, and
        // setPaint comes before drawPath because it swaps in empty paths.
        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    //绘制整版形状的路径
    private void drawPath() {
        // Clearing first means each call leaves two entries, axis and curve, or three when the
        // grid is on.
        multiPath.clear();
        //设置坐标系线条参数-亮灰色
        drawAxis();
        // The axis goes into the list first, ahead of the grid and the curve.
        multiPath.add(new MultiPath(axisPath, axisPaint));
        //绘制网格
        Paint.Style style = params.getPenStyle();
        // The grid is shown only for the FILL style; STROKE shapes get just the axis and curve.
        if (style == Paint.Style.FILL) {
            drawGrid();
            multiPath.add(new MultiPath(gridPath, gridPaint));
        }
        //绘制函数图象
        drawLine();
        multiPath.add(new MultiPath(linePath, linePaint));
    }

    //绘制单个笔画的路径
    private void drawLine() {
        linePath.reset();
        PointF point1 = superPath.get(0);
        PointF point2 = superPath.get(1);
        // The curve is sampled over the middle three quarters of the width: for a side of 160
        // starting at x 0, startx is 20 and endx 140.
        int startx = (int) (point1.x + (point2.x - point1.x) / 8);
        int endx = (int) (point2.x - (point2.x - point1.x) / 8);
        //中心点x、y值
        int x0 = (int) (point1.x + point2.x) / 2;
        int y0 = (int) (point1.y + point2.y) / 2;


        //每条曲线只绘制落在矩形上下边界以内的部分
        List<PointF> points = new ArrayList<PointF>();
        float x = 0;
        float y = 0;
        float x1 = 0;
        float y1 = 0;
        //标记是否要移动path，用在间断处（如正切和反比例函数）
        boolean moveTo = true;
        // Any actionType not listed falls to default and leaves linePath empty, though drawPath
        // still adds it.
        switch (actionType) {
            case 201001://正比例
                //y=x
                moveTo = true;
                // This case works directly in pixels with an int loop and never scales by step.
                for (int i = startx; i <= endx; i++) {
                    // j is the point on the line of slope 1 through the center: with x0 and y0
                    // both 80 and i 100, j is 100.
                    int j = (int) (i + y0 - x0);
                    //对称点
                    j = j + (y0 - j) * 2;
                    if (moveTo) {
                        linePath.moveTo(i, j);
                        moveTo = false;
                    } else {
                        linePath.lineTo(i, j);
                    }
                }
                break;
            case 201002://反比例
                //y=1/x
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    // i is converted to math units around the center; at i equal to x0, x is 0 and
                    // pow(0,-1) is infinite, which breaks the path into the two branches.
                    x = (i - x0) / step;
                    y = (float) Math.pow(x, -1);
                    if (Float.isInfinite(y) || Float.isNaN(y)) {
                        moveTo = true;
                        continue;
                    }
                    // x1 maps back to i up to float rounding; y1 subtracts because screen y grows
                    // downward.
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201003://二次函数
                //y=x*x
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // A point at x 1 unit gives y 1, plotted step pixels above the center.
                    y = (float) Math.pow(x, 2);
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201004://开方
                //x^0.5
                points.clear();
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // sqrt is NaN for negative x, so only the right half is plotted; this loop
                    // draws the upper branch.
                    y = (float) Math.sqrt(x);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                //y=-sqrt(x)
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    y = (float) -Math.sqrt(x);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201005://立方
                //x^3
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // The cube grows fast, so most of the curve away from the center is clipped by
                    // the range check.
                    y = (float) Math.pow(x, 3);
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201006://1/2次方
                //x^0.5
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // Unlike case 201004, only the upper branch is drawn.
                    y = (float) Math.sqrt(x);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);

                    }
                }
                break;
            case 201007://1/3次方
                //x^(1/3)
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // cbrt gives real values for negative x, so this curve spans both sides of the
                    // y-axis.
                    y = (float) Math.cbrt(x);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201008://双曲线（折叠）
                //y=(1+x^2)^0.5
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // Here y is always at least 1 unit, so the upper branch stays above the
                    // x-axis, and the second loop mirrors it below.
                    y = (float) Math.sqrt(Math.pow(x, 2) + 1);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                //y=-(1+x^2)^0.5
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    y = -(float) Math.sqrt(Math.pow(x, 2) + 1);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201009://双曲线（单面）
                //y=(x^2-1)^0.5
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // The root is NaN for x between -1 and 1, leaving a gap between the left and
                    // right halves of each branch.
                    y = (float) Math.sqrt(Math.pow(x, 2) - 1);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                        // y1 equals y0 only when the root is exactly zero, at x exactly ±1; the
                        // next visible point then starts a new subpath, so the left half is not
                        // joined across the gap to the right half.
                        if (y1 == y0) {
                            moveTo = true;
                        }
                    }
                }
                //y=-(x^2-1)^0.5
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    y = -(float) Math.sqrt(Math.pow(x, 2) - 1);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                        // Same break as in the upper branch, for the lower one.
                        if (y1 == y0) {
                            moveTo = true;
                        }
                    }
                }
                break;
            case 201010://正弦
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // sin stays within ±1 unit, so it is clipped only when the square's half
                    // height is below step.
                    y = (float) Math.sin(x);
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201011://余弦
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    y = (float) Math.cos(x);
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201012://正切
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // Near the asymptotes tan exceeds 50 units; those samples are dropped and the
                    // next visible point starts a new subpath, so the branches are not joined
                    // across the jumps.
                    y = (float) Math.tan(x);
                    if (Math.abs(y) > 50) {
                        moveTo = true;
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201013://指数
                //y=10^x
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // At x 1 unit the point lies 10*step above the center; results beyond float
                    // range come out infinite and are skipped.
                    y = (float) Math.pow(10, x);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201014://对数
                //y=lg(x)
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // log10 is NaN for negative x and negative infinity at 0, so only the right
                    // side is plotted.
                    y = (float) Math.log10(x);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201015://指数2
                //y=2^x
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    y = (float) Math.pow(2, x);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201016://对数2
                //y=log2(x)=ln(x)/ln(2)
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // Change of base: ln(x)/ln(2) gives log base 2, with the same NaN and infinity
                    // skips as case 201014.
                    y = (float) (Math.log(x) / Math.log(2));
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201017://指数3 e
                //y=e^x
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // Math.E is narrowed to float before pow, so the base is the float value of e.
                    y = (float) Math.pow((float) Math.E, x);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201018://对数3 e
                //y=ln(x)
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // Natural log, with NaN for negative x and negative infinity at 0 skipped.
                    y = (float) Math.log(x);
                    if (Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            case 201019://双钩
                //y=x+1/x
                moveTo = true;
                for (float i = startx; i <= endx; i++) {
                    x = (i - x0) / step;
                    // At x 0 the 1/x term is infinite, which breaks the path into two branches; at
                    // x 1 unit the value is 2, two steps above the center.
                    y = (float) (x + Math.pow(x, -1));
                    if (Float.isInfinite(y) || Float.isNaN(y)) {
                        moveTo = true;
                        continue;
                    }
                    x1 = x0 + x * step;
                    y1 = y0 - y * step;
                    //坐标范围以内
                    if ((y1 < point1.y) || (y1 > point2.y)) {
                        continue;
                    }
                    if (moveTo) {
                        linePath.moveTo(x1, y1);
                        moveTo = false;
                    } else {
                        linePath.lineTo(x1, y1);
                    }
                }
                break;
            default:
                break;
        }
    }

    //设置坐标系
    private void drawAxis() {
        //清除保存的所有路径轨迹，但向量的容量不变
        axisPath.reset();
        //默认使用左上-右下两点形成的矩形
        PointF point1 = superPath.get(0);
        PointF point2 = superPath.get(1);
        // Using min and max of the corners keeps the axis right whatever order the two points are
        // in.
        float startX = point1.x > point2.x ? point2.x : point1.x;   //起始x坐标
        float startY = point1.y > point2.y ? point2.y : point1.y;
        // startY briefly holds the middle y for the x-axis; centorY keeps that value, and startY
        // is then reset to the top edge for the y-axis.
        startY = startY + Math.abs(point2.y - point1.y) / 2;   //x轴的y坐标
        float endX = point1.x > point2.x ? point1.x : point2.x;     //结束x坐标
        float endY;
        float centorX = (point1.x > point2.x ? point2.x : point1.x) + Math.abs(point1.x - point2.x) / 2;   //中心X坐标
        float centorY = startY; //中心Y坐标
        startY = (point1.y >= point2.y ? point2.y : point1.y);   //y轴起始y坐标
        endY = (point1.y > point2.y ? point1.y : point2.y);     //y轴结束Y坐标

        int lineLength = 2;
        // The arrow stroke length of 2 is scaled by applyDimension before use.
        lineLength= (int) WkbCore.INSTANCE.applyDimension(lineLength);   //箭头线条长度
        float xLength = (endX - startX) / 2;    //x轴的一半长度
        float yLength = (endY - startY) / 2;    //y轴的一半长度

        // With a square side shorter than two steps, the x-axis becomes a stub lineLength long to
        // the right of the center.
        if (xLength < step) {   //x轴范围<网格单位，显示单个点-中心点，防崩坏
            axisPath.moveTo((startX + endX) / 2, centorY);
            axisPath.lineTo((startX + endX) / 2 + lineLength, centorY);
        } else {        //正常显示x轴
            axisPath.moveTo(startX, centorY);
            axisPath.lineTo(endX, centorY);
        }

        // The matching stub for a short y-axis goes lineLength up from the center.
        if (yLength < step) {   //y轴范围<网格单位，显示单个点-中心点，防崩坏
            axisPath.moveTo(centorX, centorY - lineLength);
            axisPath.lineTo(centorX, centorY);
        } else {        //正常显示y轴
            axisPath.moveTo(centorX, startY);
            axisPath.lineTo(centorX, endY);
        }
        // An arrowhead is drawn only for a full axis: two strokes from the right end, each
        // lineLength*2 to the left and lineLength up or down.
        if (!(xLength < step)) {    //显示X轴箭头
            axisPath.moveTo(endX, centorY);
            axisPath.lineTo(endX - lineLength * 2, centorY - lineLength);
            axisPath.moveTo(endX, centorY);
            axisPath.lineTo(endX - lineLength * 2, centorY + lineLength);
        }
        // The y-axis arrowhead points up from the top edge, with two strokes lineLength*2 down and
        // lineLength to each side.
        if (!(yLength < step)) {    //显示Y轴箭头
            axisPath.moveTo(centorX, startY);
            axisPath.lineTo(centorX - lineLength, startY + lineLength * 2);
            axisPath.moveTo(centorX, startY);
            axisPath.lineTo(centorX + lineLength, startY + lineLength * 2);
        }
        // Full axes span the whole width and height, so the bounds taken here cover the square;
        // with stubs they shrink to the center area.
        setDirtyRect();
    }

    //设置网格
    private void drawGrid() {
        gridPath.reset();
        //默认使用左上-右下两点形成的矩形
        PointF point1 = superPath.get(0);
        // Assumes point1 is the top-left and point2 the bottom-right corner, as lineTo leaves
        // them.
        PointF point2 = superPath.get(1);
        //中心点坐标
        float centorX = (point1.x + point2.x) / 2;
        float centorY = (point1.y + point2.y) / 2;
        //画X轴中心线上下的横线
        for (float i = centorY; i > point1.y; i -= step) {
            gridPath.moveTo(point1.x, i);
            gridPath.lineTo(point2.x, i);
        }
        for (float i = centorY; i < point2.y; i += step) {
            gridPath.moveTo(point1.x, i);
            gridPath.lineTo(point2.x, i);

        }
        //画Y轴中心线左右的竖线
        for (float i = centorX; i > point1.x; i -= step) {
            gridPath.moveTo(i, point1.y);
            gridPath.lineTo(i, point2.y);

        }
        for (float i = centorX; i < point2.x; i += step) {
            gridPath.moveTo(i, point1.y);
            gridPath.lineTo(i, point2.y);

        }
    }

    @Override
    public void setDirtyRect() {
        // After the base call, rectF is overwritten with the axis path's bounds.
        super.setDirtyRect();
        axisPath.computeBounds(rectF, true);
    }

    @Override
    protected void setPaint() {
        // The pen width is scaled by applyDimension for the curve's stroke; the curve is always
        // STROKE whatever the pen style.
        float width = params.getPenWidth();
        //设置形状本身的画笔
        linePaint = new Paint();
        linePaint.setColor(params.getPenColor());        //设置画笔颜色
        linePaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width)); //设置画笔宽度
        linePaint.setStyle(Paint.Style.STROKE);     //空心笔
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);   //圆角线条等
        linePaint.setDither(true);
        // Setting alpha to 255 after setColor replaces the pen color's alpha, so the curve is
        // always opaque.
        linePaint.setAlpha(255);
        // A fresh Path replaces the old curve, so the shape stays empty until drawPath runs again.
        linePath = new Path();

        //设置坐标系线条参数-亮灰色
        axisPaint = new Paint();
        // Dark gray at alpha 100 of 255, so the axis shows faintly.
        axisPaint.setColor(Color.argb(axisPaintAlpha, 30, 30, 30)); //设置画笔颜色
        // A raw pixel width, not scaled by applyDimension as the curve is.
        axisPaint.setStrokeWidth(2);  //设置画笔宽度
        axisPaint.setStyle(Paint.Style.STROKE);     //空心笔
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setAntiAlias(true);   //圆角线条等
        axisPaint.setDither(true);
        axisPath = new Path();
        //设置网格线条参数-淡灰色
        gridPaint = new Paint();
        // Gray at alpha 150 for the grid lines.
        gridPaint.setColor(Color.argb(gridPaintAlpha, 50, 50, 50));
        // One raw pixel wide, thinner than the axis.
        gridPaint.setStrokeWidth(1);  //设置画笔宽度
        gridPaint.setStyle(Paint.Style.STROKE);     //空心笔
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setAntiAlias(true);   //圆角线条等
        gridPaint.setDither(true);
        gridPath = new Path();
    }

}
