package com.luojilab.component.basiclib.utils.util;

import java.util.Locale;

public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * A byte count given as text, shown as B, KB, MB or GB with two decimals, e.g. "1.50MB".
     */
    public static String renderFileSize(String bytes) {
        double size = Double.parseDouble(bytes);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", size, units[unit]);
    }
}
