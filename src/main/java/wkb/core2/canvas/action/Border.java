/*
 * Builds and paints the selection frame around a shape. draw() fills a dashed border path, the
 * visible anchor dots and the corners array of touch rectangles, choosing them from the shape
 * type, the selection mode and the bounds. show() paints those paths, plus an angle label for two
 * types and a rotation arrow bitmap at slot 4. getCorners exposes the array built by the last
 * draw, so draw must precede hit tests. touchDown stores the bounds and resets the angle reading,
 * and each later rotating call returns only the rotation added since the previous call, about that
 * box's centre.
 */
package wkb.core2.canvas.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextPaint;

import net.ixrono.utils.AxisUtils;

import wkb.core2.R;
import wkb.core2.WkbCore;
import wkb.core2.canvas.action.tools.SuperPath;

/**
 * 边界选框，绘制在Action的DrawAction层
 */
public class Border {

    /**
     * AnchorR is the radius of the visible dot, and AnchorVR is half the side of the larger touch
     * square. Both are scaled through applyDimension.
     */
    private int AnchorR = (int) WkbCore.INSTANCE.applyDimension(3);
    private int AnchorVR = (int) WkbCore.INSTANCE.applyDimension(20);
    private int COLOR_TRANSPARENT = Color.argb(140, 255, 100, 100); //边框默认色
    private int COLOR_SELECTED = Color.argb(140, 255, 100, 100); //选中时边框色
    private int COLOR_MULTI_SELECTED = Color.argb(160, 255, 100, 100); //多选时单个边框色
    private int COLOR_MULTI_SELECTED_INNER = Color.argb(100, 255, 100, 100); //多选/裁剪时镂空框色
    private int COLOR_CROP = Color.argb(160, 255, 100, 100);
    private int COLOR_TEXT = Color.rgb(4, 87, 183); // 角度计算默认字体色
    private int COLOR_TEXT_HL = Color.rgb(0, 100, 0); // 角度计算字体高亮色
    private Path mBorderPath; //边框
    private Paint mBorderPaint;
    private Path mAnchorPath;
    private Paint mAnchorPaint;
    private Paint mTextPaint; // 角度字体画笔

    /**
     * NaN until rotating has taken its first reading after a touchDown.
     */
    private float lastRotation = Float.NaN;
    /**
     * A copy of the bounds taken at press time. rotating pivots on its centre, so touchDown must
     * run before any rotating call.
     */
    private RectF lastRectF;

    /**
     * The rotation handle image, decoded lazily in show. arrowWidthR and arrowHeightR are its half
     * sizes, and draw also uses arrowWidthR as the gap left in the top border.
     */
    private Bitmap arrow;
    private float arrowWidthR;
    private float arrowHeightR;
    /**
     * The length and the filled slots depend on the branch taken in draw. In single selection,
     * slots 0-3 are the box corners and slot 4 is the rotation handle, and slots never filled stay
     * null.
     */
    private RectF[] corners;      // 控制点触摸范围，检测事件是否位于控制点上

    /**
     * 构造函数，创建边框选框
     */
    public Border() {
        mBorderPath = new Path();
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setDither(true);
        mBorderPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(1));
        mBorderPaint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // The border is dashed 5 on and 5 off, with phase 1. Anchors start as outlines, and some
        // types in draw switch the anchor paint to FILL.
        PathEffect pathEffect = new DashPathEffect(new float[]{5f, 5f, 5f, 5f},
                1);
        mBorderPaint.setPathEffect(pathEffect);

        mAnchorPath = new Path();
        mAnchorPaint = new Paint();
        mAnchorPaint.setStyle(Paint.Style.STROKE);
        mAnchorPaint.setAntiAlias(true);
        mAnchorPaint.setDither(true);
        mAnchorPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(1));
        mAnchorPaint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // Paints the angle label in show, whose colour switches between the normal and the
        // highlight colour on every call.
        mTextPaint = new TextPaint();
        mTextPaint.setColor(COLOR_TEXT);
        mTextPaint.setTextSize(WkbCore.INSTANCE.applyDimension(12));
        mTextPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(0.2f));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
    }

    /**
     * Description:生成边框选框，包括虚线框和控制点。
     *
     * @param w        画笔宽度
     * @param type     画笔类型
     * @param sModel   选中模式
     * @param rotatable 旋转标记
     */
    public void draw(float w, int type, BaseAction.SelectModel sModel,
                     SuperPath superPath, RectF rectF,
                     boolean rotatable) {

        // Gap between the shape and its frame: 2 scaled units plus half the pen width, with the
        // width cast to int first. If applyDimension(2) returns 2, then w 5 gives 2 + 2 = 4.
        int b = (int) WkbCore.INSTANCE.applyDimension(2) + (int) w / 2; // 边框与图形之间的留白

        // Both paths are cleared on every call, but colours and the anchor style stay set on the
        // paints until changed again.
        mBorderPath.reset();
        mAnchorPath.reset();
        switch (type) {
            // These types put a filled dot on every path point and draw no dashed frame, and
            // corners has one slot per point.
            case 200009:
            case 200015:
                mBorderPaint.setColor(Color.YELLOW);
                mAnchorPaint.setColor(Color.YELLOW);
                mAnchorPaint.setStyle(Paint.Style.FILL);
                corners = new RectF[superPath.size()];
                for (int i = 0; i < superPath.size(); i++) {
                    drawBorderAnchor(superPath.get(i).x, superPath.get(i).y, i, true);
                }
                break;
            // This and the next two cases anchor only points 2 and 3, so the path must hold at
            // least four points.
            case 200016:
                mBorderPaint.setColor(Color.YELLOW);
                mAnchorPaint.setColor(Color.YELLOW);
                mAnchorPaint.setStyle(Paint.Style.FILL);
                corners = new RectF[2];
                drawBorderAnchor(superPath.get(2).x, superPath.get(2).y, 0, true);
                drawBorderAnchor(superPath.get(3).x, superPath.get(3).y, 1, true);
                break;
            case 200029:
                mBorderPaint.setColor(Color.YELLOW);
                mAnchorPaint.setColor(Color.YELLOW);
                mAnchorPaint.setStyle(Paint.Style.FILL);
                corners = new RectF[2];
                drawBorderAnchor(superPath.get(2).x, superPath.get(2).y, 0, true);
                drawBorderAnchor(superPath.get(3).x, superPath.get(3).y, 1, true);
                break;
            case 200030:
            case 200031:
                mBorderPaint.setColor(Color.YELLOW);
                mAnchorPaint.setColor(Color.YELLOW);
                mAnchorPaint.setStyle(Paint.Style.FILL);
                corners = new RectF[2];
                drawBorderAnchor(superPath.get(2).x, superPath.get(2).y, 0, true);
                drawBorderAnchor(superPath.get(3).x, superPath.get(3).y, 1, true);
                break;
            // Only point 2 is anchored, so corners has a single slot.
            case 202001:
                mBorderPaint.setColor(Color.YELLOW);
                mAnchorPaint.setColor(Color.YELLOW);
                mAnchorPaint.setStyle(Paint.Style.FILL);
                corners = new RectF[1];
                drawBorderAnchor(superPath.get(2).x, superPath.get(2).y, 0, true);
                break;
            case 202003:
                // Anchors are built only when the path holds exactly four points. Otherwise
                // corners keeps the array from the previous draw call.
                if(superPath.size() == 4) {
                    mBorderPaint.setColor(Color.YELLOW);
                    mAnchorPaint.setColor(Color.YELLOW);
                    mAnchorPaint.setStyle(Paint.Style.FILL);
                    corners = new RectF[3];
                    drawBorderAnchor(superPath.get(1).x, superPath.get(1).y, 0, true);
                    drawBorderAnchor(superPath.get(2).x, superPath.get(2).y, 1, true);
                    drawBorderAnchor(superPath.get(3).x, superPath.get(3).y, 2, true);
                }
                break;
            // Dots sit on the four bounds corners with no padding and no dashed frame, and slots
            // 4-7 stay null.
            case 400003: {
                mBorderPaint.setColor(COLOR_MULTI_SELECTED);
                mAnchorPaint.setColor(COLOR_MULTI_SELECTED);
                corners = new RectF[8];
                float l = rectF.left;
                float t = rectF.top;
                float r = rectF.right;
                float bm = rectF.bottom;
                drawBorderAnchor(l, t, 0, true);
                drawBorderAnchor(r, t, 1, true);
                drawBorderAnchor(r, bm, 2, true);
                drawBorderAnchor(l, bm, 3, true);
                break;
            }
            case 400004: {
                // 只设置颜色，不生成边框和控制点
                mBorderPaint.setColor(COLOR_CROP);
                mAnchorPaint.setColor(COLOR_CROP);
                // All eight slots stay null, and both paths stay empty.
                corners = new RectF[8];
                break;
            }
            default: {
                float l, t, r, bm;
                if (sModel == BaseAction.SelectModel.SINGLE) { // 单选情况
                    // 边框在控制点处断开
                    mBorderPaint.setColor(COLOR_TRANSPARENT);
                    mAnchorPaint.setColor(COLOR_TRANSPARENT);
                    corners = new RectF[8];
                    l = rectF.left - b;
                    t = rectF.top - b;
                    r = rectF.right + b;
                    bm = rectF.bottom + b;
                    float c = (rectF.left + rectF.right) / 2;

                    // Each side starts and stops AnchorR short of the corners, so the line breaks
                    // around the dots. When rotatable, the top edge also leaves a gap of
                    // arrowWidthR on each side of the centre c for the handle.
                    mBorderPath.moveTo(AnchorR + l, t);
                    if (rotatable) {
                        mBorderPath.lineTo(c - arrowWidthR, t);
                        mBorderPath.moveTo(c + arrowWidthR, t);
                        mBorderPath.lineTo(r - AnchorR, t);
                    } else {
                        mBorderPath.lineTo(r - AnchorR, t);
                    }
                    mBorderPath.moveTo(r, t + AnchorR);
                    mBorderPath.lineTo(r, bm - AnchorR);

                    mBorderPath.moveTo(r - AnchorR, bm);
                    mBorderPath.lineTo(l + AnchorR, bm);

                    mBorderPath.moveTo(l, bm - AnchorR);
                    mBorderPath.lineTo(l, t + AnchorR);
                } else { // 多选情况
                    // 闭合边框，不设控制点
                    b = 2;
                    // Multi-select replaces the pen-based padding with a fixed 2 and draws one
                    // closed rectangle. The anchor colour is left unchanged and corners is empty.
                    mBorderPaint.setColor(COLOR_TRANSPARENT);
                    corners = new RectF[0];
                    l = rectF.left - b;
                    t = rectF.top - b;
                    r = rectF.right + b;
                    bm = rectF.bottom + b;

                    mBorderPath.moveTo(l, t);
                    mBorderPath.lineTo(r, t);
                    mBorderPath.lineTo(r, bm);
                    mBorderPath.lineTo(l, bm);
                    mBorderPath.close();
                }
                if (sModel == BaseAction.SelectModel.SINGLE) { // 添加控制点，旋转控制点不可见
                    drawBorderAnchor(l, t, 0, true);
                    drawBorderAnchor(r, t, 1, true);
                    drawBorderAnchor(r, bm, 2, true);
                    drawBorderAnchor(l, bm, 3, true);
                    if (rotatable) {
                        // The rotation handle goes in slot 4 with a touch area but no dot, and
                        // show draws the arrow bitmap there instead.
                        drawBorderAnchor((l + r) / 2, t, 4, false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Description:记录控制点位置
     *
     * @param x      控制点X坐标
     * @param y      控制点Y坐标
     * @param key    控制点序号
     * @param region false:透明，true可见
     */
    private void drawBorderAnchor(float x, float y, int key, boolean region) {

        // 可见圆形点
        float left = x - AnchorR;
        float top = y - AnchorR;
        float right = x + AnchorR;
        float bottom = y + AnchorR;

        // 透明触摸范围，其范围边长为2*AnchorVR
        float vleft = x - AnchorVR;
        float vtop = y - AnchorVR;
        float vright = x + AnchorVR;
        float vbottom = y + AnchorVR;

        // The dot is a circle of radius AnchorR. The stored touch rect is a square of side
        // 2*AnchorVR on the same centre, so with AnchorVR 20 around (100,50) it is
        // (80,30)-(120,70). key must fit the array that draw allocated.
        RectF rectTower = new RectF(left, top, right, bottom);
        RectF rect = new RectF(vleft, vtop, vright, vbottom);
        corners[key] = rect;
        if (region) {
            mAnchorPath.addOval(rectTower, Path.Direction.CCW);
        }
    }

    /**
     * Description:绘制边框选框
     *
     * @param canvas 画布
     */
    public void show(Canvas canvas, int type, SuperPath superPath, boolean rotatable) {
        // Paints what draw last built and rebuilds nothing, so geometry changes show only after
        // another draw.
        canvas.drawPath(mBorderPath, mBorderPaint);
        canvas.drawPath(mAnchorPath, mAnchorPaint);

        if (type == 200015) {
            // Measures the angle at point 1 between the rays to points 0 and 2, with y negated so
            // that angles count counter-clockwise on screen. The direction of each ray comes from
            // atan2, and their difference is converted to degrees.
            double rad = Math.atan2(superPath.get(1).y - superPath.get(0).y,
                    superPath.get(0).x - superPath.get(1).x);
            double rad3 = Math.atan2(superPath.get(1).y - superPath.get(2).y,
                    superPath.get(2).x - superPath.get(1).x);
            double angle_abc_double = (rad - rad3) * 180 / Math.PI;
            int angle_abc = (int) angle_abc_double;
            // The label is highlighted when the value is within 0.15 of its truncation toward
            // zero, so 45.1 is highlighted and 45.5 is not. Negative results are then shifted up,
            // so -90 becomes 270.
            if (Math.abs(angle_abc_double - angle_abc) < 0.15) {
                mTextPaint.setColor(COLOR_TEXT_HL);
            } else {
                mTextPaint.setColor(COLOR_TEXT);
            }
            if (angle_abc < 0) {
                angle_abc += 360;
            }
            // The label is drawn 20 scaled units below the vertex at point 1.
            canvas.drawText(String.valueOf(angle_abc) + "°", superPath.get(1).x, superPath.get(1).y + WkbCore.INSTANCE.applyDimension(20), mTextPaint);
        }

        if (type == 200020) {
            double rad = Math.atan2(superPath.get(1).y - superPath.get(0).y,
                    superPath.get(0).x - superPath.get(1).x);
            double rad3 = Math.atan2(superPath.get(1).y - superPath.get(2).y,
                    superPath.get(2).x - superPath.get(1).x);
            double angle_abc_double = (rad - rad3) * 180 / Math.PI;
            int angle_abc = (int) angle_abc_double;
            if (Math.abs(angle_abc_double - angle_abc) < 0.15) {
                mTextPaint.setColor(COLOR_TEXT_HL);
            } else {
                mTextPaint.setColor(COLOR_TEXT);
            }
            if (angle_abc < 0) {
                angle_abc += 360;
            }
            // Type 200020 folds the result into 0-180, so a reflex 270 is shown as 90.
            if (angle_abc > 180) {
                angle_abc = 360 - angle_abc;
            }
            canvas.drawText(String.valueOf(angle_abc) + "°", superPath.get(1).x, superPath.get(1).y + WkbCore.INSTANCE.applyDimension(20), mTextPaint);
        }

        // 可旋转的图形才绘制旋转控制点
        if (rotatable) {
            // The bitmap is decoded on first use or after destroy recycled it. The half sizes use
            // integer division, so a height of 25 gives 12.
            if (arrow == null || arrow.isRecycled()) {
                arrow = BitmapFactory.decodeResource(WkbCore.INSTANCE.getResources(),
                        R.drawable.biarrow);
                arrowHeightR = arrow.getHeight() / 2;
                arrowWidthR = arrow.getWidth() / 2;
            }

            // Drawn only when draw filled slot 4. The bitmap is centred horizontally on the handle
            // point, with its bottom edge on that point.
            if (corners != null && corners.length >= 5 && corners[4] != null) {
                float x = corners[4].left + AnchorVR - arrowWidthR;
                float y = corners[4].top + AnchorVR - (arrowHeightR * 2);
                canvas.drawBitmap(arrow, x, y, mAnchorPaint);
            }
        }
    }

    /**
     * Destroy:清空选框的路径并回收箭头图片
     */
    public void destroy() {
        // With both paths emptied, show paints no frame until draw runs again.
        mBorderPath.reset();
        mAnchorPath.reset();
        if (arrow != null) {
            arrow.recycle();
            arrow = null;
        }
    }

    /**
     * Description:获取控制点数组
     */
    public RectF[] getCorners() {
        // Returns the live array, not a copy. draw replaces it except in the 202003 case when the
        // path lacks four points.
        return corners;
    }

    /**
     * 触摸按下时调用，记录下被点击图形的方形边界框
     */
    public void touchDown(RectF rectF) {
        // NaN marks "no reading yet", so the first rotating() call after a press turns nothing.
        lastRotation = Float.NaN;
        // Copied so the pivot stays fixed even if the caller's rect changes during the drag.
        lastRectF = new RectF(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    /**
     * 旋转矩阵计算
     * @param x virtual x
     * @param y virtual y
     */
    public Matrix rotating(float x, float y) {
        // Returns only the change since the previous call, so the total turn is the sum of the
        // returned rotations. Readings of 10, 25 and 40 give rotations of 0, 15 and 15.
        float pivotX = lastRectF.centerX(); // 选框的中心点作为旋转支点
        float pivotY = lastRectF.centerY();
        float r = AxisUtils.rotation(pivotX, pivotY, x, y); // 计算旋转角度
        float rate = 0;
        if (Float.isNaN(lastRotation)) {
            rate = 0;
        } else {
            rate = r - lastRotation; // 计算起点与当前触摸点的转角差
        }
        lastRotation = r;

        Matrix matrix = new Matrix();
        matrix.postRotate(rate, lastRectF.centerX(), lastRectF.centerY());
        return matrix;
    }
}
