/*
 * Returns the StatusBarHostLayout for an activity, reusing the first child of the window's content
 * container when it already is one and otherwise creating a new one; the private constructor keeps
 * the class static-only.
 */
package com.luojilab.component.basiclib.utils.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class StatusBarHost {

    private StatusBarHost() {
    }

    public static StatusBarHostLayout inject(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup contentLayout = (ViewGroup) window.getDecorView()
                .findViewById(Window.ID_ANDROID_CONTENT);
        View contentView;
        if (contentLayout.getChildCount() > 0) {
            contentView = contentLayout.getChildAt(0);
            if (contentView instanceof StatusBarHostLayout) {
                return (StatusBarHostLayout) contentView;
            } else {
                // These branches only construct the layout and add nothing to the view tree, so
                // repeated calls without attaching the result create separate layouts.
                return new StatusBarHostLayout(activity);
            }
        } else {
            return new StatusBarHostLayout(activity);
        }
    }
}
