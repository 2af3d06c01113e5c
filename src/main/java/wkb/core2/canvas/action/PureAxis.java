/*
 * Draws a pair of Cartesian axes, and optionally a grid, inside the rectangle spanned by two touch
 * points. The touch handlers keep a start point and a last point in superPath. drawPath rebuilds
 * axisPath, plus gridPath when the pen style is FILL, and registers them in multiPath with their
 * paints. The grid spacing step comes from config, is saved into the JSON and is restored on load.
 * setPaint replaces both paths, so drawPath must follow it, as it does in parseJson and copy.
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
 * 纯坐标系
 */
public class PureAxis extends BaseShape {

    public static final String TAG = "DrawPureAxis";

    private Path axisPath; //坐标系
    private Path gridPath; //网格线
    private Paint axisPaint; //坐标系画笔
    private Paint gridPaint; //网格线画笔
    /**
     * True between the first lineTo of a drag and lineEnd; decides whether lineTo appends a point
     * or replaces the last one.
     */
    private boolean isMoving = false;
    private int axisPaintAlpha = 100; //顶层画笔透明值
    private int gridPaintAlpha = 150; //底层画笔透明值
    /**
     * Must stay positive: each grid loop advances by step until it passes the box edge.
     */
    private float step; //网格间距

    public PureAxis() {
        actionType = 200026;
        superPath.setActionType(actionType);
        // Spacing is the configured value plus 10, so a configured 0 still gives a spacing of 10.
        step = config.getObjectSeek(actionType) + 10;
        multiPath = new ArrayList<>();
        Paint.Style paintStyle;
        // For this shape the fill setting decides whether the grid is shown, since drawPath draws
        // the grid only for FILL; the axes themselves are always stroked.
        if (config.getShapeFill(actionType)) {
            paintStyle = Paint.Style.FILL;
        } else {
            paintStyle = Paint.Style.STROKE;
        }
        params.setRotatable(false);
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(paintStyle);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        superPath.add(new PointF(x, y));
    }

    @Override
    public void lineTo(float x, float y) {
        // The first move of a drag appends the end point; later moves overwrite the last entry, so
        // each drag adds one point.
        if (!isMoving) {
            isMoving = true;
            superPath.add(new PointF(x, y));
        } else {
            superPath.set(superPath.size() - 1, new PointF(x, y));
        }
        if (superPath.size() >= 2) {
            drawPath();
        }
    }

    @Override
    public void lineEnd(float x, float y) {
        // Resetting isMoving lets the next drag append a fresh point instead of overwriting.
        isMoving = false;
        drawing = false;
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
        // At least two points are needed; drawing reads only indices 0 and 1.
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        // step is stored with the shape so a reloaded axis keeps its grid spacing.
        superPath.setStep(step);
        JSONObject jsonObject = superPath.toJson(dir);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject pathObject, String dir, String version) throws Exception {
        superPath.parseJson(pathObject, dir, version);
        // A stored step of zero or less is ignored, and the spacing set in the constructor stays.
        if (superPath.getStep() > 0) {
            step = superPath.getStep();
        }
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        // The stored style is kept, so an axis saved with FILL reloads with its grid.
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        PureAxis newAction = new PureAxis();
        //复制数据
        newAction.setSuperPath(superPath.copy());
        newAction.setDirtyRect(new RectF(rectF));
        newAction.params = copyParams();
        // step is copied before drawPath so the copy's grid matches the source.
        newAction.step = step;
        newAction.setPaint();
        newAction.drawPath();
        newAction.drawBorder();
        return newAction;
    }

    /**
     * 在数据变动后，进行绘图
     */
    private void drawPath() {
        multiPath.clear();
        Paint.Style paintStyle = params.getPenStyle();
        // The grid goes into multiPath before the axes, so its entry comes first.
        if (paintStyle == Paint.Style.FILL) {
            drawGrid();
            multiPath.add(new MultiPath(gridPath, gridPaint));
        }
        drawAxis();
        multiPath.add(new MultiPath(axisPath, axisPaint));
        setDirtyRect();
    }

    private void drawAxis() {
        axisPath.reset();
        PointF startTouch = superPath.get(0);
        PointF endSpread = superPath.get(1);

        // The two points are normalized into left/right/top/bottom and a center (zero_x, zero_y),
        // so dragging in any direction gives the same box.
        float left_x = startTouch.x > endSpread.x ? endSpread.x : startTouch.x;
        float zero_y = (startTouch.y > endSpread.y ? endSpread.y : startTouch.y) + Math.abs(endSpread.y - startTouch.y) / 2;

        float right_x = startTouch.x > endSpread.x ? startTouch.x : endSpread.x;
        float zero_x = (startTouch.x > endSpread.x ? endSpread.x : startTouch.x) + Math.abs(startTouch.x - endSpread.x) / 2;

        float top_y = startTouch.y > endSpread.y ? endSpread.y : startTouch.y;
        float bottom_y = startTouch.y > endSpread.y ? startTouch.y : endSpread.y;

        int scaleWidth = 2;
        // scaleWidth sets the arrowhead and stub size: the value 2 converted through
        // WkbCore.applyDimension.
        scaleWidth = (int) WkbCore.INSTANCE.applyDimension(scaleWidth);

        float half_height = (bottom_y - top_y) / 2;
        float half_width = (right_x - left_x) / 2;

        //宽度不足一格时只绘制短横线，否则绘制完整横轴
        if (half_width < step) {
            // Example: with step 30, a box 40 wide gives half_width 20, so only a stub of
            // scaleWidth length right of center is drawn, and the arrow is skipped below.
            axisPath.moveTo((left_x + right_x) / 2, zero_y);
            axisPath.lineTo((left_x + right_x) / 2 + scaleWidth, zero_y);
        } else {
            axisPath.moveTo(left_x, zero_y);
            axisPath.lineTo(right_x, zero_y);
        }
        //高度不足一格时只绘制短竖线，否则绘制完整纵轴
        if (half_height < step) {
            axisPath.moveTo(zero_x, zero_y - scaleWidth);
            axisPath.lineTo(zero_x, zero_y);
        } else {
            axisPath.moveTo(zero_x, top_y);
            axisPath.lineTo(zero_x, bottom_y);
        }
        //横轴箭头
        if (!(half_width < step)) {
            // The arrow tip sits at the right end, with two barbs reaching back 2*scaleWidth and
            // out scaleWidth on either side.
            axisPath.moveTo(right_x, zero_y);
            axisPath.lineTo(right_x - scaleWidth * 2, zero_y - scaleWidth);
            axisPath.moveTo(right_x, zero_y);
            axisPath.lineTo(right_x - scaleWidth * 2, zero_y + scaleWidth);
        }
        //纵轴箭头
        if (!(half_height < step)) {
            // The vertical arrow points toward top_y, the smaller screen y.
            axisPath.moveTo(zero_x, top_y);
            axisPath.lineTo(zero_x - scaleWidth, top_y + scaleWidth * 2);
            axisPath.moveTo(zero_x, top_y);
            axisPath.lineTo(zero_x + scaleWidth, top_y + scaleWidth * 2);
        }
    }

    private void drawGrid() {
        gridPath.reset();

        PointF startTouch = superPath.get(0);
        PointF endSpread = superPath.get(1);

        // Example: y from 0 to 100 with step 30 gives zero_y 50; the first loop draws lines at 50
        // and 20, the second at 50 and 80, so the center line is drawn twice and, with both bounds
        // exclusive, no line lands on the box edge.
        float zero_x = (startTouch.x + endSpread.x) / 2;
        float zero_y = (startTouch.y + endSpread.y) / 2;

        //从中心向四周绘制网格线
        for (float i = zero_y; i > Math.min(startTouch.y, endSpread.y); i -= step) {
            // Lines span from startTouch to endSpread as given, which covers the box whichever way
            // the drag went.
            gridPath.moveTo(startTouch.x, i);
            gridPath.lineTo(endSpread.x, i);
        }
        for (float i = zero_y; i < Math.max(startTouch.y, endSpread.y); i += step) {
            gridPath.moveTo(startTouch.x, i);
            gridPath.lineTo(endSpread.x, i);
        }
        for (float i = zero_x; i > Math.min(startTouch.x, endSpread.x); i -= step) {
            gridPath.moveTo(i, startTouch.y);
            gridPath.lineTo(i, endSpread.y);
        }
        for (float i = zero_x; i < Math.max(startTouch.x, endSpread.x); i += step) {
            gridPath.moveTo(i, startTouch.y);
            gridPath.lineTo(i, endSpread.y);
        }
    }

    @Override
    public void setDirtyRect() {
        super.setDirtyRect();
        // rectF is taken from axisPath, joined with gridPath when the grid is drawn.
        axisPath.computeBounds(rectF, true);
        if (params.getPenStyle() == Paint.Style.FILL) {
            unionDirtyRect(gridPath);
        }
    }

    @Override
    public void setPaint() {
        // This override does not call super.setPaint; it only builds the two paints and fresh
        // paths.
        this.axisPaint = new Paint();
        axisPaint.setColor(params.getPenColor());
        axisPaint.setStrokeWidth(2);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setAntiAlias(true);
        axisPaint.setDither(true);
        axisPath = new Path();

        this.gridPaint = new Paint();
        // Grid color ignores params: a fixed dark gray with alpha gridPaintAlpha, 150.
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
