/*
 * Tracks one upload batch of imageCount images and audioCount audio files and shows its progress
 * in a MaterialUploadProgressDialogFragment. onUploadStart builds and shows the dialog.
 * onUploadSingleStart keeps the IUpload so the dialog's retry and dismiss handlers can resume or
 * cancel it. Each finished file bumps realIndex, and onUploadFinish compares that count with
 * imageCount and imageCount + audioCount to fire the caller's callbacks. UI changes are posted to
 * the activity's decor view so they run on the main thread, and they are skipped once destroy()
 * has cleared activity and dialogFragment.
 */
package net.sytavex.homework.upload;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.dialog.MaterialUploadProgressDialogFragment;
import com.luojilab.component.basiclib.network.upload.upload.IUpload;

import net.sytavex.aroutenavigate.Navigate;

import timber.log.Timber;

public class DoHomeworkUploadProgressListener implements IUpload.OnUploadListener {

    private static final String TAG = "DefaultUploadProgressListener";

    private FragmentActivity activity;
    private MaterialUploadProgressDialogFragment dialogFragment;
    /**
     * Number of files finished so far in this batch; it drives both the overall progress and which
     * callback onUploadFinish fires.
     */
    private int realIndex;
    private IUpload iUpload;
    /**
     * Set only when every file is done, so dismissing the dialog after that point does not cancel
     * anything.
     */
    private boolean isUploadFinished;
    private OnDoHomeworkUploadListener onDoHomeworkUploadListener;
    private int imageCount;
    private int audioCount;

    public interface OnDoHomeworkUploadListener{
        void onAllUploadFinish();
        void onImageUploadFinish();
    }

    public DoHomeworkUploadProgressListener(FragmentActivity activity, int imageCount, int audioCount, OnDoHomeworkUploadListener onDoHomeworkUploadListener) {
        this.activity = activity;
        this.imageCount = imageCount;
        this.audioCount = audioCount;
        this.onDoHomeworkUploadListener = onDoHomeworkUploadListener;
    }

    @Override
    public void onUploadStart() {
        // The dialog is built only once per batch. After destroy() activity is null, so no new
        // dialog is built and realIndex is not reset.
        if (dialogFragment == null && activity != null) {
            realIndex = 0;
            isUploadFinished = false;
            dialogFragment = MaterialUploadProgressDialogFragment.newInstance();
            dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing before isUploadFinished is set cancels the running upload, and
                    // destroy() then stops all further dialog updates.
                    realIndex = 0;
                    if (iUpload != null && !isUploadFinished) {
                        iUpload.cancelUpload();
                    }
                    destroy();
                }
            });

            dialogFragment.setOnReTryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // iUpload stays null until the first file has started, so retry does nothing
                    // before that.
                    if (iUpload != null) {
                        iUpload.resumeUpload(false);
                    }
                }
            });
            dialogFragment.show(activity.getSupportFragmentManager(), getClass().getSimpleName());
        }
    }


    @Override
    public void onUploadSingleStart(IUpload iUpload, int index, int total, FileType fileType) {
        // Kept for the dialog's retry and dismiss handlers, which act on the upload through it.
        this.iUpload = iUpload;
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
    public void onUploadProgress(int index, int total, final long bytesWritten, final long contentLength, float progress, final long networkSpeed) {
        if (activity != null) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (dialogFragment != null) {
                        // The per-file byte counts are turned into progress over the whole batch,
                        // with realIndex as the count of files already done.
                        dialogFragment.setProgress(bytesWritten, contentLength, getProgress(realIndex, imageCount + audioCount, bytesWritten, contentLength), networkSpeed);
                    }
                }
            });
        }
    }

    /**
     * Each of realTotal files gets an equal share: finished files count in full and the current
     * one by its byte fraction. Example: realIndex 1, realTotal 4, 50 of 100 bytes gives 0.25 + 50
     * / 400 = 0.375.
     */
    private float getProgress(int realIndex, int realTotal, long bytesWritten, long contentLength) {
        float currentBaseProgress = realIndex * 1.0f / realTotal;
        return currentBaseProgress + bytesWritten * 1.0f / (realTotal * contentLength);
    }

    @Override
    public void onUploadSingleFinish(int index, FileType fileType, String result) {
        realIndex++;
    }

    @Override
    public void onUploadFinish() {

        // With 2 images and 1 audio file, a finish at realIndex 2 fires onImageUploadFinish and
        // one at 3 fires onAllUploadFinish. When audioCount is 0, this first branch already
        // matches at imageCount, so only onAllUploadFinish fires.
        if (realIndex == imageCount + audioCount){
            // Set before the dismiss is posted, so the dismiss handler will not cancel the
            // finished upload.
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
            if (onDoHomeworkUploadListener != null){
                onDoHomeworkUploadListener.onAllUploadFinish();
            }
        }else if (realIndex == imageCount){
            if (onDoHomeworkUploadListener != null){
                onDoHomeworkUploadListener.onImageUploadFinish();
            }
        }
    }

    @Override
    public void onUploadError(final WrapperException e) {
        if (activity != null) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                        if (dialogFragment == null) {
                            return;
                        }
                        // -1: login required
                        if (e.getCode() == -1){
                            Navigate.Companion.gotoLoginActivity(activity,101);
                            dialogFragment.dismiss();
                        }else {
                        // Switches the dialog to its error state, where the retry button calls
                        // resumeUpload(false).
                        dialogFragment.showError();
                    }
                }
            });
        }
    }

    /**
     * Callbacks arriving after this find activity null and post no UI work.
     */
    public void destroy() {
        Timber.d( "destroy");
        activity = null;
        dialogFragment = null;
    }
}
