package wkb.core2.canvas.action.tools;

/**
 * Tuning of ink smoothing (InkPoint): the velocity unit's density and how far control points lean
 * towards their neighbours.
 */
public class Common {
    public static float density = 1f;
    public static float smoothingRatio = 0.5f;
}
