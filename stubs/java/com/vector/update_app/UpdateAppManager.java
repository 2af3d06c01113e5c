// Stand-in for update_app's UpdateAppManager (com.vector.update_app): asks the update URL through the
// app's HttpManager, offers a version newer than the installed versionCode, downloads and installs it.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;

import com.vector.update_app.service.DownloadService;
import com.vector.update_app.utils.AppUpdateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

/**
 * The Builder fixes the activity, HttpManager, URL, GET or POST, and params. checkNewApp dismisses
 * the optional loading dialog and calls onAfter before parsing the answer. It keeps the bean only
 * when its version_code parses above the installed long version code, then passes it to hasNewApp.
 * showDialogFragment and download both act on that kept bean and do nothing until a check has
 * found one. The package goes to the external cache, or the internal cache when there is none; it
 * is checked against the MD5 when one is given and installed unless the callback declines.
 */
public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final Map<String, String> params;
    private final int themeColor;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        post = builder.post;
        params = builder.params;
        themeColor = builder.themeColor;
    }

    public void checkNewApp(final UpdateCallback callback, boolean showLoading) {
        callback.onBefore();
        final ProgressDialog loading = showLoading ? ProgressDialog.show(activity, null, "正在检查新版本…", true) : null;
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                finished(loading, callback);
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (RuntimeException e) {
                    callback.noNewApp("版本信息解析失败");
                    return;
                }
                if (isNewer(bean)) {
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                finished(loading, callback);
                callback.noNewApp(error);
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, answer);
        } else {
            httpManager.asyncGet(updateUrl, params, answer);
        }
    }

    private static void finished(ProgressDialog loading, UpdateCallback callback) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        callback.onAfter();
    }

    private boolean isNewer(UpdateAppBean bean) {
        try {
            long installed = PackageInfoCompat.getLongVersionCode(
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
            return bean != null && Long.parseLong(bean.getVersion_code().trim()) > installed;
        } catch (Exception e) {
            return false;
        }
    }

    /** Offers the new version; accepting it downloads and installs it. */
    public void showDialogFragment() {
        if (updateApp == null || activity.isFinishing()) {
            return;
        }
        String msg = "";
        if (!TextUtils.isEmpty(updateApp.getSize())) {
            try {
                msg += "新版本大小：" + Formatter.formatFileSize(activity, Long.parseLong(updateApp.getSize())) + "\n\n";
            } catch (NumberFormatException e) {
                msg += "新版本大小：" + updateApp.getSize() + "\n\n";
            }
        }
        if (!TextUtils.isEmpty(updateApp.getExplain())) {
            msg += updateApp.getExplain();
        }
        // The offer is a plain AlertDialog in this stub, unlike update_app, which shows its own
        // dialog fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + updateApp.getVersion_name() + "版本？")
                .setMessage(msg)
                .setPositiveButton("立即更新", (dialog, which) -> download(null))
                .setCancelable(!updateApp.isConstraint());
        if (!updateApp.isConstraint()) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog dialog = builder.show();
        if (themeColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(themeColor);
        }
    }

    /** Downloads the offered package into the cache; a null callback shows a progress dialog. */
    public void download(DownloadService.DownloadCallback downloadCallback) {
        if (updateApp == null) {
            return;
        }
        final DownloadService.DownloadCallback callback =
                downloadCallback != null ? downloadCallback : new ProgressCallback();
        String url = updateApp.getDownload_url();
        String fileName = Uri.parse(url).getLastPathSegment();
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        httpManager.download(url, dir.getAbsolutePath() + File.separator,
                TextUtils.isEmpty(fileName) ? "update.apk" : fileName, new HttpManager.FileCallback() {
                    private boolean maxSet;

                    @Override
                    public void onBefore() {
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        if (!maxSet) {
                            maxSet = true;
                            callback.setMax(total);
                        }
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onResponse(File file) {
                        if (!md5Matches(file)) {
                            callback.onError("安装包校验失败");
                        } else if (callback.onFinish(file) && !callback.onInstallAppAndAppOnForeground(file)) {
                            AppUpdateUtils.installApp(activity, file);
                        }
                    }
                });
    }

    private boolean md5Matches(File file) {
        String md5 = updateApp.getNewMd5();
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return md5.equalsIgnoreCase(String.format("%032x", new BigInteger(1, digest.digest())));
        } catch (Exception e) {
            return false;
        }
    }

    private class ProgressCallback implements DownloadService.DownloadCallback {
        private ProgressDialog dialog;

        @Override
        public void onStart() {
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle("正在下载");
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public void onProgress(float progress, long total) {
            if (dialog != null) {
                dialog.setProgress(Math.round(progress * 100));
            }
        }

        @Override
        public void setMax(long total) {
        }

        @Override
        public boolean onFinish(File file) {
            dismiss();
            return true;
        }

        @Override
        public void onError(String msg) {
            dismiss();
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean onInstallAppAndAppOnForeground(File file) {
            return false;
        }

        private void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params;
        private int themeColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** Colour of the dialog's update button. */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
