/*
 * Keeps at most one loading dialog in the static loadingDialog; showLoading and cancelLoading post
 * their work to a main-looper Handler, so calls from any thread run in order on the main thread.
 * showLoading first dismisses the current dialog, then builds a non-cancelable, transparent dialog
 * holding a ProgressBar and remembers it.
 */
package com.luojilab.component.basiclib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * One loading dialog for the whole app: a new showLoading replaces the one showing. Both calls may
 * come from any thread; the dialog is touched on the main thread only.
 */
public final class LoadingHelper {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Dialog loadingDialog;

    private LoadingHelper() {
    }

    public static void showLoading(final Activity activity) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // A null, finishing or destroyed activity gets no dialog, though the previous one
                // has already been dismissed above.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                Dialog dialog = new Dialog(activity);
                // The owner activity is stored so that dismiss can check it is not destroyed
                // before dismissing.
                dialog.setOwnerActivity(activity);
                dialog.setContentView(new ProgressBar(activity));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.show();
                loadingDialog = dialog;
            }
        });
    }

    public static void cancelLoading() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private static void dismiss() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing() && !loadingDialog.getOwnerActivity().isDestroyed()) {
                loadingDialog.dismiss();
            }
            // The reference is cleared even when the dialog was not dismissed, so the static field
            // does not hold a dead activity's dialog.
            loadingDialog = null;
        }
    }
}
