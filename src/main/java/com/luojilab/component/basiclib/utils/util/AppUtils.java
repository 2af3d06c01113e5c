/*
 * Reads the running app's versionCode from the package manager through the application context.
 */
package com.luojilab.component.basiclib.utils.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.luojilab.component.basiclib.baseUI.BaseApplication;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The installed versionCode of this app, -1 if the package cannot be read.
     */
    public static int getAppVersionCode() {
        Context context = BaseApplication.getAppContext();
        try {
            // Flags 0 asks for no extra package details, since only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
