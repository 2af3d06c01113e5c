package wkb.core2.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Current time as yyyy-MM-dd HH:mm:ss. */
    public static String getCurTimeStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** Current time as yyyyMMddHHmmss, fit for folder names. */
    public static String getCurTimeStr2() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    /**
     * "#AARRGGBB", which Color.parseColor reads back.
     */
    public static String valueOfColor(int color) {
        return String.format("#%08X", color);
    }
}
