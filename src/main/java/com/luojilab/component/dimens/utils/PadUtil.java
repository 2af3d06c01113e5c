package com.luojilab.component.dimens.utils;

import android.content.Context;

/**
 * Tells a pad-sized screen from a phone, so screens can pick their landscape (_land) layout.
 */
public class PadUtil {
    private static final int PAD_SMALLEST_WIDTH_DP = 600;

    /**
     * True when the screen's smallest width is at least 600dp.
     */
    public boolean isPxWorld(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP;
    }
}
