/*
 * Draws a vernier caliper shape from three stored points: A is the top-left of the main scale, B
 * is its bottom-right, and the x of C places the sliding vernier. A drag through moveTo and lineTo
 * sets the points, with the scale height fixed at a tenth of the drag width. pointsTranslate then
 * slides only C along x, kept between A.x and the main scale's right end minus the vernier width.
 * Every geometry change rebuilds five path/paint pairs into multiPath, and draw adds the scale
 * numbers on top. toJson and parseJson carry the points and pen settings through superPath.
 */
package wkb.core2.canvas.action;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import org.json.JSONObject;

import wkb.core2.canvas.action.tools.MultiPath;

/**
 * 游标卡尺
 *
 */
public class VernierCaliper extends BaseShape {

    /**
     * Each paint/path pair is created anew in setPaint and refilled by one of the draw* helpers,
     * which call reset first, so setPaint must run before any drawPath.
     */
    private Paint linePaint;
    private Path linePath;

    private Paint line2Paint;
    private Path line2Path;

    private Paint cursorPaint;
    private Path cursorPath;

    private Paint signPaint;
    private Path signPath;

    private Paint sign2Paint;
    private Path sign2Path;

    private Paint textPaint;

    // 主尺刻点之间的步长
    private float step;
    // 记录当前按下的点
    private float startTouchX, startTouchY;

    /**
     * The configured fill setting only picks the pen style, and that style decides tick spacing:
     * FILL keeps the fixed step, STROKE derives it from the drawn width.
     */
    public VernierCaliper() {
        actionType = 202001;
        superPath.setActionType(actionType);
        multiPath = new ArrayList<>();
        final boolean solid = config.getShapeFill(actionType);
        Paint.Style penStyle = (solid) ? Paint.Style.FILL : Paint.Style.STROKE;
        // Fixed spacing between main-scale ticks, used as is for FILL; drawSign and draw overwrite
        // it for STROKE, and drawSign2 derives the vernier spacing from it.
        step = 8.86f;

        // 初始化参数
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(penStyle);
        params.setRotatable(false);
        params.setErasable(false);
        // Creates the Path objects that drawPath resets; without this call the first lineTo would
        // hit null paths.
        setPaint();
    }

    /**
     * The press point is both the first superPath entry and the anchor that lineTo measures the
     * drag from.
     */
    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        superPath.add(new PointF(x, y));
        startTouchX = x;
        startTouchY = y;
    }

    /**
     * Rebuilds all three points from the press point and the current point. Example: press
     * (100,50) and move to (400,20) give left=100, right=400, top=20, bottom=20+300/10=50, and
     * C=(100, 20+30*3.25=117.5). The vertical drag only decides whether top is the press y or the
     * current y.
     */
    @Override
    public void lineTo(float x, float y) {
        float left = startTouchX;
        float top = startTouchY;
        float right = x;

        float dx = x - startTouchX;
        float dy = y - startTouchY;
        if (dx < 0) {
            left = x;
            right = startTouchX;
        }
        if (dy < 0) {
            top = y;
        }
        float bottom = top + (Math.abs(x - startTouchX) / 10f);

        // Clearing keeps the list at exactly three points, which draw requires before it paints
        // anything.
        superPath.clear();
        superPath.add(new PointF(left, top));
        superPath.add(new PointF(right, bottom));
        // C starts at A.x, so the vernier zero lines up with the main zero; the drawing methods
        // read only C.x.
        superPath.add(new PointF(left, top + (bottom - top) * 3.25f));
        drawPath();
    }

    /**
     * Only ends the drawing state; the points from the last lineTo stay as the final shape.
     */
    @Override
    public void lineEnd(float x, float y) {
        drawing = false;
    }

    /**
     * Only rebuilds the paths from the stored points.
     */
    @Override
    public void pointsTranslate(Matrix m) {
        drawPath();
    }

    /**
     * Slides the vernier by adding value1 to C.x. The clamp keeps C.x between A.x and B.x-3.25h,
     * where 3.25h is how far drawCursor's body reaches right of C.x. Example: A.x=100, B.x=400,
     * h=30 gives a limit of 302.5, so C.x=290 moved by 20 stops at 302.5.
     */
    @Override
    public void pointsTranslate(int type, float value1, float value2) {
        PointF A = superPath.get(0);
        PointF B = superPath.get(1);
        PointF C = superPath.get(2);
        C.x += value1;
        float h = B.y - A.y;
        // x点不能超过的边界
        if (C.x < A.x) {
            C.x = A.x;
        }
        if (C.x > B.x - 3.25f * h) {
            C.x = B.x - 3.25f * h;
        }

        drawPath();
    }

    @Override
    public void restitute(Matrix m) {

    }

    /**
     * The drawing methods read indices 0 to 2, so fewer than three points cannot be drawn or
     * saved.
     */
    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() >=3;
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        // Copies the current pen settings into superPath so the saved JSON reflects any changes
        // made through params.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        JSONObject json = superPath.toJson(dir);
        return json;
    }

    @Override
    public void parseJson(JSONObject json, String dir, String pathId) throws Exception {
        // Restores the points first; setPaint then makes fresh paths, and drawPath fills them from
        // the restored points, so this order is required.
        superPath.parseJson(json, dir, pathId);

        // 设置属性
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();

        // 重绘路径
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // The constructor's config-based params are replaced by a copy of this shape's params.
        // setPaint must come before drawPath, as it does in parseJson.
        VernierCaliper rbtn = new VernierCaliper();
        rbtn.setSuperPath(superPath.copy());
        rbtn.setDirtyRect(new RectF(rectF));
        rbtn.params = copyParams();
        rbtn.setPaint();
        rbtn.drawPath();
        rbtn.drawBorder();
        return rbtn;
    }

    /**
     * 绘制路径
     */
    private void drawPath() {
        // Clears and refills multiPath with five pairs (main body, main ticks, vernier body, fixed
        // jaw, vernier ticks) built from the current points, then updates the dirty rect.
        multiPath.clear();

        // 绘制主尺
        drawLine();
        multiPath.add(new MultiPath(linePath, linePaint));
        // 绘制主尺刻点
        drawSign();
        multiPath.add(new MultiPath(signPath, signPaint));

        // 绘制游标尺
        drawCursor();
        multiPath.add(new MultiPath(cursorPath, cursorPaint));
        // 绘制游标原尺
        drawLine2();
        multiPath.add(new MultiPath(line2Path, line2Paint));
        // 绘制游标尺刻点
        drawSign2();
        multiPath.add(new MultiPath(sign2Path, sign2Paint));

        setDirtyRect();
    }

    // 绘制主尺路径
    private void drawLine() {
        PointF A = superPath.get(0);
        PointF B = superPath.get(1);

        linePath.reset();
        // A closed rectangle from A to B, with its left edge one pixel left of A.x.
        linePath.moveTo(A.x - 1, A.y);
        linePath.lineTo(B.x, A.y);
        linePath.lineTo(B.x, B.y);
        linePath.lineTo(A.x - 1, B.y);
        linePath.lineTo(A.x - 1, A.y);
    }

    // 绘制主尺刻点路径
    private void drawSign() {
        PointF A = superPath.get(0);
        PointF B = superPath.get(1);

        float h = B.y - A.y;
        float X = A.x + h * 0.2f;
        float Y = B.x - h * 0.2f;

        // 如果空心， 动态计算步长
        Paint.Style penStyle = params.getPenStyle();
        if (penStyle == Paint.Style.STROKE) {
            // If the span is under 150 px, signPath is cleared and no ticks are drawn.
            if ((Y - X) < 150f) {
                signPath.reset();
                return;
            }
            // Spreads 150 steps over the span. Example: h=30, A.x=100, B.x=400 gives X=106, Y=394
            // and step=288/150=1.92. This writes the field shared with drawSign2 and draw.
            step =(Y - X) /150f;
        }

        signPath.reset();
        // The loop runs 6 px past Y, so with step 1.92 it yields about 154 ticks instead of 151.
        float xLen = Y - X + 6;

        int count = 0;
        for (float i=0f; i<=xLen; i+=step) {
            if (count % 10 == 0) {
                signPath.moveTo(X + i, B.y - 0.38f * h);
                signPath.lineTo(X + i, B.y);
            }
            else if (count %5 == 0) {
                signPath.moveTo(X + i, B.y - 0.34f * h);
                signPath.lineTo(X + i, B.y);
            }
            else {
                signPath.moveTo(X + i, B.y - 0.3f * h);
                signPath.lineTo(X + i, B.y);
            }
            count += 1;
        }
    }

    // 绘制游标原尺路径
    private void drawLine2() {
        PointF A = superPath.get(0);
        PointF B = superPath.get(1);

        float h = B.y - A.y;

        float X0 = A.x;
        float Y0 = A.y;
        float X1 = A.x - h * 0.12f;
        float Y1 = A.y;
        float X2 = A.x - h * 0.12f;
        float Y2 = A.y - h * 0.58f;
        float X3 = A.x - h * 0.46f;
        float Y3 = A.y - h * 1.25f;
        float X4 = A.x - h * 0.46f;
        float Y4 = A.y - h * 0.26f;
        float X5 = A.x - h * 0.84f;
        float Y5 = A.y - h * 0.26f;
        float X6 = A.x - h * 0.84f;
        float Y6 = A.y + h * 1.22f;
        float X7 = A.x - h * 0.34f;
        float Y7 = A.y + h * 3.0f;
        float X8 = A.x;
        float Y8 = A.y + h * 3.25f;
        float X9 = A.x;
        float Y9 = A.y + h * 1.5f;
        float X10 = A.x - h * 0.1f;
        float Y10 = A.y + h * 1.5f;
        float X11 = A.x - h * 0.1f;
        float Y11 = A.y + h * 1.0f;
        float X12 = A.x;
        float Y12 = A.y + h * 1.0f;

        line2Path.reset();
        line2Path.moveTo(X0, Y0);
        line2Path.lineTo(X1, Y1);
        line2Path.lineTo(X2, Y2);
        line2Path.lineTo(X3, Y3);
        line2Path.lineTo(X4, Y4);
        line2Path.lineTo(X5, Y5);
        line2Path.lineTo(X6, Y6);
        line2Path.lineTo(X7, Y7);
        line2Path.lineTo(X8, Y8);
        line2Path.lineTo(X9, Y9);
        line2Path.lineTo(X10, Y10);
        line2Path.lineTo(X11, Y11);
        line2Path.lineTo(X12, Y12);
        line2Path.lineTo(X0, Y0);
    }

    // 绘制游标路径
    private void drawCursor() {
        PointF A = superPath.get(0);
        PointF B = superPath.get(1);
        PointF C = superPath.get(2);
        float h = B.y - A.y;
        float X0 = C.x - h * 0.8f;
        float Y0 = A.y;
        float X1 = C.x - h * 0.8f;
        float Y1 = A.y - h * 0.58f;
        float X2 = C.x - h * 0.46f;
        float Y2 = A.y - h * 1.25f;
        float X3 = C.x - h * 0.46f;
        float Y3 = A.y - h * 0.26f;
        float X4 = C.x + h * 3.25f;
        float Y4 = A.y - h * 0.26f;
        float X5 = C.x + h * 3.25f;
        float Y5 = A.y + h * 0.14f;
        float X6 = C.x + h * 0.12f;
        float Y6 = A.y + h * 0.14f;
        float X7 = C.x + h * 0.12f;
        float Y7 = A.y;

        cursorPath.reset();
        cursorPath.moveTo(X0, Y0);
        cursorPath.lineTo(X1, Y1);
        cursorPath.lineTo(X2, Y2);
        cursorPath.lineTo(X3, Y3);
        cursorPath.lineTo(X4, Y4);
        cursorPath.lineTo(X5, Y5);
        cursorPath.lineTo(X6, Y6);
        cursorPath.lineTo(X7, Y7);
        cursorPath.lineTo(X0, Y0);

        // 游标镂空矩形
        float X8 = C.x;
        float Y8 = A.y + h * 1.5f;
        float X9 = C.x + h * 0.12f;
        float Y9 = A.y + h * 1.5f;
        float X10 = C.x + h * 0.12f;
        float Y10 = A.y + h * 0.766f;
        float X11 = C.x + h * 3.25f;
        float Y11 = A.y + h * 0.766f;
        float X12 = C.x + h * 3.25f;
        float Y12 = A.y + h * 1.22f;
        float X13 = C.x + h * 0.84f;
        float Y13 = A.y + h * 1.216f;
        float X14 = C.x + h * 0.34f;
        float Y14 = A.y + h * 3.0f;
        float X15 = C.x;
        float Y15 = A.y + h * 3.25f;

        cursorPath.moveTo(X8, Y8);
        cursorPath.lineTo(X9, Y9);
        cursorPath.lineTo(X10, Y10);
        cursorPath.lineTo(X11, Y11);
        cursorPath.lineTo(X12, Y12);
        cursorPath.lineTo(X13, Y13);
        cursorPath.lineTo(X14, Y14);
        cursorPath.lineTo(X15, Y15);
        cursorPath.lineTo(X8, Y8);
    }

    // 绘制游标刻点路径
    private void drawSign2() {
        PointF A = superPath.get(0);
        PointF B = superPath.get(1);
        PointF C = superPath.get(2);

        float h = B.y - A.y;
        float X = C.x + h * 0.2f;
        float step2 = step * 19f / 20f;
        float xLen = 21f * step2;
        sign2Path.reset();

        // 游标尺最多 21 个刻点
        int count = 0;
        for (float i=0f; i<=xLen; i+=step2) {
            // xLen equals 21*step2, so the loop could reach a 22nd value; this break stops it at
            // 21 ticks.
            if (count>20)  break;

            if (count % 10 == 0) {
                sign2Path.moveTo(X + i, A.y + h * 1.046f);
                sign2Path.lineTo(X + i, A.y + h * 0.766f);
            }
            else if (count %5 == 0) {
                sign2Path.moveTo(X + i, A.y + h * 1.006f);
                sign2Path.lineTo(X + i, A.y + h * 0.766f);
            }
            else {
                sign2Path.moveTo(X + i, A.y + h * 0.966f);
                sign2Path.lineTo(X + i, A.y + h * 0.766f);
            }
            count += 1;
        }
    }

    /**
     * Returns before any drawing unless there are exactly three points. The label positions repeat
     * the formulas from drawSign and drawSign2, so the numbers stay on their ticks only while both
     * copies match.
     */
    @Override
    public void draw(Canvas canvas) {
        if (superPath.size() != 3) {
            return;
        }

        super.draw(canvas);

        PointF A = superPath.get(0);
        PointF B = superPath.get(1);

        // 绘制数字
        float h = B.y - A.y;
        float X = A.x + h * 0.2f;
        float Y = B.x - h * 0.2f;

        // 如果空心， 动态计算步长
        Paint.Style penStyle = params.getPenStyle();
        // Same step rule as in drawSign; a STROKE shape narrower than 150 px gets no labels at
        // all, just as it gets no main ticks.
        if (penStyle == Paint.Style.STROKE) {
            if ((Y - X) < 150f) {
                return;
            }
            step =(Y - X) /150f;
        }

        float xLen = Y - X + 6;
        int count = 0;
        for (float i=0f; i<=xLen; i+=step) {
            if (count % 10 == 0) {
                // Labels every tenth tick with count/10, giving 0, 1, 2, and so on; the 4 px shift
                // moves the text left of its tick.
                canvas.drawText(String.valueOf(count/10), X + i - 4, B.y - 0.48f * h, signPaint);
            }
            count += 1;
        }

        // 绘制游标尺数字
        PointF C = superPath.get(2);
        float X2 = C.x + h * 0.2f;
        float step2 = step * 19f / 20f;
        float xLen2 = 21f * step2;

        count = 0;
        for (float i=0f; i<=xLen2; i+=step2) {
            if (count>20)  break;

            if (count % 10 == 0) {
                // Only counts 0, 10 and 20 are labelled, showing 0, 5 and 10.
                canvas.drawText(String.valueOf(count/2), X2 + i - 4, A.y + h * 1.18f, signPaint);
            }
            count += 1;
        }
    }

    @Override
    public void setDirtyRect() {
        super.setDirtyRect();
        cursorPath.computeBounds(rectF, true);
    }

    /**
     * Bodies are filled light gray and ticks are stroked in dark gray; none of these colors come
     * from params. All five paths are replaced too, so any built geometry is lost until the next
     * drawPath.
     */
    @Override
    protected void setPaint() {
        // 主尺画笔
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1f);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setAlpha(255);

        linePath = new Path();

        // 游标尺原尺画笔
        line2Paint = new Paint();
        line2Paint.setColor(Color.LTGRAY);
        line2Paint.setStrokeWidth(1f);
        line2Paint.setStyle(Paint.Style.FILL);
        line2Paint.setStrokeJoin(Paint.Join.ROUND);
        line2Paint.setStrokeCap(Paint.Cap.ROUND);
        line2Paint.setAntiAlias(true);
        line2Paint.setDither(true);
        line2Paint.setAlpha(255);

        line2Path = new Path();

        // 游标尺画笔
        cursorPaint = new Paint();
        cursorPaint.setColor(0xFFBBBBBB);
        cursorPaint.setStrokeWidth(1f);
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setStrokeCap(Paint.Cap.ROUND);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setDither(true);
        cursorPaint.setAlpha(255);

        cursorPath = new Path();

        // 刻点画笔
        signPaint = new Paint();
        signPaint.setColor(Color.DKGRAY);
        signPaint.setStrokeWidth(1f);
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setStrokeJoin(Paint.Join.ROUND);
        signPaint.setStrokeCap(Paint.Cap.ROUND);
        signPaint.setAntiAlias(true);
        signPaint.setDither(true);
        signPaint.setAlpha(255);

        signPath = new Path();

        // 游标刻点画笔
        sign2Paint = new Paint();
        sign2Paint.setColor(Color.DKGRAY);
        sign2Paint.setStrokeWidth(1f);
        sign2Paint.setStyle(Paint.Style.STROKE);
        sign2Paint.setStrokeJoin(Paint.Join.ROUND);
        sign2Paint.setStrokeCap(Paint.Cap.ROUND);
        sign2Paint.setAntiAlias(true);
        sign2Paint.setDither(true);
        sign2Paint.setAlpha(255);

        sign2Path = new Path();

        // 数字画笔
        textPaint = new Paint();
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(20f);
        textPaint.setStrokeWidth(1f);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setAlpha(255);
    }
}
