/*
 * Reads display size and density through the app's WindowManager and the system Resources.
 */
package com.luojilab.component.basiclib.utils.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import com.luojilab.component.basiclib.baseUI.BaseApplication;

/**
 * Size of the whole screen in pixels, system bars included.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return getRealSize().x;
    }

    public static int getScreenHeight() {
        return getRealSize().y;
    }

    /**
     * The density is taken from the system Resources, which need no application context.
     */
    public static int getScreenDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    private static Point getRealSize() {
        WindowManager wm = (WindowManager) BaseApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize counts areas covered by system decorations, which getSize would leave out.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
