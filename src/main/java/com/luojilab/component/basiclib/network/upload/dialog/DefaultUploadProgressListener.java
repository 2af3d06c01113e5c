/*
 * Drives a MaterialUploadProgressDialogFragment from upload callbacks on behalf of a
 * FragmentActivity. onUploadStart creates and shows the dialog once. onUploadSingleStart keeps the
 * running uploader, so that the dialog's retry button can resume it and a dismissal can cancel it.
 * UI work from the other callbacks is posted to the activity's decor view, so it runs on the main
 * thread. Closing the dialog calls destroy, which drops the activity and dialog references.
 */
package com.luojilab.component.basiclib.network.upload.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.upload.IUpload;

import net.sytavex.aroutenavigate.Navigate;

import timber.log.Timber;

public class DefaultUploadProgressListener implements IUpload.OnUploadListener {
    private static final String TAG = "DefaultUploadProgressListener";
    /**
     * Null until onUploadStart, and null again after destroy; each posted task checks it first.
     */
    private MaterialUploadProgressDialogFragment dialogFragment;

    private FragmentActivity activity;

    /**
     * The most recent uploader reported by onUploadSingleStart, used by retry and cancel.
     */
    private IUpload iUpload;

    /**
     * Set by onUploadFinish so the dismissal that follows a finished upload does not cancel it.
     */
    private boolean isUploadFinished;

    public DefaultUploadProgressListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadStart() {
        // The null check keeps a repeated start from stacking a second dialog.
        if (dialogFragment == null) {
            dialogFragment = MaterialUploadProgressDialogFragment.newInstance();

            dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing before the finish flag is set, for example when the user closes
                    // the dialog, cancels the upload.
                    if (iUpload != null && !isUploadFinished) {
                        iUpload.cancelUpload();
                    }
                    destroy();
                }
            });

            dialogFragment.setOnReTryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iUpload != null) {
                        iUpload.resumeUpload(false);
                    }
                }
            });

            if (activity != null) {
                // The dialog is only shown while an activity is still attached.
                dialogFragment.show(activity.getSupportFragmentManager(), "MaterialUploadProgressDialogFragment");
            }
        }
    }

    @Override
    public void onUploadSingleStart(IUpload upload, int order, int fileCount, FileType fileType) {
        // Stored before posting, so retry and cancel can reach this uploader at once.
        this.iUpload = upload;
        if (activity != null) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (dialogFragment != null) {
                        dialogFragment.setTips("正在上传");
                    }
                }
            });
        }
    }

    @Override
    public void onUploadProgress(int order, int fileCount, long downloadSize, long totalSize, float progress, long networkSpeed) {
        if (activity != null) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (dialogFragment != null) {
                        // The dialog receives the overall fraction across all files from
                        // getProgress, not the current file's own fraction.
                        dialogFragment.setProgress(downloadSize, totalSize, getProgress(order, fileCount, downloadSize, totalSize), networkSpeed);
                    }
                }
            });
        }
    }

    private float getProgress(int order, int fileCount, long downloadSize, long totalSize){
        // Each file is worth 1/fileCount, for example order 1 of 4 with 50 of 100 bytes sent gives
        // 0.25 + 50/(4×100) = 0.375.
        float base = order * 1f / fileCount;
        float currentRate = downloadSize * 1f / (fileCount * totalSize);
        return base + currentRate;
    }

    @Override
    public void onUploadSingleFinish(int order, FileType fileType, String signature) {

    }

    @Override
    public void onUploadFinish() {
        // Set outside the posted task, so it is already true when the dismiss below triggers the
        // dismiss listener.
        isUploadFinished = true;
        if (activity != null) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (dialogFragment != null) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                }
            });
        }
    }

    @Override
    public void onUploadError(WrapperException e) {

        if (activity != null) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // An error code of -1 opens the login screen with request code 101 and closes
                    // the dialog. Any other code switches the dialog to its error and retry state.
                    if (e.getCode() == -1) {
                        if (activity != null) {
                            Navigate.Companion.gotoLoginActivity(activity,101);
                        }
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                    } else if (dialogFragment != null) {
                        dialogFragment.showError();
                    }

                }
            });
        }

    }

    public void destroy() {
        Timber.d("destroy");
        // After this, later callbacks find null references and skip their UI work.
        activity = null;
        dialogFragment = null;
    }
}
