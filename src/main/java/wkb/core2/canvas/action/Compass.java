/*
 * Models a drawing compass on the canvas. Its fixed foot comes from the first stored point, and
 * its top and pen foot are placed by radius (the spread) and degree (the direction).
 * generatePoints builds thirteen outline points in an upright pose, opens the legs to the radius,
 * turns everything by degree around the fixed foot, and writes the top, pen foot and pen-leg end
 * back into superPath. drawPath then rebuilds every path from those points. pointsTranslate is the
 * editing entry: index 0 turns the compass, index 1 turns it while recording the pen foot's track,
 * and index 2 changes the radius. reset hands a recorded track to the linkage listener and clears
 * it.
 */
package wkb.core2.canvas.action;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import net.ixrono.utils.AxisUtils;

import org.json.JSONObject;

import wkb.core2.canvas.action.tools.MultiPath;
import wkb.core2.listener.OnLinkageListener;

/**
 * 圆规：superPath 第一个点为固定脚，第二个点为顶部，第三个点为画笔脚
 */

public class Compass extends BaseShape {
    /**
     * Distance from the fixed foot to the top in the upright pose, and the leg length used to
     * derive how far the legs open for a given radius.
     */
    private final float LEGSLENGTH = 300.0f;
    /**
     * Width offset of each leg outline at the top, and the radius of the round body drawn at the
     * top.
     */
    private final float LEGSWIDTH = 30.0f;
    /**
     * Rebuilt by generatePoints: 0 is the top, 1–4 the fixed leg, 5–8 the pen leg (5 is the pen
     * foot) and 9–12 the head rectangle; draw paints nothing unless all thirteen exist.
     */
    private List<PointF> points;            //核心点

    /**
     * Angle in degrees, as Matrix.postRotate takes it, by which the whole figure is turned around
     * the fixed foot.
     */
    private float degree;                   //罗盘方向角
    /**
     * Foot spread; 0 is replaced by 100 on the next generatePoints, and pointsTranslate index 2
     * keeps it within (0, 580].
     */
    private float radius;                   //感应半径

    private Paint circlePaint;          //感应区域
    private Path circlePath;

    private Paint legsPaint;            //两条腿
    private Path legsPath;
    private Paint headPaint;            //头部磁带
    private Path headPath;
    private Paint bodyPaint;            //身体中心
    private Path bodyPath;
    private Paint textPaint;            //radius标记
    private Paint radiusPaint;          //底部横穿线
    private Path radiusPath;

    /**
     * Copy of the fixed foot; it becomes entry 0 of a new track.
     */
    private PointF center;          //圆心点
    /**
     * Recorded pen-foot track: entry 0 is the centre and the rest are pen-foot positions. It only
     * grows while isDrawing is set.
     */
    private List<PointF> circlePoints;

    private float startTouchX;
    private float startTouchY;

    /**
     * Dash and gap length of the radius line, and also the divisor that turns the pixel spread
     * into the displayed r value.
     */
    private float step = 8.86f;         //底部虚线步长
    /**
     * Set to true only by pointsTranslate index 1, so updateCirclePoints records positions only
     * while that handle is rotating.
     */
    private boolean isDrawing = false;          //是否在绘画状态
    private OnLinkageListener onLinkageListener;

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.onLinkageListener = listener;
    }

    /**
     * setPaint must run before any drawPath, because it creates the Path objects that drawPath
     * resets and fills.
     */
    public Compass() {
        multiPath = new ArrayList<>();

        actionType = 202003;
        superPath.setActionType(actionType);

        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(1.0f);
        params.setPenStyle(Paint.Style.STROKE);
        params.setRotatable(false);
        params.setErasable(false);

        points = new ArrayList<>();
        circlePoints = new ArrayList<>();
        center = new PointF(0, 0);
        setPaint();
    }

    @Override
    public BaseAction copy() {
        // radius and degree are set before drawPath so generatePoints rebuilds the same pose
        // instead of falling back to radius 100; the recorded track starts empty in the copy.
        Compass dstAction = new Compass();
        dstAction.setOnLinkageListener(onLinkageListener);
        dstAction.setSuperPath(superPath.copy());
        dstAction.setDirtyRect(new RectF(rectF));
        dstAction.params = copyParams();
        dstAction.radius = radius;
        dstAction.degree = degree;
        dstAction.setPaint();
        dstAction.drawPath();
        dstAction.drawBorder();
        return dstAction;
    }

    /**
     * 根据生成的点位重建感应区域、两条腿、头部、身体及底部横穿线
     */
    private void drawPath() {
        // generatePoints runs first because every path below reads points, and it may extend
        // circlePoints before drawCircle reads them.
        generatePoints();
        drawCircle();

        legsPath.reset();
        // Two closed quads, fixed leg 1–4 and pen leg 5–8. Each runs foot, top, top shifted by the
        // leg width, and a point a fifth of the leg length above the foot in the upright pose.
        legsPath.moveTo(points.get(1).x, points.get(1).y);
        legsPath.lineTo(points.get(2).x, points.get(2).y);
        legsPath.lineTo(points.get(3).x, points.get(3).y);
        legsPath.lineTo(points.get(4).x, points.get(4).y);
        legsPath.lineTo(points.get(1).x, points.get(1).y);
        legsPath.moveTo(points.get(5).x, points.get(5).y);
        legsPath.lineTo(points.get(6).x, points.get(6).y);
        legsPath.lineTo(points.get(7).x, points.get(7).y);
        legsPath.lineTo(points.get(8).x, points.get(8).y);
        legsPath.lineTo(points.get(5).x, points.get(5).y);

        headPath.reset();
        headPath.moveTo(points.get(9).x, points.get(9).y);
        headPath.lineTo(points.get(10).x, points.get(10).y);
        headPath.lineTo(points.get(11).x, points.get(11).y);
        headPath.lineTo(points.get(12).x, points.get(12).y);
        headPath.lineTo(points.get(9).x, points.get(9).y);

        bodyPath.reset();
        // Round body of radius LEGSWIDTH centred on the top.
        bodyPath.addCircle(points.get(0).x, points.get(0).y, LEGSWIDTH, Path.Direction.CW);

        radiusPath.reset();
        // Straight line from the fixed foot to the pen foot; draw also lays the r label along it.
        radiusPath.moveTo(points.get(1).x, points.get(1).y);
        radiusPath.lineTo(points.get(5).x, points.get(5).y);

        multiPath.clear();
        multiPath.add(new MultiPath(circlePath, circlePaint));
        multiPath.add(new MultiPath(legsPath, legsPaint));
        multiPath.add(new MultiPath(headPath, headPaint));
        multiPath.add(new MultiPath(bodyPath, bodyPaint));
        multiPath.add(new MultiPath(radiusPath, radiusPaint));

        setDirtyRect();
    }

    private void generatePoints() {
        // Stored point 0 is the only positional input; the other stored points are outputs of this
        // method.
        PointF border = superPath.get(0);
        if (radius == 0) {
            radius = 100;
        }
        float headX = border.x;
        float headY = border.y;
        float circleX = border.x;
        // The top starts straight above the foot (smaller y), so the two legs initially overlap.
        float circleY = border.y - LEGSLENGTH;

        points.clear();
        points.add(new PointF(circleX, circleY));//0  顶部
        points.add(new PointF(headX, headY));//1  头

        points.add(new PointF(circleX, circleY));//2
        points.add(new PointF(circleX - LEGSWIDTH, circleY));//3  腿
        points.add(new PointF(headX - LEGSWIDTH, headY - LEGSLENGTH * 0.2f));//4  腿

        points.add(new PointF(headX, headY));//5  头
        points.add(new PointF(circleX, circleY));//6
        points.add(new PointF(circleX + LEGSWIDTH, circleY));//7  腿
        points.add(new PointF(headX + LEGSWIDTH, headY - LEGSLENGTH * 0.2f));//8  腿

        // Head rectangle 20 wide, spanning 26 to 86 above the top; its position is recomputed from
        // point 0 after the leg rotations.
        points.add(new PointF(circleX - 10f, circleY - 26f));//9
        points.add(new PointF(circleX + 10f, circleY - 26f));//10
        points.add(new PointF(circleX + 10f, circleY - 86f));//11
        points.add(new PointF(circleX - 10f, circleY - 86f));//12

        float[] srcPts = new float[2];
        float[] dstPts = new float[2];

        /*调整角度*/
        float tempDegree;
        // Height of an isosceles triangle with sides LEGSLENGTH and base radius. For example,
        // radius 100 gives sqrt(90000 − 2500) ≈ 295.8. A radius up to 580 keeps the argument
        // positive, since 290² = 84100 < 90000.
        float lineAdd = (float) Math.sqrt(Math.pow(LEGSLENGTH, 2) - Math.pow(radius / 2, 2));
        // Points 0–8 are turned around the fixed foot by 90 minus the AxisUtils.rotation angle of
        // the offset (radius/2, lineAdd). The loop stops four short of the end, so the head points
        // are left out.
        tempDegree = 90f - AxisUtils.rotation(headX + radius / 2, headY + lineAdd, headX, headY);
        Matrix matrix = new Matrix();
        matrix.postRotate(tempDegree, headX, headY);
        for (int i = 0; i < points.size() - 4; i++) {
            PointF p = points.get(i);
            srcPts[0] = p.x;
            srcPts[1] = p.y;
            matrix.mapPoints(dstPts, srcPts);
            p.x = dstPts[0];
            p.y = dstPts[1];
        }

        // The pen leg (5–8) is then turned around the top (point 6) by twice the 90-minus-angle
        // value measured between points 5 and 6, so the legs no longer overlap.
        tempDegree = 90f - AxisUtils.rotation(points.get(5).x, points.get(5).y, points.get(6).x, points.get(6).y);
        matrix = new Matrix();
        matrix.postRotate(tempDegree * 2f, points.get(6).x, points.get(6).y);
        for (int i = 5; i < 9; i++) {
            PointF p = points.get(i);
            srcPts[0] = p.x;
            srcPts[1] = p.y;
            matrix.mapPoints(dstPts, srcPts);
            p.x = dstPts[0];
            p.y = dstPts[1];
        }

        /*头部跟随0点*/
        points.get(9).x = points.get(0).x - 10f;
        // The head uses the same offsets as its initial layout but from the moved top, so it is
        // not tilted by the leg rotations; only the final turn below rotates it.
        points.get(9).y = points.get(0).y - 26f;
        points.get(10).x = points.get(0).x + 10f;
        points.get(10).y = points.get(0).y - 26f;
        points.get(11).x = points.get(0).x + 10f;
        points.get(11).y = points.get(0).y - 86f;
        points.get(12).x = points.get(0).x - 10f;
        points.get(12).y = points.get(0).y - 86f;

        /*罗盘角度*/
        matrix = new Matrix();
        // All thirteen points, head included, turn by degree around the fixed foot, which itself
        // does not move.
        matrix.postRotate(degree, headX, headY);
        for (int i = 0; i < points.size(); i++) {
            PointF p = points.get(i);
            srcPts[0] = p.x;
            srcPts[1] = p.y;
            matrix.mapPoints(dstPts, srcPts);
            p.x = dstPts[0];
            p.y = dstPts[1];
        }

        /*更新存储点位*/
        PointF tempPoint;
        // Stored slots 1 and 2 are overwritten in place, so they must already exist (moveTo adds
        // them); slot 3 is appended on the first pass and overwritten afterwards.
        tempPoint = superPath.get(1);
        tempPoint.x = points.get(0).x;
        tempPoint.y = points.get(0).y;

        tempPoint = superPath.get(2);
        tempPoint.x = points.get(5).x;
        tempPoint.y = points.get(5).y;

        if (superPath.size() == 3) {
            superPath.add(new PointF(points.get(8).x, points.get(8).y));
        } else {
            tempPoint = superPath.get(3);
            tempPoint.x = points.get(8).x;
            tempPoint.y = points.get(8).y;
        }

        center.x = points.get(1).x;
        center.y = points.get(1).y;

        /*刷新感应区域*/
        updateCirclePoints(points.get(5).x, points.get(5).y);
    }

    /**
     * 落笔时以当前位置为固定脚初始化点位
     */
    @Override
    public void moveTo(float x, float y) {
        drawing = true;

        center.x = x;
        center.y = y;
        // Adds the fixed foot, a top LEGSLENGTH above it, and a pen-foot placeholder at the foot.
        // generatePoints then overwrites the last two and appends a fourth point.
        superPath.add(new PointF(x, y));
        superPath.add(new PointF(center.x, center.y - LEGSLENGTH));
        superPath.add(new PointF(x, y));
        drawPath();

        drawing = false;
    }

    @Override
    public void lineTo(float x, float y) {

    }

    @Override
    public void lineEnd(float x, float y) {
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // The matrix is not applied here. Any track is flushed and the pose is rebuilt from
        // superPath as stored.
        isDrawing = false;
        reset();
        drawPath();
    }

    /**
     * 动作
     * 0. 第一个点移动
     * 1. 第二个点移动
     * 2. 第三个点移动
     */
    @Override
    public void pointsTranslate(int index, float dx, float dy) {
        // dx and dy are used as a touch position in index 0 and 1, where their angle around the
        // fixed foot is measured, but as an offset in index 2.
        PointF ptSrc = superPath.get(0);//固定脚
        PointF ptSrc2 = superPath.get(1);//顶部
        PointF ptSrc3 = superPath.get(2);//画笔脚5号点
        if (index == 0) {
            isDrawing = false;
            // Subtracts the current angular gap between the top and the pen foot, as seen from the
            // fixed foot, from the touch angle.
            float tempDegree = AxisUtils.rotation(ptSrc2.x, ptSrc2.y, ptSrc.x, ptSrc.y) - AxisUtils.rotation(ptSrc3.x, ptSrc3.y, ptSrc.x, ptSrc.y);
            degree = AxisUtils.rotation(dx, dy, ptSrc.x, ptSrc.y) - tempDegree;
            // drawPath runs before reset, so a track left over from index 1 is drawn once more and
            // then handed on and cleared.
            drawPath();
            reset();
        }
        if (index == 1) {//绕固定脚旋转并记录画笔轨迹
            // No reset here, so the track keeps growing across index 1 calls until index 0, index
            // 2 or a whole-shape move flushes it.
            isDrawing = true;
            degree = AxisUtils.rotation(dx, dy, ptSrc.x, ptSrc.y);
            drawPath();
        }
        if (index == 2) {//画笔脚，调整半径
            isDrawing = false;
            // degree picks the drag axis: (−45, 45] uses dx, (−135, −45] uses −dy, beyond ±135
            // uses −dx, and the rest uses dy. For example, degree 90 lets a downward drag grow the
            // radius.
            float scope = degree;
            float moveDlt = 0;
            if (scope > -45 && scope <= 45) {
                moveDlt = dx;
            } else if (scope > -135 && scope <= 45) {
                moveDlt = -dy;
            } else if ((scope > -180 && scope <= -135) || (scope > 135 && scope <= 180)) {
                moveDlt = -dx;
            } else {
                moveDlt = dy;
            }

            //半径范围 (0, 580]
            if (radius + moveDlt > 0 && radius + moveDlt <= 580) {
                radius += moveDlt;
            }
            drawPath();
            reset();
        }
    }

    /**
     * 将感应区域轨迹交给联动监听后重置感应区域
     */
    public void reset() {
        // A track of two or fewer points is dropped silently. The listener receives this same list
        // object, which is cleared right after the call; its layout (centre first) is the one
        // CompassCircle(List) reads.
        if (onLinkageListener != null && circlePoints.size() > 2) {
            onLinkageListener.draw(circlePoints);
        }
        circlePoints.clear();
        circlePath.reset();
    }

    @Override
    public void restitute(Matrix matrix) {

    }

    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() >= 2;
    }

    /**
     * 在JSONObject中保存SuperPath的点位及画笔颜色、宽度、样式
     */
    @Override
    public JSONObject toJson(String imgName) throws Exception {
        if (!isAvailable()) {
            return null;
        }

        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());

        JSONObject jsonObject = superPath.toJson(imgName);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject, String imgName, String appVersion) throws Exception {
        superPath.parseJson(jsonObject, imgName, appVersion);

        params.setPenColor(superPath.getPenColor());
        // Pen width is forced to 1 whatever value was stored.
        params.setPenWidth(1.0f);
        params.setPenStyle(superPath.getPenStyle());

        // radius and degree are derived from stored slot 0 (fixed foot) and slot 2 (pen foot);
        // slots 1 and 3 are then rebuilt by drawPath.
        radius = AxisUtils.distance(
                superPath.get(0).x,
                superPath.get(0).y,
                superPath.get(2).x,
                superPath.get(2).y
        );

        degree = AxisUtils.rotation(
                superPath.get(2).x,
                superPath.get(2).y,
                superPath.get(0).x,
                superPath.get(0).y
        );

        setPaint();
        drawPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // Thirteen is the count generatePoints produces, so nothing is painted before the first
        // drawPath.
        if (points.size() != 13) {
            return;
        }

        super.draw(canvas);

        // The label is the pixel spread divided by step and by 10; for example, 177.2 px gives
        // 177.2 / 8.86 / 10 = 2.00, shown as r=2.00. It starts half the line length minus one step
        // along radiusPath, offset 20 from it.
        float dst = AxisUtils.distance(points.get(1).x, points.get(1).y, points.get(5).x, points.get(5).y);
        float dst2 = dst / step / 10f;
        canvas.drawTextOnPath(
                String.format("r=%.2f", dst2),
                radiusPath,
                dst / 2f - step,
                20,
                textPaint
        );
    }

    @Override
    public void setDirtyRect() {
        super.setDirtyRect();
        // computeBounds overwrites rectF with the bounds of the legs outline.
        legsPath.computeBounds(rectF, true);
    }

    private void drawCircle() {
        // Needs the centre plus two track points; with fewer, circlePath is left as it was.
        if (circlePoints.size() < 3) {
            return;
        }
        circlePath.reset();
        PointF ct = circlePoints.get(0);
        // A radius-1 circle marks the centre.
        circlePath.addCircle(ct.x, ct.y, 1, Path.Direction.CW);
        float degree0;
        float degree1;
        float degreeAdd;
        for (int i = 1; i < circlePoints.size() - 1; i++) {
            PointF pf1 = circlePoints.get(i);
            PointF pf2 = circlePoints.get(i + 1);
            degree0 = AxisUtils.rotation(ct.x, ct.y, pf1.x, pf1.y);
            degree1 = AxisUtils.rotation(ct.x, ct.y, pf2.x, pf2.y);
            if (degree0 < 0) {
                degree0 += 360;
            }
            if (degree1 < 0) {
                degree1 += 360;
            }
            //相邻两点的跨度角，限制在±180度内
            degreeAdd = degree1 - degree0;
            // For example, going from 350 to 10 gives −340, which is wrapped to 20; going from 10
            // to 350 gives 340, which is wrapped to −20.
            if (degreeAdd > 180) {
                degreeAdd = -(360 - degreeAdd);
            }
            if (degreeAdd < -180) {
                degreeAdd = -(-360 - degreeAdd);
            }
            // Every arc uses the current radius field, not the distance to each track point, and
            // starts at the measured angle plus 180.
            float r = radius;
            circlePath.addArc(ct.x - r, ct.y - r, ct.x + r, ct.y + r, degree0 + 180, degreeAdd);
        }
    }

    /**
     * 记录画笔脚轨迹，第一个点为圆心；
     * 相邻轨迹点角度差小于10度时去掉中间点
     */
    private void updateCirclePoints(float x, float y) {
        if (!isDrawing) {
            return;
        }
        // The first call stores the centre; the next two store pen-foot positions without
        // filtering.
        if (circlePoints.size() < 3) {
            if (circlePoints.size() == 0) {
                circlePoints.add(new PointF(center.x, center.y));
            } else {
                circlePoints.add(new PointF(x, y));
            }
        } else {
            // The new point is appended first. The test then compares the two points before it and
            // drops the newer of those when their angles differ by under 10 (for example, 40 and
            // 45). The angles are not wrapped, so 359 and 1 count as 358 apart.
            circlePoints.add(new PointF(x, y));

            PointF ct = circlePoints.get(0);
            PointF pf1 = circlePoints.get(circlePoints.size() - 2);
            PointF pf2 = circlePoints.get(circlePoints.size() - 3);
            float degree0 = AxisUtils.rotation(ct.x, ct.y, pf1.x, pf1.y) + 180f;
            float degree1 = AxisUtils.rotation(ct.x, ct.y, pf2.x, pf2.y) + 180f;
            if (Math.abs(degree1 - degree0) < 10) {
                circlePoints.remove(circlePoints.size() - 2);
            }
        }
    }

    @Override
    public void setPaint() {
        // Every Path is recreated here, so any built geometry is discarded and drawPath must
        // follow.
        super.setPaint();

        headPaint = new Paint();
        headPaint.setColor(Color.LTGRAY);
        headPaint.setStrokeWidth(1);
        headPaint.setStyle(Paint.Style.FILL);
        headPaint.setStrokeJoin(Paint.Join.ROUND);
        headPaint.setStrokeCap(Paint.Cap.ROUND);
        headPaint.setAntiAlias(true);
        headPaint.setDither(true);
        headPaint.setAlpha(255);
        headPath = new Path();

        bodyPaint = new Paint();
        bodyPaint.setColor(0xFFBBBBBB);
        bodyPaint.setStrokeWidth(1);
        bodyPaint.setStyle(Paint.Style.FILL);
        bodyPaint.setStrokeJoin(Paint.Join.ROUND);
        bodyPaint.setStrokeCap(Paint.Cap.ROUND);
        bodyPaint.setAntiAlias(true);
        bodyPaint.setDither(true);
        bodyPaint.setAlpha(255);
        bodyPath = new Path();

        legsPaint = new Paint();
        legsPaint.setColor(Color.LTGRAY);
        legsPaint.setStrokeWidth(1);
        legsPaint.setStyle(Paint.Style.FILL);
        legsPaint.setStrokeJoin(Paint.Join.ROUND);
        legsPaint.setStrokeCap(Paint.Cap.ROUND);
        legsPaint.setAntiAlias(true);
        legsPaint.setDither(true);
        legsPaint.setAlpha(255);
        legsPath = new Path();

        radiusPaint = new Paint();
        radiusPaint.setColor(Color.GRAY);
        radiusPaint.setStrokeWidth(1);
        radiusPaint.setStyle(Paint.Style.STROKE);
        radiusPaint.setStrokeJoin(Paint.Join.ROUND);
        radiusPaint.setStrokeCap(Paint.Cap.ROUND);
        radiusPaint.setAntiAlias(true);
        radiusPaint.setDither(true);
        radiusPaint.setAlpha(255);
        // Dashes and gaps both of length step, starting at phase 1.
        PathEffect effect = new DashPathEffect(new float[]{step, step, step, step}, 1);
        radiusPaint.setPathEffect(effect);

        radiusPath = new Path();

        circlePaint = new Paint();      //圆形
        // Track colour and width come from the config entry for type 202003, not from params.
        circlePaint.setColor(config.getPenColor(202003));
        circlePaint.setStrokeWidth(config.getPenWidth(202003));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setAlpha(255);
        circlePath = new Path();

        textPaint = new Paint();
        textPaint.setColor(Color.DKGRAY);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(20);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setAlpha(255);

    }
}
