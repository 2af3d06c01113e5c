package wkb.core2.util;

import wkb.core2.WkbCore;

/**
 * Unit conversions with the display metrics of the bound board's context, and canvas ratio tests.
 */
public class DisplayUtil {

    /** Largest page zoom of a two-finger gesture. */
    private static final float MAX_SCALE = 5f;

    private static float density() {
        return WkbCore.INSTANCE.getResources().getDisplayMetrics().density;
    }

    public static float dip2px(float dp) {
        return dp * density();
    }

    public static float dip2px(int dp) {
        return dp * density();
    }

    public static float px2dip(float px) {
        return px / density();
    }

    public static float px2sp(float px) {
        return px / WkbCore.INSTANCE.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int distance(float x1, float y1, float x2, float y2) {
        return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public static float getMaxScale() {
        return MAX_SCALE;
    }

    /**
     * True for 4:3 in either orientation, within 0.05.
     */
    public static boolean is4_3(double ratio) {
        return Math.abs(ratio - 4 / 3.0) < 0.05 || Math.abs(ratio - 3 / 4.0) < 0.05;
    }

    public static boolean is4_3(float ratio) {
        return is4_3((double) ratio);
    }

    /**
     * True for 16:9 in either orientation, within 0.05.
     */
    public static boolean is16_9(double ratio) {
        return Math.abs(ratio - 16 / 9.0) < 0.05 || Math.abs(ratio - 9 / 16.0) < 0.05;
    }

    public static boolean is16_9(float ratio) {
        return is16_9((double) ratio);
    }
}
