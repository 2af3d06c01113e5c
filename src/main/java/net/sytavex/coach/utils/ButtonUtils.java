package net.sytavex.coach.utils;

/**
 * Guards a button against a quick second tap.
 */
public class ButtonUtils {

    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * True when the previous tap was less than MIN_INTERVAL ms ago; the tap is then to be ignored.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
