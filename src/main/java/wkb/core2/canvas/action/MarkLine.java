/*
 * Draws a freehand highlight stroke. Each touch point is appended to superPath, and drawPath
 * extends path with quadratic segments through the midpoints between points, using index to
 * remember how far it has already drawn. The paint is semi-transparent with a DARKEN blend, and
 * its width is scaled by the canvas matrix. When the configured timeout is positive, ending the
 * stroke marks it temporary and sets up a listener whose onAutoStop deletes this action from the
 * page it was drawn on. Pen settings are copied into superPath before writing JSON and back into
 * params after reading it.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.canvas.CanvasUtils;
import wkb.core2.export.Constants;
import wkb.core2.listener.OnDrawingListener;

/**
 * 标记线
 */
public class MarkLine extends BaseLine {

    /**
     * Position in superPath of the last point already added to path; zero makes drawPath rebuild
     * the curve from the first point.
     */
    private int index;

    /**
     * Delay handed to the auto-delete listener; zero or less keeps the stroke.
     */
    private int hideTimeout;

    /**
     * 构造函数
     */
    public MarkLine() {
        this.actionType = 100005;
        superPath.setActionType(actionType);

        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(Paint.Style.STROKE);

        setPaint();

        // The configured key is looked up in Constants.tempActionTimeout; a key with no entry
        // gives null, which becomes 0 and turns auto-deletion off.
        Integer hide = Constants.tempActionTimeout.get(config.getTempActionTiomeout(actionType));
        if (hide == null) {
            hide = 0;
        }
        hideTimeout = hide;
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;
        superPath.add(new PointF(x, y));
        drawPath();
    }

    @Override
    public void lineTo(float x, float y) {
        superPath.add(new PointF(x, y));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        superPath.add(new PointF(x, y));

        drawPath();
        drawing = false;

        if (hideTimeout > 0) { //超时后自动销毁
            params.setTemp(true);

            // The page index is read now and captured in the listener, so the later delete targets
            // this page rather than whatever page is current when onAutoStop runs.
            final int pageIndex = CanvasUtils.getInstance().pageIndex();
            final OnDrawingListener onDrawingListener = new OnDrawingListener(hideTimeout) {
                @Override
                public void onAutoStop() {
                    CanvasUtils.getInstance().deleteAction(pageIndex, MarkLine.this.actionId);
                }
            };
            onDrawingListener.onTouchUp();
        }
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // Setting index to zero makes drawPath rebuild the whole curve from superPath; the matrix
        // argument itself is not read here.
        index = 0;
        drawPath();
    }

    @Override
    public void pointsTranslate(int vertex, float x, float y) {

    }

    @Override
    public void restitute(Matrix matrix) {

    }

    @Override
    public boolean isAvailable() {
        // At least two points are needed for one segment, and a hidden stroke also counts as
        // unavailable, which makes toJson return null.
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String dirPath) throws Exception {
        if (!isAvailable()) {
            return null;
        }

        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());

        JSONObject jObject = superPath.toJson(dirPath);

        return jObject;
    }

    @Override
    public void parseJson(JSONObject jObject, String dirPath, String version) throws Exception {
        superPath.parseJson(jObject, dirPath, version);

        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());

        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // The new MarkLine starts with config pen settings and its own timeout, and its index is
        // zero, so after the copied superPath and params replace those settings, drawPath builds
        // the full curve.
        MarkLine action = new MarkLine();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));

        action.params = copyParams();
        action.setPaint();
        action.drawPath();
        action.drawBorder();

        return action;
    }

    /**
     * 绘制线条
     */
    private void drawPath() {
        // Index zero restarts the path at the first point; otherwise segments are only appended
        // after the point at index. superPath must hold at least one point.
        if (index == 0) {
            //从头重建路径
            path.reset();
            path.moveTo(superPath.get(0).x, superPath.get(0).y);
        }

        PointF p = superPath.get(index);
        float ox = p.x;
        float oy = p.y;

        for (int i = (index + 1); i < superPath.size(); i++) {
            p = superPath.get(i);
            // The previous point is the control point and the midpoint to the next point is the
            // end point; e.g. points (0,0), (10,0), (10,10) give quadTo(0,0,5,0) and then
            // quadTo(10,0,10,5).
            path.quadTo(ox, oy, (p.x + ox) / 2f, (p.y + oy) / 2f);
            ox = p.x;
            oy = p.y;
            // index ends at size minus one, so the next call continues from the last point without
            // redrawing earlier segments.
            index++;
        }

        setDirtyRect();
    }

    /**
     * 配置画笔参数
     */
    @Override
    protected void setPaint() {
        paint.setStyle(params.getPenStyle());
        paint.setColor(params.getPenColor());

        float width = params.getPenWidth();
        // The width is raised to the power 1.5 before density conversion; e.g. a pen width of 4
        // becomes sqrt(4) * 4 = 8.
        width = (float) Math.sqrt(width) * width;

        width = WkbCore.INSTANCE.applyDimension(width);
        paint.setStrokeWidth(width);

        paint.setStrokeJoin(Paint.Join.MITER); //结合处为锐角
        paint.setStrokeCap(Paint.Cap.BUTT); //线头处为平直无延伸
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Called after setColor, so it replaces the colour's own alpha with 100 out of 255.
        paint.setAlpha(100);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

        Matrix matrix = CanvasUtils.getInstance().getMatrix();
        float[] f = new float[9];
        matrix.getValues(f);

        // The stroke width is multiplied by the canvas matrix's horizontal scale; e.g. a scale of
        // 2 doubles it.
        float scaleX = f[Matrix.MSCALE_X];
        float penWidth = paint.getStrokeWidth();
        penWidth = penWidth * scaleX;
        paint.setStrokeWidth(penWidth);
    }

    /**
     * 配置画笔参数
     *
     * @param matrix 矩阵
     */
    public void setPaint(Matrix matrix) {
        // This multiplies the current stroke width again, so calling it after setPaint stacks this
        // scale on top of the one already taken from the canvas matrix; a null matrix leaves the
        // paint as it is.
        if (matrix == null) {
            return;
        }

        float[] f = new float[9];
        matrix.getValues(f);

        float scaleX = f[Matrix.MSCALE_X];
        float penWidth = paint.getStrokeWidth();
        penWidth = penWidth * scaleX;
        paint.setStrokeWidth(penWidth);
    }
}
