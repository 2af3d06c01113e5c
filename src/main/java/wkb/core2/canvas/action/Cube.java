/*
 * Turns one drag into a cube outline. The drag box becomes the front face, and a back face of the
 * same size is offset right by half the front width and up by a quarter of it. drawPath strokes
 * the nine visible edges solid, and the three hidden edges meeting at the back lower-left corner
 * with a faded dash, storing both in multiPath; it also traces path through all eight points.
 * setPaint creates the paints and the two Path objects, so it has to run before drawPath, and
 * parseJson and copy both keep that order.
 */
package wkb.core2.canvas.action;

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

import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.canvas.action.tools.MultiPath;

public class Cube extends BaseShape {

    private Paint solidPaint, dottedPaint;
    private Path solidPath, dottedPath;
    private float startTouchX, startTouchY;
    private int dottedPaintAlpha = 100;

    public Cube() {
        actionType = 200017;
        superPath.setActionType(actionType);
        multiPath = new ArrayList<MultiPath>();
        params.setPenColor(config.getPenColor(actionType));
        params.setPenWidth(config.getPenWidth(actionType));
        params.setPenStyle(Paint.Style.STROKE);
        setPaint();
    }

    @Override
    public void moveTo(float x, float y) {
        this.drawing = true;
        startTouchX = x;
        startTouchY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // Normalizes the drag so that l ≤ r and t ≤ b, whichever direction it went.
        float l = startTouchX, t = startTouchY, r = x, b = y;
        float disX = x - startTouchX, disY = y - startTouchY;
        if (disX < 0) {
            l = x;
            r = startTouchX;
        }
        if (disY < 0) {
            t = y;
            b = startTouchY;
        }

        superPath.clear();
        // Front face corners go in as indices 0 to 3, clockwise from top-left.
        superPath.add(new PointF(l, t));
        superPath.add(new PointF(r, t));
        superPath.add(new PointF(r, b));
        superPath.add(new PointF(l, b));

        // back face, shifted right and up from the front face
        float defaultWidth = (r - l) / 2;
        // Back face corners follow as indices 4 to 7 in the same order. Example: a front face
        // spanning 100 to 200 on both axes gives an offset of 50, so the back face spans x 150 to
        // 250 and y 75 to 175.
        superPath.add(new PointF(l + defaultWidth, t - defaultWidth / 2));
        superPath.add(new PointF(r + defaultWidth, t - defaultWidth / 2));
        superPath.add(new PointF(r + defaultWidth, b - defaultWidth / 2));
        superPath.add(new PointF(l + defaultWidth, b - defaultWidth / 2));

        this.drawPath();
    }

    @Override
    public void lineEnd(float x, float y) {
        this.drawing = false;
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
        if (isAvailable()) {
            // params holds the live pen settings, so they are pushed into superPath before it
            // serializes; the method returns null when isAvailable fails.
            superPath.setPenColor(params.getPenColor());
            superPath.setPenWidth(params.getPenWidth());
            superPath.setPenStyle(params.getPenStyle());
            JSONObject jsonObject = superPath.toJson(dir);
            return jsonObject;
        }
        return null;
    }

    @Override
    public void parseJson(JSONObject pathObject, String dir, String version) throws Exception {
        superPath.parseJson(pathObject, dir, version);

        // Restored pen settings go back into params before setPaint rebuilds the paints and paths
        // that drawPath needs.
        params.setPenColor(superPath.getPenColor());
        params.setPenWidth(superPath.getPenWidth());
        params.setPenStyle(superPath.getPenStyle());
        setPaint();
        drawPath();
    }

    @Override
    public BaseAction copy() {
        // Starts from config defaults, then copies superPath, rect and params. setPaint reruns so
        // the paints match the copied params before drawPath and drawBorder.
        Cube baseAction = new Cube();
        baseAction.setSuperPath(superPath.copy());
        baseAction.setDirtyRect(new RectF(rectF));
        baseAction.params = copyParams();
        baseAction.setPaint();
        baseAction.drawPath();
        baseAction.drawBorder();
        return baseAction;
    }

    /**
     * Reads indices 0 to 7 in the layout built by lineTo.
     */
    private void drawPath() {
        List<MultiPath> mp = new ArrayList<MultiPath>();
        solidPath.reset();
        // One continuous stroke covers the top face (0,1,5,4), then the front's left and bottom
        // edges and the right face's bottom and back edges (0,3,2,6,5).
        solidPath.moveTo(superPath.get(0).x, superPath.get(0).y);
        solidPath.lineTo(superPath.get(1).x, superPath.get(1).y);
        solidPath.lineTo(superPath.get(5).x, superPath.get(5).y);
        solidPath.lineTo(superPath.get(4).x, superPath.get(4).y);
        solidPath.lineTo(superPath.get(0).x, superPath.get(0).y);
        solidPath.lineTo(superPath.get(3).x, superPath.get(3).y);
        solidPath.lineTo(superPath.get(2).x, superPath.get(2).y);
        solidPath.lineTo(superPath.get(6).x, superPath.get(6).y);
        solidPath.lineTo(superPath.get(5).x, superPath.get(5).y);

        // A separate contour adds the front-right edge, which the run above skips.
        solidPath.moveTo(superPath.get(1).x, superPath.get(1).y);
        solidPath.lineTo(superPath.get(2).x, superPath.get(2).y);
        mp.add(new MultiPath(solidPath, solidPaint));

        dottedPath.reset();
        // hidden edges meeting at the back corner
        dottedPath.moveTo(superPath.get(7).x, superPath.get(7).y);
        // These lines join corner 7 to the back top-left (4), the front bottom-left (3) and the
        // back bottom-right (6).
        dottedPath.lineTo(superPath.get(4).x, superPath.get(4).y);

        dottedPath.moveTo(superPath.get(7).x, superPath.get(7).y);
        dottedPath.lineTo(superPath.get(3).x, superPath.get(3).y);

        dottedPath.moveTo(superPath.get(7).x, superPath.get(7).y);
        dottedPath.lineTo(superPath.get(6).x, superPath.get(6).y);

        mp.add(new MultiPath(dottedPath, dottedPaint));

        // path is one polyline through all eight points in index order, not along the cube's
        // edges.
        path.reset();
        for(int i = 0 ; i < superPath.size(); i++) {
            if (i == 0) {
                path.moveTo(superPath.get(i).x, superPath.get(i).y);
            }
            path.lineTo(superPath.get(i).x, superPath.get(i).y);
        }

        multiPath = mp;
        setDirtyRect();
    }

    /**
     * Replaces the colour's alpha with dottedPaintAlpha and keeps its RGB. For example, opaque
     * pure blue 0xFF0000FF becomes argb(100, 0, 0, 255).
     */
    private int fade(int c) {
        int r = (c & 0xff0000) >> 16;
        int g = (c & 0xff00) >> 8;
        int b = c & 0xff;
        return Color.argb(dottedPaintAlpha, r, g, b);
    }

    @Override
    protected void setPaint() {
        float width = params.getPenWidth();
        solidPaint = new Paint();
        solidPaint.setColor(params.getPenColor());
        solidPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width));
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setStrokeJoin(Paint.Join.ROUND);
        solidPaint.setStrokeCap(Paint.Cap.ROUND);
        solidPaint.setAntiAlias(true);
        solidPaint.setDither(true);
        // The solid stroke is forced fully opaque, whatever alpha the pen colour carried.
        solidPaint.setAlpha(255);
        solidPath = new Path();

        dottedPaint = new Paint();
        dottedPaint.setColor(fade(params.getPenColor()));
        dottedPaint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(width));
        dottedPaint.setStyle(Paint.Style.STROKE);
        dottedPaint.setStrokeJoin(Paint.Join.ROUND);
        dottedPaint.setStrokeCap(Paint.Cap.ROUND);
        dottedPaint.setAntiAlias(true);
        dottedPaint.setDither(true);
        // Dash and gap are both width + 5. Both the dashed and the solid stroke widths go
        // through applyDimension.
        PathEffect effects = new DashPathEffect(new float[]{width + 5, width + 5, width + 5, 5 + width}, 1);
        dottedPaint.setPathEffect(effects);
        dottedPath = new Path();
    }
}
