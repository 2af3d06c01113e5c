/*
 * Base RxJava observer for requests started from a screen. It can show a loading dialog on
 * subscribe and hides it on completion, on each value and on error. It passes values to onSafeNext
 * only while the activity is alive, and turns errors into toasts. When the error code marks an
 * expired token, it logs the user out. Only a weak reference to the activity is kept.
 */
package com.luojilab.component.basiclib.baserx;

import android.app.Activity;

import com.luojilab.component.basiclib.R;
import com.luojilab.component.basiclib.dialog.LoadingHelper;
import com.luojilab.component.basiclib.manager.UserManager;
import com.luojilab.component.basiclib.utils.util.ToastUtils;

import java.lang.ref.WeakReference;

public abstract class DefaultSubscriber<T> extends ErrorSubscriber<T> {
    private static final String TAG = "DefaultSubscriber";

    private WeakReference<Activity> activityWeakReference;//使用弱引用避免leak

    //是否展示等待对话框
    private boolean showLoading;

    public DefaultSubscriber(Activity activity, boolean showLoading) {
        activityWeakReference = new WeakReference<Activity>(activity);
        this.showLoading = showLoading;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Activity activity = activityWeakReference.get();
        // If the activity is already gone, no dialog is shown, but cancelLoading still runs later
        // because it checks only showLoading.
        if (showLoading && activity != null) {
            LoadingHelper.showLoading(activity);
        }
    }

    @Override
    public void onComplete() {
        cancelLoading();
    }

    @Override
    public void onNext(T t) {
        // The dialog is cancelled before the liveness check, so a value arriving after the screen
        // closes still dismisses it.
        cancelLoading();

        Activity activity = activityWeakReference.get();

        if (activity != null) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            return;
        }

        onSafeNext(t);
    }

    /**
     * Called only when the activity is neither collected, finishing nor destroyed, so
     * implementations may touch its views.
     */
    protected abstract void onSafeNext(T t);

    @Override
    protected void _onError(WrapperException ex) {
        cancelLoading();

        // TOKEN_DISMISS can reach here only through a ServerException, because that is the one
        // branch of handleException that copies a code from its input.
        if (ex.getCode() == ExceptionEngine.ERROR.TOKEN_DISMISS) {
            ToastUtils.showShort(R.string.token_expiration_please_login_again);
            toReLogin();
        } else {
            ToastUtils.showShort(ex.getMessage());
        }
    }

    private void cancelLoading() {
        if (showLoading) {
            LoadingHelper.cancelLoading();
        }
    }

    private void toReLogin() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            UserManager.Companion.logOut(activity);
        }
    }

}
