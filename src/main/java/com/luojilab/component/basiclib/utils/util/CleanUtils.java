/*
 * Empties app storage folders by deleting each child recursively. Each public method reports
 * whether every deletion succeeded.
 */
package com.luojilab.component.basiclib.utils.util;

import android.content.Context;

import com.luojilab.component.basiclib.baseUI.BaseApplication;

import java.io.File;

/**
 * Deletes the contents of the app's cache, files and shared_prefs folders; the folders stay.
 */
public final class CleanUtils {

    private CleanUtils() {
    }

    public static boolean cleanExternalCache() {
        // getExternalCacheDir gives null when external storage is not available, and that case
        // counts as success.
        return deleteFilesInDir(context().getExternalCacheDir());
    }

    public static boolean cleanInternalCache() {
        return deleteFilesInDir(context().getCacheDir());
    }

    public static boolean cleanInternalFiles() {
        return deleteFilesInDir(context().getFilesDir());
    }

    public static boolean cleanInternalSp() {
        return deleteFilesInDir(new File(context().getApplicationInfo().dataDir, "shared_prefs"));
    }

    private static Context context() {
        return BaseApplication.getAppContext();
    }

    private static boolean deleteFilesInDir(File dir) {
        // A missing folder counts as already clean.
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error or for a non-directory, and that is also treated
        // as success.
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File file : files) {
            // The &= keeps the loop going after a failure, so the remaining files are still tried,
            // but the result becomes false.
            ok &= delete(file);
        }
        return ok;
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            // File.delete fails on a non-empty folder, so the folder is emptied first. The inner
            // result is ignored, and any child left behind makes the folder's own delete return
            // false.
            deleteFilesInDir(file);
        }
        return file.delete();
    }
}
