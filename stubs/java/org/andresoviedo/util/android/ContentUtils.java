// Stand-in for android-3D-engine's ContentUtils (org.andresoviedo, vendored engine module).
package org.andresoviedo.util.android;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The context that android:// URLs are opened with, per thread, and the files a model may refer
 * to by name.
 */
public class ContentUtils {

    private static final ThreadLocal<Context> currentActivity = new ThreadLocal<>();
    private static final Map<String, Uri> documentsProvided = new HashMap<>();

    public static void setThreadActivity(Context context) {
        currentActivity.set(context);
    }

    static Context getThreadActivity() {
        return currentActivity.get();
    }

    public static void addUri(String name, Uri uri) {
        documentsProvided.put(name, uri);
    }
}
