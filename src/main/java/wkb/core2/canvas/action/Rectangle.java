/*
 * Draws an axis-aligned rectangle from a drag. moveTo records the press point, and each lineTo
 * replaces superPath with four normalized corners and rebuilds the inherited closed path through
 * drawPath. Those corners are what gets saved and reloaded. Fill or stroke comes from config and
 * is carried through the JSON.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

/**
 * 矩形
 */
public class Rectangle extends BaseShape {

    /**
     * The press point is kept outside superPath, which lineTo clears and refills on each move.
     */
    private float startTouchX, startTouchY;

    public Rectangle() {
        actionType = 200004;
        superPath.setActionType(actionType);
        Paint.Style paintStyle;
        if (config.getShapeFill(actionType)) {
            paintStyle = Paint.Style.FILL;
        } else {
            paintStyle = Paint.Style.STROKE;
        }
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(paintStyle);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        // No point is added here, so a tap without movement leaves superPath empty and isAvailable
        // false.
        drawing = true;
        startTouchX = x;
        startTouchY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        //按左上、右上、右下、左下的顺序重建四个顶点
        float left, top, right, bottom, offsetX, offsetY;
        left = startTouchX;
        top = startTouchY;
        right = x;
        bottom = y;
        offsetX = x - startTouchX;
        offsetY = y - startTouchY;
        // Example: press at (100,100) and drag to (40,160); offsetX -60 swaps x to left 40 and
        // right 100, offsetY 60 keeps top 100 and bottom 160.
        if (offsetX < 0) {
            left = x;
            right = startTouchX;
        }
        if (offsetY < 0) {
            top = y;
            bottom = startTouchY;
        }

        // Clearing first keeps superPath at exactly four points, the indices drawPath reads.
        superPath.clear();
        superPath.add(new PointF(left, top));
        superPath.add(new PointF(right, top));
        superPath.add(new PointF(right, bottom));
        superPath.add(new PointF(left, bottom));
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
    public void pointsTranslate(int index, float dx, float dy) {
    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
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
        JSONObject jsonObject = superPath.toJson(dir);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject pathObject, String dir, String version) throws Exception {
        superPath.parseJson(pathObject, dir, version);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        // setPaint runs after the loaded pen values are set and before drawPath, the same order
        // copy uses.
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        Rectangle newAction = new Rectangle();
        //复制数据
        newAction.setSuperPath(superPath.copy());
        newAction.setDirtyRect(new RectF(rectF));
        newAction.params = copyParams();
        newAction.setPaint();
        newAction.drawPath();
        newAction.drawBorder();
        return newAction;
    }

    private void drawPath() {
        path.reset();
        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        path.lineTo(superPath.get(1).x, superPath.get(1).y);
        path.lineTo(superPath.get(2).x, superPath.get(2).y);
        path.lineTo(superPath.get(3).x, superPath.get(3).y);
        // close() adds the fourth edge back to the first corner.
        path.close();
        setDirtyRect();
    }
}
