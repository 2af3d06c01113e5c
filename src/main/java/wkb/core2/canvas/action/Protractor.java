/*
 * Draws a semicircular protractor whose diameter runs between the two touch points held in
 * superPath. The touch handlers keep exactly two points, and each change calls drawPath. drawPath
 * rebuilds a filled half-disc background and one stroked path holding the arc outline, degree
 * ticks, decorative arcs, radial lines and the center semicircle. It also caches the center, the
 * start and end angles and the label radii in fields, which draw reads to place the degree
 * numbers, so no labels appear until drawPath has run. setPaint replaces both path objects, so
 * every caller shown follows it with drawPath.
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

import net.ixrono.utils.AxisUtils;

import org.json.JSONObject;

import wkb.core2.canvas.action.tools.MultiPath;

/**
 * 圆形量角器
 */
public class Protractor extends BaseShape {

    /**
     * textPaint is built in the constructor rather than in setPaint, so setPaint only refreshes
     * its color and keeps the other text settings.
     */
    private Paint textPaint;
    private Path linePath, bgPath;
    private Paint linePaint, bgPaint;

    /**
     * 绘制开始时的角度，结束时的角度及每度弧度
     */
    private float angleStart, angleEnd, step;
    /**
     * 量角器中心点
     */
    private PointF pCenter;
    /**
     * A 正向刻度文字半径
     * B 反向刻度文字半径
     * C 90度位置文字半径
     */
    private float textRadiusA, textRadiusB, textRadiusC;

    /**
     * 触摸起点
     */
    private float startTouchX, startTouchY;

    public Protractor() {
        actionType = 200027;
        superPath.setActionType(actionType);
        multiPath = new ArrayList<>();
        params.setPenColor(config.getPenColor(actionType));
        // Pen width is fixed at 1 and style at STROKE whatever the configured fill setting; only
        // the color comes from config.
        params.setPenWidth(1);
        params.setPenStyle(Paint.Style.STROKE);

        /*
           文本画笔
         */
        textPaint = new Paint();
        textPaint.setColor(params.getPenColor());
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setAlpha(255);
        //初始化画笔
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        // Adds the first end of the diameter; nothing is drawn until lineTo supplies the second
        // point.
        superPath.add(new PointF(x, y));
        startTouchX = x;
        startTouchY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // The first lineTo after moveTo appends the second point and later calls overwrite it, so
        // the list stays at two points while dragging, the two indices drawPath reads.
        if (superPath.size() == 2) {
            superPath.set(1, new PointF(x, y));
        } else {
            superPath.add(new PointF(x, y));
        }
        if (superPath.size() == 2) {
            drawPath();
        }
    }

    @Override
    public void lineEnd(float x, float y) {
        drawing = false;
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // The matrix itself is not applied here; the shape is rebuilt from whatever points
        // superPath holds now.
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
        // Exactly two points are required, matching what drawPath reads.
        return params.isVisible() && superPath.size() == 2;
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        // Returns null when hidden or when the drag never produced a second point, so callers must
        // handle a null result.
        if (!isAvailable()) {
            return null;
        }
        // Pen settings are copied into superPath before serializing so the saved JSON carries the
        // current color, width and style.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        JSONObject jsonObject = superPath.toJson(dir);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject pathObject, String dir, String version) throws Exception {
        superPath.parseJson(pathObject, dir, version);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        // Style is forced to STROKE whatever style was stored, matching the constructor.
        params.setPenStyle(Paint.Style.STROKE);
        //初始化画笔
        setPaint();
        // Must come after setPaint, which has just replaced linePath and bgPath with empty paths.
        drawPath();
    }

    @Override
    public BaseAction copy() {
        Protractor newAction = new Protractor();
        //复制数据
        newAction.setSuperPath(superPath.copy());
        // The dirty rectangle is copied first, then recomputed by drawPath from the rebuilt
        // linePath.
        newAction.setDirtyRect(new RectF(rectF));
        newAction.params = copyParams();
        // setPaint runs after params are copied so the new paints take the copied pen color, and
        // before drawPath, which fills the paths setPaint creates.
        newAction.setPaint();
        newAction.drawPath();
        newAction.drawBorder();
        return newAction;
    }

    /**
     * 在数据变动后，进行绘图
     */
    private void drawPath() {
        // Clearing multiPath and resetting both paths first keeps repeated redraws during a drag
        // from stacking old geometry.
        multiPath.clear();
        bgPath.reset();
        linePath.reset();

        PointF p1 = superPath.get(0);
        PointF p2 = superPath.get(1);

        //整个量角器中心点
        pCenter = new PointF(p1.x + (p2.x - p1.x) / 2, p1.y + (p2.y - p1.y) / 2);
        // Every point below is computed as center minus radius times (cos, sin), so angleStart,
        // the direction from p1 toward the center, maps back to p1 itself. Example: p1 (0,0) and
        // p2 (200,0) give center (100,0), angleStart 0 and radius 100; i=0 yields (0,0) and i=π/2
        // yields (100,-100), so dragging left to right makes the arc bulge toward smaller y, above
        // the diameter on screen.
        angleStart = (float) Math.atan2((pCenter.y - p1.y), (pCenter.x - p1.x));
        //每一度对应的弧度
        step = (float) (Math.PI / 180);
        // One extra step of slack lets the float loops still reach the 180th degree despite
        // accumulated rounding; the angle counter, not angleEnd, stops each loop after degrees 0
        // through 180.
        angleEnd = (float) (angleStart + Math.PI) + step;

        int angle;
        //量角器半径及外刻度线的内端半径
        float radiusH = AxisUtils.distance(p1.x, p1.y, p2.x, p2.y) / 2;
        // Ticks run inward from the rim: ordinary degrees end at 96% of the radius and multiples
        // of five at 94%, so the five-degree marks are longer.
        float radiusCut1 = radiusH * 0.96f;
        float radiusCut2 = radiusH * 0.94f;

        /*
            填充背景
         */
        angle = 0;
        // Traces 181 rim points from p1 to p2 into both the background and the outline; close()
        // then joins p2 back to p1 along the diameter so the fill is a half-disc.
        for (float i = angleStart; i <= angleEnd; i += step) {
            if (angle > 180) {
                break;
            }
            float x = (float) (pCenter.x - radiusH * Math.cos(i));
            float y = (float) (pCenter.y - radiusH * Math.sin(i));
            // Exact float equality holds only on the first pass, since i starts at angleStart.
            if (i == angleStart) {
                linePath.moveTo(x, y);
                bgPath.moveTo(x, y);
            } else {
                linePath.lineTo(x, y);
                bgPath.lineTo(x, y);
            }
            angle++;
        }
        bgPath.close();
        multiPath.add(new MultiPath(bgPath, bgPaint));

        /*
            绘制外环形刻度尺
         */
        angle = 0;
        // Each degree gets its own moveTo/lineTo segment, added to the same linePath as the rim
        // outline.
        for (float i = angleStart; i <= angleEnd; i += step) {
            if (angle > 180) {
                break;
            }
            float outX = (float) (pCenter.x - radiusH * Math.cos(i));
            float outY = (float) (pCenter.y - radiusH * Math.sin(i));
            float inX = (float) (pCenter.x - radiusCut1 * Math.cos(i));
            float inY = (float) (pCenter.y - radiusCut1 * Math.sin(i));
            float inInX = (float) (pCenter.x - radiusCut2 * Math.cos(i));
            float inInY = (float) (pCenter.y - radiusCut2 * Math.sin(i));
            if (angle % 5 == 0) {
                linePath.moveTo(outX, outY);
                linePath.lineTo(inInX, inInY);
            } else {
                linePath.moveTo(outX, outY);
                linePath.lineTo(inX, inY);
            }
            angle++;
        }

        /*
            绘制内侧装饰圆圈
         */
        float radiusX = radiusH * 0.85f;
        float radiusXin = radiusH * 0.87f;
        textRadiusA = radiusH * 0.89f;
        textRadiusB = radiusH * 0.78f;
        // The 90-degree label is drawn on this same 0.85 radius, inside the gap left in the
        // decorative arc below.
        textRadiusC = radiusX;
        angle = 0;
        for (float i = angleStart; i <= angleEnd; i += step) {
            if (angle > 180) {
                break;
            }
            // Degrees 86 through 94 are skipped to leave room for the 90 label; the arc resumes
            // with a moveTo at 95 so no line bridges the gap.
            if (angle > 85 && angle < 95) {
                angle++;
                continue;
            }
            float outX = (float) (pCenter.x - radiusX * Math.cos(i));
            float outY = (float) (pCenter.y - radiusX * Math.sin(i));
            if (i == angleStart || angle == 95) {
                linePath.moveTo(outX, outY);
            } else {
                linePath.lineTo(outX, outY);
            }
            angle++;
        }
        angle = 0;
        for (float i = angleStart; i <= angleEnd; i += step) {
            if (angle > 180) {
                break;
            }
            if (angle > 85 && angle < 95) {
                angle++;
                continue;
            }
            float outX = (float) (pCenter.x - radiusX * Math.cos(i));
            float outY = (float) (pCenter.y - radiusX * Math.sin(i));
            float inX = (float) (pCenter.x - radiusXin * Math.cos(i));
            float inY = (float) (pCenter.y - radiusXin * Math.sin(i));
            // Short ticks between 0.85 and 0.87 of the radius every five degrees, also left out
            // inside the gap.
            if (angle % 5 == 0) {
                linePath.moveTo(outX, outY);
                linePath.lineTo(inX, inY);
            }
            angle++;
        }

        /*
            绘制内圈及径向刻度线
         */
        radiusX = radiusH * 0.75f;
        radiusXin = radiusH * 0.78f;
        float radiusInSec = radiusH * 0.2f;
        angle = 0;
        for (float i = angleStart; i <= angleEnd; i += step) {
            if (angle > 180) {
                break;
            }
            float outX = (float) (pCenter.x - radiusX * Math.cos(i));
            float outY = (float) (pCenter.y - radiusX * Math.sin(i));
            if (i == angleStart) {
                linePath.moveTo(outX, outY);
            } else {
                linePath.lineTo(outX, outY);
            }
            angle++;
        }

        angle = 0;
        for (float i = angleStart; i <= angleEnd; i += step) {
            if (angle > 180) {
                break;
            }
            float outX = (float) (pCenter.x - radiusX * Math.cos(i));
            float outY = (float) (pCenter.y - radiusX * Math.sin(i));
            float inX = (float) (pCenter.x - radiusXin * Math.cos(i));
            float inY = (float) (pCenter.y - radiusXin * Math.sin(i));
            float inInx = (float) (pCenter.x - radiusInSec * Math.cos(i));
            float inInY = (float) (pCenter.y - radiusInSec * Math.sin(i));
            // At 0 and 180 the line runs from the inner arc to the center, forming the base; at 90
            // it starts a little further out at 0.78 of the radius; other multiples of ten run
            // from the inner arc only down to the center circle at 0.2 of the radius.
            if (angle == 0 || angle == 180) {
                linePath.moveTo(outX, outY);
                linePath.lineTo(pCenter.x, pCenter.y);
            } else if (angle == 90) {
                linePath.moveTo(inX, inY);
                linePath.lineTo(pCenter.x, pCenter.y);
            } else if (angle % 10 == 0) {
                linePath.moveTo(outX, outY);
                linePath.lineTo(inInx, inInY);
            }
            angle++;
        }

        /*
            绘制中心小圆
         */
        float radiusPointFail = radiusH * 0.2f;
        angle = 0;
        for (float i = angleStart; i <= angleEnd; i += step) {
            if (angle > 180) {
                break;
            }
            float outX = (float) (pCenter.x - radiusPointFail * Math.cos(i));
            float outY = (float) (pCenter.y - radiusPointFail * Math.sin(i));
            if (i == angleStart) {
                linePath.moveTo(outX, outY);
            } else {
                linePath.lineTo(outX, outY);
            }
            angle++;
        }
        // The outline path is added after the background, so it is the second entry in multiPath.
        multiPath.add(new MultiPath(linePath, linePaint));
        // Bounds come from linePath alone; the background shares its rim and diameter, so it lies
        // inside them.
        setDirtyRect();
    }

    @Override
    public void draw(Canvas canvas) {
        // pCenter is set only by drawPath, so nothing is drawn until two points exist.
        if (pCenter == null) {
            return;
        }
        super.draw(canvas);
        /*
         * 在canvas上绘制文本，Path动态文本
         */
        textPaint.setTextSize(textRadiusA * 0.04f);
        //控制文本的偏移角度
        float f = step * 1.3f;
        int angle = 0;
        for (float i = angleStart; i <= angleEnd; i += step) {
            if (angle > 180) {
                break;
            }
            float outX1 = (float) (pCenter.x - textRadiusA * Math.cos(i - f));
            float outY1 = (float) (pCenter.y - textRadiusA * Math.sin(i - f));
            float cutX1 = (float) (pCenter.x - textRadiusA * Math.cos(i + f));
            float cutY1 = (float) (pCenter.y - textRadiusA * Math.sin(i + f));

            float outX2 = (float) (pCenter.x - textRadiusB * Math.cos(i - f));
            float outY2 = (float) (pCenter.y - textRadiusB * Math.sin(i - f));
            float cutX2 = (float) (pCenter.x - textRadiusB * Math.cos(i + f));
            float cutY2 = (float) (pCenter.y - textRadiusB * Math.sin(i + f));

            float outX3 = (float) (pCenter.x - textRadiusC * Math.cos(i - f));
            float outY3 = (float) (pCenter.y - textRadiusC * Math.sin(i - f));
            float cutX3 = (float) (pCenter.x - textRadiusC * Math.cos(i + f));
            float cutY3 = (float) (pCenter.y - textRadiusC * Math.sin(i + f));

            // Labels appear every ten degrees: the outer ring at 0.89 of the radius counts up from
            // p1 and the inner ring at 0.78 shows 180 minus that, so degree 30 shows 30 outside
            // and 150 inside; 90 is drawn once, in the decorative-arc gap.
            if (angle % 10 == 0) {
                if (angle == 90) {
                    Path path = new Path();
                    path.moveTo(outX3, outY3);
                    path.lineTo(cutX3, cutY3);
                    canvas.drawTextOnPath(angle + "", path, 0, 0, textPaint);
                } else {
                    Path path = new Path();
                    path.moveTo(outX1, outY1);
                    path.lineTo(cutX1, cutY1);
                    canvas.drawTextOnPath(angle + "", path, 0, 0, textPaint);
                    Path pathR = new Path();
                    pathR.moveTo(outX2, outY2);
                    pathR.lineTo(cutX2, cutY2);
                    canvas.drawTextOnPath((180 - angle) + "", pathR, 0, 0, textPaint);
                }
            }
            angle++;
        }
    }

    @Override
    public void setDirtyRect() {
        // Overwrites rectF with linePath's exact bounds.
        linePath.computeBounds(rectF, true);
    }

    @Override
    protected void setPaint() {
        super.setPaint();
        // Both paths are recreated in this method, so any geometry built earlier is dropped until
        // drawPath runs again.
        this.linePaint = new Paint();
        linePaint.setColor(params.getPenColor());
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setAlpha(255);
        linePath = new Path();

        this.bgPaint = new Paint();
        // The background color is fixed rather than taken from params, and alpha 150 makes the
        // fill partly transparent.
        bgPaint.setColor(Color.parseColor("#EAECF0"));
        bgPaint.setStrokeWidth(1);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeJoin(Paint.Join.ROUND);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setAlpha(150);
        bgPath = new Path();

        // Only the color of textPaint is refreshed, so labels follow pen color changes.
        textPaint.setColor(params.getPenColor());
    }

}
