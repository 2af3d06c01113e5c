/*
 * Sizes a view as a square so that divide of them fit across the screen width minus both margins
 * and 2 pixels; for example, width 1080 with margins 20 and 20 and divide 4 gives (1080 - 42) / 4,
 * stored as 259.
 */
package net.sytavex.homework.utils;

import android.view.View;
import android.view.ViewGroup;

import com.luojilab.component.basiclib.utils.util.ScreenUtils;

public class ViewUtils {

    public static View resizeViewByDivide(View view, int marginLeft, int marginRight, int divide) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        float diameter = (ScreenUtils.getScreenWidth() -
                (marginLeft + marginRight + 2)) /
                divide;
        params.width = (int) diameter;
        params.height = (int) diameter;
        view.setLayoutParams(params);
        return view;

    }
}
