/*
 * Shows short toasts from any thread by running them on the main looper.
 */
package com.luojilab.component.basiclib.utils.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.luojilab.component.basiclib.baseUI.BaseApplication;

/**
 * Short toasts on the application context. Calls from other threads are posted to the main thread.
 */
public final class ToastUtils {

    /**
     * One handler is bound to the main looper when the class loads and is shared by all calls.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        // On the main thread the toast shows at once. From other threads it is posted, so it shows
        // after the main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showShort(int resId) {
        // The resource is resolved to text on the calling thread, before any posting.
        showShort(BaseApplication.getAppContext().getString(resId));
    }
}
