/*
 * Static helpers that overwrite a view's layout width and height, reapply the params and return
 * the same view for chaining.
 */
package net.sytavex.qa.utils;

import android.view.View;
import android.view.ViewGroup;

import com.luojilab.component.basiclib.utils.util.ScreenUtils;

public class ViewUtils {

    /**
     * Makes the view a square sized to one of divide equal slots across the screen width, after
     * removing both margins and 2 extra pixels. The division is integer division done before the
     * float cast: a 1080 px screen with margins 20 and 20 and divide 4 gives (1080 - 42) / 4 =
     * 259. A divide of 0 throws ArithmeticException, and the view must already have layout params.
     */
    public static View resizeViewByDivide(View view,int leftmargin,int rightmargin,int divide){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        float newWidth = (ScreenUtils.getScreenWidth() - (leftmargin + rightmargin + 2)) / divide;
        layoutParams.width = (int)newWidth;
        layoutParams.height = (int)newWidth;
        view.setLayoutParams(layoutParams);
        return view;
    }

    public static View resizeViewByDivide(View view,int width,int height){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        return view;
    }

}
