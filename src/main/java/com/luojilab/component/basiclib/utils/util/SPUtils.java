/*
 * Wraps one private SharedPreferences file per instance, with string, int and boolean put and get
 * methods. Each getInstance call builds a new wrapper. The system hands back the same
 * SharedPreferences object for the same name, so wrappers of one name see each other's writes.
 */
package com.luojilab.component.basiclib.utils.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.luojilab.component.basiclib.baseUI.BaseApplication;

/**
 * SharedPreferences helper. getInstance() uses the default file "spUtils", getInstance(name) the
 * named file. Writes are applied at once to the in-memory copy.
 */
public final class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = BaseApplication.getAppContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("");
    }

    public static SPUtils getInstance(String spName) {
        // A null or empty name falls back to the default file, so getInstance() and
        // getInstance("") share it.
        if (TextUtils.isEmpty(spName)) {
            spName = "spUtils";
        }
        return new SPUtils(spName);
    }

    public void put(String key, String value) {
        // Each put makes its own edit. apply() writes to disk in the background and reports no
        // success or failure.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when the key is missing.
     */
    public String getString(String key) {
        // The missing-key default is the empty string.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
