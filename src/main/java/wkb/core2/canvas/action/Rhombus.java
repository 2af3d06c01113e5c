/*
 * Draws a diamond inscribed in the box spanned by one drag. moveTo stores the press point, and
 * each lineTo sorts the press point and current touch into box edges. It then writes the four edge
 * midpoints into superPath, and drawPath closes them into the outline and refreshes the dirty
 * rect. toJson and parseJson keep pen colour, width and style in step between params and
 * superPath, and copy rebuilds an independent instance from the same points.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

public class Rhombus extends BaseShape {

    private float startTouchX;
    private float startTouchY;

    /**
     * Fill or stroke, colour and width come from the config defaults for this action type before
     * setPaint builds the paint.
     */
    public Rhombus() {
        actionType = 200019;
        superPath.setActionType(actionType);

        // Paint相关
        boolean fill = config.getShapeFill(actionType);
        Paint.Style style;
        if (fill) {
            style = Paint.Style.FILL;
        } else {
            style = Paint.Style.STROKE;
        }
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(style);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        drawing = true;

        startTouchX = x;
        startTouchY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        float x1 = startTouchX;
        float y1 = startTouchY;
        float x2 = x;
        float y2 = y;

        float disX = x - startTouchX;
        float disY = y - startTouchY;
        // Both axes are sorted so that (x1,y1) is the top-left and (x2,y2) the bottom-right corner
        // of the box, whatever the drag direction.
        if (disX < 0) {
            x1 = x;
            x2 = startTouchX;
        }
        if (disY < 0) {
            y1 = y;
            y2 = startTouchY;
        }

        // Vertices go top, right, bottom, left. For example, start (200,100) and touch (100,160)
        // give x1=100, x2=200, y1=100, y2=160, hence (150,100), (200,130), (150,160), (100,130).
        superPath.clear();
        superPath.add(new PointF((x2 - x1) / 2f + x1, y1));
        superPath.add(new PointF(x2, (y2 - y1) / 2f + y1));
        superPath.add(new PointF((x2 - x1) / 2f + x1, y2));
        superPath.add(new PointF(x1, (y2 - y1) / 2f + y1));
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

    /**
     * Copies the current pen into superPath so the JSON carries it. Returns null when the shape is
     * hidden or has fewer than two points.
     */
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

    @Override
    public void parseJson(JSONObject jsonObject, String basePath, String freezePic) throws Exception {
        superPath.parseJson(jsonObject, basePath, freezePic);
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    /**
     * params is overwritten after the constructor's config defaults, so the copy keeps this
     * diamond's pen. The paint and outline are then rebuilt from the copied points.
     */
    @Override
    public BaseAction copy() {
        Rhombus action = new Rhombus();
        action.setSuperPath(superPath.copy());
        action.setDirtyRect(new RectF(rectF));
        action.params = this.copyParams();
        action.setPaint();

        action.drawPath();
        action.drawBorder();
        return action;
    }

    /**
     * Reads indices 0 to 3, so the four vertices must already be set by lineTo or parseJson.
     */
    private void drawPath() {
        path.reset();

        path.moveTo(superPath.get(0).x, superPath.get(0).y);
        path.lineTo(superPath.get(1).x, superPath.get(1).y);
        path.lineTo(superPath.get(2).x, superPath.get(2).y);
        path.lineTo(superPath.get(3).x, superPath.get(3).y);
        path.close();
        setDirtyRect();
    }
}
