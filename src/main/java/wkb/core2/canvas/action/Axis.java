/*
 * Draws a coordinate axis shape spanned by two points from a drag gesture. The press adds the
 * first point, the first move adds a second point, and later moves overwrite that second point.
 * Whenever the points, the step or loaded JSON change, drawPath rebuilds multiPath: a grid layer
 * first when the pen style is FILL, then the axis layer, then the dirty rect. setPaint creates the
 * Path objects that drawPath resets and fills, so it must run before any drawPath. The tick
 * spacing in step is saved into superPath by toJson and restored by parseJson.
 */
package wkb.core2.canvas.action;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.canvas.action.tools.MultiPath;

/**
 * 画坐标轴
 */
public class Axis extends BaseShape {
    public static final String TAG = "DrawAxis";
    /**
     * True from the first lineTo of a gesture until lineEnd. It decides whether a move appends the
     * second point or overwrites the last one.
     */
    private boolean isMoving = false;
    /**
     * Spacing between ticks and between grid lines. It starts at the configured value plus 10.
     */
    private float step;
    private Paint axisPaint;
    private Paint gridPaint;
    private Path axisPath;
    private Path gridPath;
    private int axisPaintAlpha = 100;
    private int gridPaintAlpha = 150;

    /**
     * 构造函数
     */
    public Axis() {
        super();

        actionType = 200010;
        superPath.setActionType(actionType);

        // 设置默认的坐标间距
        step = config.getObjectSeek(actionType) + 10;

        multiPath = new ArrayList<MultiPath>();

        // The configured fill flag becomes the pen style, and drawPath adds the grid layer only
        // for FILL.
        boolean shapeFill = config.getShapeFill(actionType);
        Paint.Style shapeFillStyle = shapeFill ? Paint.Style.FILL : Paint.Style.STROKE;

        params.setRotatable(false);
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(shapeFillStyle);
        // setPaint also creates axisPath and gridPath, so the shape cannot be drawn before this
        // call.
        setPaint();
    }

    public void moveTo(float x, float y) {
        drawing = true;
        superPath.add(new PointF(x, y));
    }

    /**
     * Starting from an empty path, press (0,0) then moves to (50,40) and (80,60) leave
     * [(0,0),(80,60)]. drawPath reads only indices 0 and 1, so it waits until both exist.
     */
    public void lineTo(float x, float y) {
        if (!isMoving) {
            isMoving = true;
            superPath.add(new PointF(x, y));
        } else {
            superPath.set(superPath.size() - 1, new PointF(x, y));
        }

        if (superPath.size() >= 2) drawPath();
    }

    /**
     * The end coordinates are not stored, so the shape keeps the last point set by lineTo.
     */
    public void lineEnd(float x, float y) {
        isMoving = false;
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        drawPath();
    }

    @Override
    public void pointsTranslate(int anchor, float offsetX, float offsetY) {

    }

    @Override
    public void restitute(Matrix matrix) {

    }

    /**
     * 测试是否可用
     */
    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String UUID) throws Exception {
        if (isAvailable()) {
            superPath.setPenColor(params.getPenColor());
            superPath.setPenWidth(params.getPenWidth());
            superPath.setPenStyle(params.getPenStyle());

            superPath.setStep(step);
            JSONObject jsonObject = superPath.toJson(UUID);
            return jsonObject;
        } else {
            return null;
        }
    }

    @Override
    public void parseJson(JSONObject jsonObject, String UUID, String Version) throws Exception {
        superPath.parseJson(jsonObject, UUID, Version);
        // A saved step of zero or less keeps the default taken from config in the constructor.
        if (superPath.getStep() > 0) {
            step = superPath.getStep();
        }

        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());

        // The paints are rebuilt from the parsed pen colour before drawPath fills the new paths.
        setPaint();
        drawPath();
    }

    /**
     * The params are replaced before setPaint runs, so the axis paint picks up the copied colour
     * before paths and border are regenerated.
     */
    public BaseAction copy() {
        Axis action = new Axis();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = copyParams();
        action.step = step;
        action.setPaint();
        action.drawPath();
        action.drawBorder();
        return action;
    }

    /**
     * The spacing is the progress value plus 10, so progress 0 gives step 10, and the paths are
     * rebuilt at once.
     */
    public void changeStep(int progress) {
        step = progress + 10;
        drawPath();
    }

    /**
     * Scales the spacing, so step 30 with per 2 becomes 60. This call does not rebuild the paths.
     */
    public void changeStep(float per) {
        step = step * per;
    }

    private void drawPath() {
        multiPath.clear();
        Paint.Style penStyle = params.getPenStyle();

        if (penStyle == Paint.Style.FILL) {
            drawGrid();
            multiPath.add(new MultiPath(gridPath, gridPaint));
        }

        drawAxis();
        multiPath.add(new MultiPath(axisPath, axisPaint));
        setDirtyRect();
    }

    /**
     * Normalises the two corners into the box (x0,y0)-(x1,y1) and draws axes through its centre.
     * Ticks are placed every step outward from the truncated centre, and arrowheads go at the
     * right and top ends. An axis shorter than two steps is reduced to a stub strokeWidth long and
     * gets no arrow.
     */
    private void drawAxis() {
        axisPath.reset();
        PointF point0 = superPath.get(0);
        PointF point1 = superPath.get(1);

        float x0 = point0.x > point1.x ? point1.x : point0.x;
        float y0 = point0.y > point1.y ? point1.y : point0.y;
        float x1 = point0.x > point1.x ? point0.x : point1.x;
        float y1 = point0.y > point1.y ? point0.y : point1.y;

        float centerX = x0 + Math.abs(point0.x - point1.x) / 2;
        float centerY = y0 + Math.abs(point1.y - point0.y) / 2;
        // 线宽
        int strokeWidth = 2;
        // strokeWidth here is the tick length and arrow size after scaling. The paint width is
        // separate and fixed at 2 in setPaint.
        strokeWidth = (int) WkbCore.INSTANCE.applyDimension(strokeWidth);

        // 计算长度
        float dpLineH = y1 - y0;
        // dpLineH holds the box height and dpLineV its width. The horizontal axis is tested
        // against the width, so width 30 with step 20 gives 15 < 20 and only a stub is drawn.
        float dpLineV = x1 - x0;

        // 画横轴
        if (dpLineV / 2 < step) {
            axisPath.moveTo((x0 + x1) / 2, centerY);
            axisPath.lineTo((x0 + x1) / 2 + strokeWidth, centerY);
        } else {
            axisPath.moveTo(x0, centerY);
            axisPath.lineTo(x1, centerY);
        }

        // 画竖轴
        if (dpLineH / 2 < step) {
            axisPath.moveTo(centerX, centerY - strokeWidth);
            axisPath.lineTo(centerX, centerY);
        } else {
            axisPath.moveTo(centerX, y0);
            axisPath.lineTo(centerX, y1);
        }

        // 画刻度线，从取整后的中心点出发
        float drawX = centerX;
        float drawY = centerY;

        // Ticks start from the centre truncated to an int. With centerX 55.7, the first left tick
        // is at 55 - step, while the vertical axis passes through 55.7.
        float startX = (int) centerX;
        float startY = (int) centerY;

        // Ticks must stay at least strokeWidth inside the truncated edges. With x0 10, centre 55,
        // step 20 and strokeWidth 4, the left ticks land at 35 and 15, but not at -5.
        int step1 = (int) x0;
        int step2 = (int) x1;
        int step3 = (int) y0;
        int step4 = (int) y1;

        // 左侧
        while (startX - step >= step1 + strokeWidth) {
            startX -= step;
            axisPath.moveTo(startX, drawY);
            axisPath.lineTo(startX, drawY - strokeWidth);
        }

        // 右侧
        startX = (int) centerX;
        while (startX + step <= step2 - strokeWidth) {
            startX += step;
            axisPath.moveTo(startX, drawY);
            axisPath.lineTo(startX, drawY - strokeWidth);
        }

        // 上侧
        while (startY - step >= step3 + strokeWidth) {
            startY -= step;
            axisPath.moveTo(drawX, startY);
            axisPath.lineTo(drawX + strokeWidth, startY);
        }

        // 下侧
        startY = (int) centerY;
        while (startY + step <= step4 - strokeWidth) {
            startY += step;
            axisPath.moveTo(drawX, startY);
            axisPath.lineTo(drawX + strokeWidth, startY);
        }


        // 绘制箭头
        if (!(dpLineV / 2 < step)) {
            // 横轴箭头
            axisPath.moveTo(x1, centerY);
            // Each barb runs 2*strokeWidth back along the axis and strokeWidth off it. The
            // vertical arrow below does the same from y0 downward.
            axisPath.lineTo(x1 - strokeWidth * 2, centerY - strokeWidth);
            axisPath.moveTo(x1, centerY);
            axisPath.lineTo(x1 - strokeWidth * 2, centerY + strokeWidth);
        }
        if (!(dpLineH / 2 < step)) {
            // 竖轴箭头
            axisPath.moveTo(centerX, y0);
            axisPath.lineTo(centerX - strokeWidth, (strokeWidth * 2) + y0);
            axisPath.moveTo(centerX, y0);
            axisPath.lineTo(centerX + strokeWidth, (strokeWidth * 2) + y0);
        }
    }

    private void drawGrid() {
        gridPath.reset();
        PointF point0 = superPath.get(0);
        PointF point1 = superPath.get(1);
        // Lines run outward from the center until they pass the nearer edge (up, left) or the
        // farther edge (down, right). Both loops draw the center line.
        float centerX = (point0.x + point1.x) / 2;
        float centerY = (point0.y + point1.y) / 2;

        // 画横轴网格
        float drawX = centerX;
        float drawY = centerY;
        // The grid uses the raw corners and the untruncated centre. For corner y values 0 and 100
        // with step 30, the lines are at 50 and 20, then 50 and 80, so the centre line is drawn
        // twice.
        while (drawY > Math.min(point0.y, point1.y)) {
            gridPath.moveTo(point0.x, drawY);
            gridPath.lineTo(point1.x, drawY);
            drawY -= step;
        }
        drawY = centerY;
        while (drawY < Math.max(point0.y, point1.y)) {
            gridPath.moveTo(point0.x, drawY);
            gridPath.lineTo(point1.x, drawY);
            drawY += step;
        }

        // 画竖轴网格
        drawX = centerX;
        while (drawX > Math.min(point0.x, point1.x)) {
            gridPath.moveTo(drawX, point0.y);
            gridPath.lineTo(drawX, point1.y);
            drawX -= step;
        }
        drawX = centerX;
        while (drawX < Math.max(point0.x, point1.x)) {
            gridPath.moveTo(drawX, point0.y);
            gridPath.lineTo(drawX, point1.y);
            drawX += step;
        }
    }

    @Override
    public void setDirtyRect() {
        super.setDirtyRect();
        // The dirty rect is replaced by the exact bounds of the axis path, joined with the grid
        // bounds when the grid is drawn.
        axisPath.computeBounds(rectF, true);
        if (params.getPenStyle() == Paint.Style.FILL) {
            unionDirtyRect(gridPath);
        }
    }

    /**
     * Makes new paints and empty paths: the axis gets the pen colour, and the grid gets a fixed
     * translucent grey. Shapes must be redrawn afterwards because the old paths are dropped.
     */
    public void setPaint() {
        axisPaint = new Paint();
        axisPaint.setColor(params.getPenColor());
        axisPaint.setStrokeWidth(2);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setAntiAlias(true);
        axisPaint.setDither(true);
        axisPath = new Path();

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
