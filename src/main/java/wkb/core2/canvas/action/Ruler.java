/*
 * Draws a measuring ruler along a dragged line. lineTo keeps the press point and current touch as
 * the two points of superPath. drawPath lays out a body rectangle and tick marks horizontally from
 * the start point, then rotates them all about that point to follow the drag. The body, border and
 * ticks go into multiPath with their own paints, while draw adds a number beside every tenth tick
 * using the rotated tick tips. setPaint must run before drawPath, because it creates the Path
 * objects that drawPath resets and fills.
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
import java.util.List;

import net.ixrono.utils.AxisUtils;

import org.json.JSONObject;

import wkb.core2.canvas.action.tools.MultiPath;
import wkb.core2.canvas.action.tools.Superpoint;
import wkb.core2.util.DisplayUtil;

public class Ruler extends BaseShape {

    /**
     * Spacing between ticks. drawPath recomputes it from the drag length only for the STROKE
     * style; otherwise the last value stays, which is 8.86 before any recompute.
     */
    private float step = 8.86f;
    private float startTouchX;
    private float startTouchY;

    private float rulerH = DisplayUtil.dip2px(70f);//尺子高度
    /**
     * Indices 0 and 1 hold the two short ends of the body, each running from its top at x1,y1 to
     * its bottom at x2,y2. Each entry from index 2 onward is one tick, from the ruler edge to its
     * tip.
     */
    private List<Superpoint> points;

    private Paint bgPaint;
    private Path bgPath;
    private Paint boderPaint;
    private Path boderPath;
    private Paint linePaint;
    private Path linePath;
    private Paint textPaint;

    /**
     * Pen width is fixed at 1, and the ruler is rotatable but not erasable. points is created
     * here, before any drawPath call can use it.
     */
    public Ruler() {
        actionType = 202002;
        superPath.setActionType(actionType);
        multiPath = new ArrayList<>();

        // Paint相关
        boolean fill = config.getShapeFill(actionType);
        Paint.Style style;
        if (fill) {
            style = Paint.Style.FILL;
        } else {
            style = Paint.Style.STROKE;
        }
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(1f);
        params.setPenStyle(style);
        params.setRotatable(true);
        params.setErasable(false);
        setPaint();
        points = new ArrayList<Superpoint>();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;

        startTouchX = x;
        startTouchY = y;
    }

    /**
     * Press point and touch are kept unsorted, because their direction sets the rotation angle in
     * drawPath.
     */
    @Override
    public void lineTo(float x, float y) {
        superPath.clear();
        superPath.add(new PointF(startTouchX, startTouchY));
        superPath.add(new PointF(x, y));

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

    @Override
    public void pointsTranslate(int actionId, float x, float y) {
        //该方法暂不处理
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

        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        JSONObject jsonObject = superPath.toJson(basePath);
        return jsonObject;
    }

    /**
     * Pen width is reset to 1 rather than taken from the JSON, matching the constructor.
     */
    @Override
    public void parseJson(JSONObject jsonObject, String basePath, String freezePic) throws Exception {
        superPath.parseJson(jsonObject, basePath, freezePic);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(1f);
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        Ruler action = new Ruler();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = this.copyParams();
        action.setPaint();

        action.drawPath();
        action.drawBorder();
        return action;
    }

    /**
     * Draws only when both end points exist and there are more than ten ticks, which also
     * guarantees that points.get(12) exists for the first label.
     */
    @Override
    public void draw(Canvas canvas) {
        if (superPath.size() == 2 && points != null && points.size() > 12) {
            super.draw(canvas);
            int j = 0;
            // i walks the ticks from index 2 and j counts them from 0, so label j/10 goes on every
            // tenth tick, which are the long ones.
            for (int i = 2; i < points.size(); i++) {
                if (j % 10 == 0) {
                    String num = String.valueOf(j / 10);
                    Path p;
                    float tmpSpace = 0;
                    // This factor multiplied by step is the offset along the text path.
                    // Single-digit labels use the slightly larger factor.
                    if (num.length() == 1) {
                        tmpSpace = 9.4f;
                    } else {
                        tmpSpace = 8.8f;
                    }
                    // For j of 10 or more, the text path runs from the tip of the tick ten back to
                    // 10 px past this tick's tip. With step 2 and no rotation, label 1 starts
                    // 2*9.4=18.8 px along a path that begins at the first tick (x+10), so it
                    // starts at x+28.8, just before tick 10 at x+30. A vOffset of 20 puts the text
                    // below the path.
                    if (i >= 12 && i < points.size()) {
                        Superpoint sp1 = points.get(i - 10);
                        Superpoint sp2 = points.get(i);
                        p = new Path();
                        p.moveTo(sp1.x2, sp1.y2);
                        p.lineTo(sp2.x2 + 10, sp2.y2);
                        canvas.drawTextOnPath(num, p, step * tmpSpace, 20, textPaint);
                    } else {
                        Superpoint sp1 = points.get(i);
                        Superpoint sp2 = points.get(i + 10);

                        p = new Path();
                        p.moveTo(sp1.x2 - 4, sp1.y2);
                        p.lineTo(sp2.x2, sp2.y2);
                        canvas.drawTextOnPath(num, p, 0, 20, textPaint);
                    }
                }
                j++;
            }
        }
    }


    /**
     * Rebuilds multiPath and points from superPath indices 0 and 1, so both must exist and
     * setPaint must already have created the paths.
     */
    private void drawPath() {
        multiPath.clear();

        PointF topStartPoint = superPath.get(0);
        PointF topEndPoint = superPath.get(1);
        Paint.Style tmpStyle = params.getPenStyle();
        boolean isShowNum = true;

        // Under STROKE, a drag shorter than 150 px hides the ticks, and step becomes
        // (length-22)/150. For example, a 322 px drag gives step 2 and ticks at 0, 2, ..., 302,
        // which is 152 ticks. Other styles keep isShowNum true and leave step unchanged.
        if (tmpStyle == Paint.Style.STROKE) {

            float tmp = (float) DisplayUtil.distance(topStartPoint.x, topStartPoint.y, topEndPoint.x, topEndPoint.y);
            if (tmp < 150) {
                isShowNum = false;
            }

            step = (tmp - 30 + 8) / 150;
        }


        points.clear();
        float lineLe = (float) DisplayUtil.distance(topStartPoint.x, topStartPoint.y, topEndPoint.x, topEndPoint.y);
        float sciteLe = lineLe;
        lineLe = lineLe - 20;//中间刻度线绘制的总长度

        int frequency = 0;
        // Both body ends are laid out unrotated, rulerH tall, with the far end at the start x plus
        // the drag length. The later rotation aligns them with the drag.
        points.add(new Superpoint(topStartPoint.x, topStartPoint.y, topStartPoint.x, topStartPoint.y + rulerH, 0));
        points.add(new Superpoint(topStartPoint.x + sciteLe, topStartPoint.y, topStartPoint.x + sciteLe, topStartPoint.y + rulerH, 0));

        if (isShowNum) {//没有达到最小值不在显示刻度
            // Ticks start 10 px in and cover length-20 px. Most are 18 px long, every fifth is 28
            // px and every tenth is 38 px.
            for (float i = 0; i <= lineLe; i += step) {

                float startY = 18;

                if (frequency % 10 == 0) {//每10格为长刻度
                    startY = 38;
                } else if (frequency % 5 == 0) {//每5格为中刻度
                    startY = 28;
                }
                points.add(new Superpoint(topStartPoint.x + 10 + i, topStartPoint.y, topStartPoint.x + 10 + i, topStartPoint.y + startY, 0));

                frequency++;
            }
        }

        float[] pts = new float[2];
        float[] mapPts = new float[2];
        // Every point, ends and ticks alike, is rotated about the start point by the angle from
        // AxisUtils.rotation, which postRotate takes in degrees. This turns the horizontal layout
        // to match the drag.
        float jiao = AxisUtils.rotation(topEndPoint.x, topEndPoint.y, topStartPoint.x, topStartPoint.y);
        Matrix matrix = new Matrix();
        matrix.postRotate(jiao, topStartPoint.x, topStartPoint.y);
        for (int j = 0; j < points.size(); j++) {
            Superpoint tmpPoint = points.get(j);
            pts[0] = tmpPoint.x1;
            pts[1] = tmpPoint.y1;
            matrix.mapPoints(mapPts, pts);
            tmpPoint.x1 = mapPts[0];
            tmpPoint.y1 = mapPts[1];

            pts[0] = tmpPoint.x2;
            pts[1] = tmpPoint.y2;
            matrix.mapPoints(mapPts, pts);
            tmpPoint.x2 = mapPts[0];
            tmpPoint.y2 = mapPts[1];
        }

        linePath.reset();
        boderPath.reset();
        bgPath.reset();
        Superpoint topPoint = points.get(0);
        Superpoint bottomPoint = points.get(1);

        // Border and background trace the same four corners: start top, start bottom, end bottom,
        // end top.
        boderPath.moveTo(topPoint.x1, topPoint.y1);
        boderPath.lineTo(topPoint.x2, topPoint.y2);
        boderPath.lineTo(bottomPoint.x2, bottomPoint.y2);
        boderPath.lineTo(bottomPoint.x1, bottomPoint.y1);
        boderPath.lineTo(topPoint.x1, topPoint.y1);

        bgPath.moveTo(topPoint.x1, topPoint.y1);
        bgPath.lineTo(topPoint.x2, topPoint.y2);
        bgPath.lineTo(bottomPoint.x2, bottomPoint.y2);
        bgPath.lineTo(bottomPoint.x1, bottomPoint.y1);
        bgPath.lineTo(topPoint.x1, topPoint.y1);

        if (isShowNum) {
            for (int j = 2; j < points.size(); j++) {
                Superpoint sps = points.get(j);
                linePath.moveTo(sps.x1, sps.y1);//这里不是用坐标画线，而是使用刻度坐标
                linePath.lineTo(sps.x2, sps.y2);
            }

        }
        // Added as background, then border, then ticks. The tick path stays empty when isShowNum
        // is false.
        multiPath.add(new MultiPath(bgPath, bgPaint));
        multiPath.add(new MultiPath(boderPath, boderPaint));
        multiPath.add(new MultiPath(linePath, linePaint));
        setDirtyRect();
    }


    /**
     * Dirty bounds come from the background body only, so they are the bounding box of the rotated
     * rectangle.
     */
    @Override
    public void setDirtyRect() {
        bgPath.computeBounds(rectF, true);
    }

    /**
     * Each call creates new tick, background and border paths, so drawPath has to run afterwards
     * to fill them. Background and border use fixed colours with partial alpha, while the label
     * text takes the config colour for this action type rather than the params colour.
     */
    @Override
    public void setPaint() {
        super.setPaint();
        linePaint = new Paint();
        linePaint.setColor(params.getPenColor());
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setAlpha(255);
        linePath = new Path();

        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#EAECF0"));
        bgPaint.setStrokeWidth(1);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeJoin(Paint.Join.ROUND);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setAlpha(150);
        bgPath = new Path();

        boderPaint = new Paint();
        boderPaint.setColor(Color.parseColor("#CACCD0"));
        boderPaint.setStrokeWidth(1);
        boderPaint.setStyle(Paint.Style.STROKE);
        boderPaint.setStrokeJoin(Paint.Join.ROUND);
        boderPaint.setStrokeCap(Paint.Cap.ROUND);
        boderPaint.setAntiAlias(true);
        boderPaint.setDither(true);
        boderPaint.setAlpha(200);
        boderPath = new Path();

        textPaint = new Paint();
        textPaint.setColor(config.getPenColor(actionType));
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
