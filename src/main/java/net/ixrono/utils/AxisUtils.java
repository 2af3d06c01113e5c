package net.ixrono.utils;

/**
 * Plane geometry of two touch points.
 */
public class AxisUtils {

    /**
     * Distance between the two points, truncated to whole pixels.
     */
    public static int distance(float x1, float y1, float x2, float y2) {
        return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Direction in degrees (-180..180) of the vector from (x2,y2) to (x1,y1), clockwise from the
     * x axis as on the screen.
     */
    public static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }
}
