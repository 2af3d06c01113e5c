package com.luojilab.component.basiclib.utils.util;

import android.content.Intent;

import com.luojilab.component.basiclib.baseUI.BaseApplication;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Starts the intent from the application context, so it runs in a new task if none is set.
     */
    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }
}
