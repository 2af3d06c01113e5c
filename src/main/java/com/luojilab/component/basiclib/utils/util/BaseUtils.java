/*
 * Classifies an IMedia as a picture by matching its type code against three fixed strings; the two
 * checks differ only in the third code.
 */
package com.luojilab.component.basiclib.utils.util;

import com.bilibili.basicbean.file.IMedia;

public class BaseUtils {
    public static boolean isPic(IMedia media) {
        return media.getType().equals("01") || media.getType().equals("04") || media.getType().equals("10");
    }

    public static boolean orzIsPic(IMedia media) {
        return media.getType().equals("01") || media.getType().equals("04") || media.getType().equals("30");
    }
}
