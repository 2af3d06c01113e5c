package com.luojilab.component.basiclib.utils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers working on pattern strings. Date strings from the server are
 * "yyyy-MM-dd HH:mm:ss" (dateFormatYMDHMS).
 */
public final class TimeUtil {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYM = "yyyy-MM";
    public static final String dateFormatHM = "HH:mm";
    public static final String dateFormatMDHM = "MM-dd HH:mm";
    public static final String dateFormatM_D = "MM-dd";
    public static final String dateFormatYMDofChinese = "yyyy年MM月dd日";
    public static final String dateFormatYMofChinese = "yyyy年MM月";

    private TimeUtil() {
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string; null when it does not parse.
     */
    public static Date toDate(String date) {
        return parse(date, dateFormatYMDHMS);
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string; null when it does not parse.
     */
    public static String getStringByFormat(String date, String format) {
        Date d = toDate(date);
        return d == null ? null : new SimpleDateFormat(format, Locale.getDefault()).format(d);
    }

    public static String getStringByFormat(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Millis of the date read with the given pattern; 0 when it does not parse.
     */
    public static long getDatelongMills(String format, String date) {
        Date d = parse(date, format);
        return d == null ? 0 : d.getTime();
    }

    /**
     * Millis as "mm:ss" (minutes may pass 59).
     */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isToday(String date) {
        return isSame(date, Calendar.DAY_OF_YEAR);
    }

    public static boolean isThisYear(String date) {
        return isSame(date, Calendar.YEAR);
    }

    private static boolean isSame(String date, int field) {
        Date d = toDate(date);
        if (d == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(d);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(field) == then.get(field);
    }

    private static Date parse(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
