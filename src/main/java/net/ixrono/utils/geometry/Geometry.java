/*
 * Tests whether a polyline, given either as ordered points or as ready-made segments, crosses the
 * outline of an axis-aligned rectangle. Both public overloads build the rectangle's four edges.
 * Each trace segment is then paired with each edge and passed to one private segment test, and the
 * first hit returns true.
 */
package net.ixrono.utils.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

public class Geometry {


    public static boolean intersectionOf(PointF[] trace, RectF eraser) {
        Line eraserLine1 = new Line(new PointF(eraser.left, eraser.top), new PointF(eraser.right, eraser.top));
        Line eraserLine2 = new Line(new PointF(eraser.right, eraser.top), new PointF(eraser.right, eraser.bottom));
        Line eraserLine3 = new Line(new PointF(eraser.right, eraser.bottom), new PointF(eraser.left, eraser.bottom));
        Line eraserLine4 = new Line(new PointF(eraser.left, eraser.bottom), new PointF(eraser.left, eraser.top));
        Line[] eraserLines = {eraserLine1, eraserLine2, eraserLine3, eraserLine4};

        // Walks consecutive point pairs, so n points give n-1 segments. With fewer than two points
        // the loop never runs and the result is false.
        for (int i = 0; i <= trace.length - 2; i ++) {
            Line traceLine = new Line(trace[i], trace[i + 1]);
            for (Line eraserLine : eraserLines) {
                if (getLineIntersection(traceLine, eraserLine)) {
                    return true;
                }
            }
        }
        return  false;
    }

    /**
     * Runs the same edge test as the point-array version, but each element is already a segment,
     * so no pairs are formed.
     */
    public static boolean intersectionOf(Line[] traceLines, RectF eraser) {
        Line eraserLine1 = new Line(new PointF(eraser.left, eraser.top), new PointF(eraser.right, eraser.top));
        Line eraserLine2 = new Line(new PointF(eraser.right, eraser.top), new PointF(eraser.right, eraser.bottom));
        Line eraserLine3 = new Line(new PointF(eraser.right, eraser.bottom), new PointF(eraser.left, eraser.bottom));
        Line eraserLine4 = new Line(new PointF(eraser.left, eraser.bottom), new PointF(eraser.left, eraser.top));
        Line[] eraserLines = {eraserLine1, eraserLine2, eraserLine3, eraserLine4};


        for (int i = 0; i < traceLines.length; i++) {
            Line traceLine = traceLines[i];
            for (Line eraserLine : eraserLines) {
                if (getLineIntersection(traceLine, eraserLine)) {
                    return true;
                }
            }
        }
        return  false;
    }


    /**
     * Solves p0 + t*(p1-p0) = p2 + s*(p3-p2), where t runs along l1 and s along l2. The segments
     * meet when both lie in [0,1], ends included. Example: (0,0)-(2,0) against (1,-1)-(1,1) gives
     * denominator 4, s = 0.5 and t = 0.5, meeting at (1,0). For parallel or collinear segments the
     * denominator is 0, so s and t turn infinite or NaN, every comparison fails, and the result is
     * false.
     */
    private static boolean getLineIntersection(Line l1, Line l2) {

        float p0_x = l1.p1.x;
        float p0_y = l1.p1.y;
        float p1_x = l1.p2.x;
        float p1_y = l1.p2.y;
        float p2_x = l2.p1.x;
        float p2_y = l2.p1.y;
        float p3_x = l2.p2.x;
        float p3_y = l2.p2.y;

        float s1_x = p1_x - p0_x;
        float s1_y = p1_y - p0_y;
        float s2_x = p3_x - p2_x;
        float s2_y = p3_y - p2_y;

        float s = (-s1_y * (p0_x - p2_x) + s1_x * (p0_y - p2_y)) / (-s2_x * s1_y + s1_x * s2_y);
        float t = (s2_x * (p0_y - p2_y) - s2_y * (p0_x - p2_x)) / (-s2_x * s1_y + s1_x * s2_y);

        if (s >= 0 && s <= 1 && t >= 0 && t <= 1) {
            return  true;
        }
        return false;
    }
}
