/*
 * Keeps a single static progress dialog: showHorizontalProgressDialog replaces any open one,
 * setProgress updates it, and cancel closes it and forgets it.
 */
package net.sytavex.media.update;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One horizontal progress dialog (0-100) at a time, for the update download.
 */
public class HProgressDialogUtils {
    private static ProgressDialog sDialog;

    public static void showHorizontalProgressDialog(Context context, String msg, boolean isShowSize) {
        // Closing the previous dialog first keeps only one on screen.
        cancel();
        sDialog = new ProgressDialog(context);
        sDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sDialog.setMax(100);
        sDialog.setCancelable(false);
        sDialog.setTitle(msg);
        if (!isShowSize) {
            // A null format hides the current/max count text under the bar.
            sDialog.setProgressNumberFormat(null);
        }
        sDialog.show();
    }

    public static void setProgress(int current) {
        // Updates are ignored when no dialog is showing, such as after cancel.
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.setProgress(current);
        }
    }

    public static void cancel() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
