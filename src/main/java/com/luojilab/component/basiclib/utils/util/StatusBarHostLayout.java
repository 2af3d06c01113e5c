package com.luojilab.component.basiclib.utils.util;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Root layout that StatusBarHost puts at the top of an activity's content.
 */
public class StatusBarHostLayout extends FrameLayout {

    public StatusBarHostLayout(Activity activity) {
        super(activity);
    }
}
