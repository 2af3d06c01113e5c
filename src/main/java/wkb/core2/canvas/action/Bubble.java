/*
 * Draws a speech-bubble shape: an ellipse fitted to the box between the press point and the
 * pointer, with a tail running out to the pointer. moveTo stores the press point. Each lineTo
 * rebuilds the outline points in superPath from scratch, and drawPath turns those points into a
 * polyline path and refreshes the dirty rectangle. Saving, loading, copying and redrawing all read
 * the points in superPath. params carries colour, width and fill style, which are synced into
 * superPath on save and read back from it on load.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONObject;

public class Bubble extends BaseShape {

    private float startTouchX;
    private float startTouchY;

    /**
     * Takes the configured fill flag, colour and width for this shape type; the style is FILL
     * unless the config says not to fill, and setPaint then applies them.
     */
    public Bubble() {
        actionType = 200008;
        superPath.setActionType(actionType);
        boolean fill = config.getShapeFill(actionType);
        Paint.Style style = Paint.Style.FILL;
        if (!fill) {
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
        // Only the press point is kept here; no outline exists until the first lineTo.
        startTouchX = x;
        startTouchY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // These defaults cover drags with zero horizontal or vertical movement, which match none
        // of the four quadrant branches and keep lineDirect at 0.
        float startX = startTouchX;
        float startY = startTouchY;
        float endX = x;
        float endY = y;
        // quadrant of the drag direction, selects where the tail leaves the ellipse
        int lineDirect = 0;
        if ((x - startTouchX) > 0 && (y - startTouchY) > 0) {
            startX = startTouchX;
            startY = startTouchY;
            endX = x;
            endY = y;
            lineDirect = 0;
        }
        if ((x - startTouchX) < 0 && (y - startTouchY) > 0) {
            startX = x;
            startY = startTouchY;
            endX = startTouchX;
            endY = y;
            lineDirect = 1;
        }
        if ((x - startTouchX) < 0 && (y - startTouchY) < 0) {
            startX = x;
            startY = y;
            endX = startTouchX;
            endY = startTouchY;
            lineDirect = 2;
        }
        if ((x - startTouchX) > 0 && (y - startTouchY) < 0) {
            startX = startTouchX;
            startY = y;
            endX = x;
            endY = startTouchY;
            lineDirect = 3;
        }
        // For a diagonal drag the branches put the top-left corner in startX/startY and the
        // bottom-right in endX/endY, so both radii are positive. Example: press (100,100), pointer
        // (300,200) gives quadrant 0, centre (200,150), radiusX 100, radiusY 50 and a first point
        // at (300,150).
        RectF rectF = new RectF(startX, startY, endX, endY);
        float radiusX = (endX - startX) / 2;
        float radiusY = (endY - startY) / 2;
        float a = 0, da = 0.1f;
        float appositionX = rectF.centerX();
        float appositionY = rectF.centerY();
        // The outline is rebuilt on every move, so earlier points are dropped.
        superPath.clear();
        superPath.add(new PointF(appositionX + radiusX, appositionY));
        // Samples the ellipse every 0.1 radian. Because y grows downward, the angle turns
        // clockwise on screen, so the window q·π/2+0.6 to +0.9 faces the corner where the pointer
        // sits. In the example the point (300,200) is inserted between the samples near 0.6 and
        // 0.9 rad.
        for (; a < Math.PI * 2; a += da) {
            // skip a short arc and route the outline through the touch point to form the tail
            if (a > lineDirect * Math.PI / 2 + 0.6 && a < lineDirect * Math.PI / 2 + 0.9) {
                // Moving a to the end of the window means the next increment leaves it, so the
                // tail is inserted once per outline.
                a = (float) (lineDirect * Math.PI / 2 + 0.9);
                superPath.add(new PointF(x, y));
            }
            superPath.add(new PointF((float) (appositionX + radiusX * Math.cos(a)), (float) (appositionY + radiusY * Math.sin(a))));
        }
        // The polyline ends on its starting point so the outline closes.
        superPath.add(new PointF(appositionX + radiusX, appositionY));
        drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        // drawPath reads the first stored point, so it only runs when points exist.
        if (superPath.size() > 0) {
            drawPath();
        }
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
        // Rebuilds path from the stored points; the matrix is not read here.
        drawPath();
    }

    @Override
    public void pointsTranslate(int pointIndex, float dx, float dy) {

    }

    @Override
    public void restitute(Matrix matrix) {

    }

    @Override
    public boolean isAvailable() {
        return params.isVisible() && superPath.size() >= 2;
    }

    @Override
    public JSONObject toJson(String destFilePathWithoutExt) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        // Colour, width and style live in params while editing and are copied into superPath so
        // its JSON carries them.
        superPath.setPenColor(params.getPenColor());
        superPath.setPenWidth(params.getPenWidth());
        superPath.setPenStyle(params.getPenStyle());
        JSONObject json = superPath.toJson(destFilePathWithoutExt);
        return json;
    }

    @Override
    public void parseJson(JSONObject json, String srcFilePathWithoutExt, String jsonVersion) throws Exception {
        superPath.parseJson(json, srcFilePathWithoutExt, jsonVersion);
        // Mirrors toJson: the style moves from the parsed path back into params before the paint
        // and path are rebuilt.
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // The constructor loads config defaults, which are then replaced by copies of this
        // bubble's points, dirty rectangle and params before repainting.
        Bubble bubble = new Bubble();
        bubble.setSuperPath(superPath.copy());
        bubble.setDirtyRect(new RectF(rectF));
        bubble.params = copyParams();
        bubble.setPaint();
        bubble.drawPath();
        bubble.drawBorder();
        return bubble;
    }

    private void drawPath() {
        path.reset();
        // Joins the stored points in order with straight segments, then recomputes the dirty
        // rectangle.
        PointF p = superPath.get(0);
        path.moveTo(p.x, p.y);
        for (int i = 1; i < superPath.size(); i++) {
            p = superPath.get(i);
            path.lineTo(p.x, p.y);
        }
        setDirtyRect();
    }
}
