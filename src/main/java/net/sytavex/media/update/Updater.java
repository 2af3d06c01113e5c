/*
 * Checks the server for a newer app version and offers it to the user. startUpdate builds an
 * UpdateAppManager that posts type=2 through UpdaterDownloadUtil. It then turns the returned JSON
 * into an UpdateAppBean and shows the library's dialog fragment when a newer version exists.
 * showDiyDialog builds its own AlertDialog with size and release notes. Its upgrade button asks
 * for storage permission, then downloads with a progress dialog and installs.
 */
package net.sytavex.media.update;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.service.DownloadService;
import com.vector.update_app.utils.AppUpdateUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sytavex.media.R;
import net.sytavex.media.bean.AppUpdate;

public class Updater {
    private static final String UPDATE_URL =  "https://adminwebapi.vendor.example/app/appversion/get_latest";

    public void startUpdate(final FragmentActivity activity, final boolean showLoading) {
        //参数
        Map<String, String> params = new HashMap<>();
        // Map<String, String> makes the value the string "2"; UpdaterDownloadUtil sends it in a
        // JSON body.
        params.put("type", "2");

        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(activity)
                //更新地址
                .setHttpManager(new UpdaterDownloadUtil(showLoading))
                .setUpdateUrl(UPDATE_URL)
                .setPost(true)
                .setParams(params)
                //主题颜色
                .setThemeColor(Color.parseColor("#37CCFF"))
                .build()
                .checkNewApp(new UpdateCallback() {
                    // The json is what UpdaterDownloadUtil passes on: only the response's data
                    // object, re-serialized, so it maps straight onto AppUpdate.
                    @Override protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        AppUpdate appUpdate = new Gson().fromJson(json, AppUpdate.class);
                        updateAppBean
                                .setVersion_name(appUpdate.getVersion_name())
                                .setVersion_code(appUpdate.getVersion_code())
                                .setDownload_url(appUpdate.getDownload_url())
                                .setExplain(appUpdate.getExplain())
                                .setSize(appUpdate.getSize())
                                .setConstraint(false)
                                .setNewMd5("");

                        //设置md5，默认为空
                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp,
                                             UpdateAppManager updateAppManager) {
                        // Shows the library's own dialog fragment; showDiyDialog is not called
                        // from this path.
                        updateAppManager.showDialogFragment();
                    }

                    @Override public void onBefore() {

                    }

                    @Override public void onAfter() {

                    }

                    @Override public void noNewApp(String error) {
                        // The library's message for no update is shown as a short toast.
                        ToastUtils.showShort(error);
                    }
                }, showLoading);
    }

    private void showDiyDialog(final FragmentActivity activity, UpdateAppBean updateApp,
                               final UpdateAppManager updateAppManager) {
        String targetSize = updateApp.getSize();
        String updateLog = updateApp.getExplain();

        String msg = "";

        if (!TextUtils.isEmpty(targetSize)) {
            // Size is a byte count as a decimal string; integer division truncates, so "52428800"
            // shows as "50M".
            msg += "新版本大小：" + Long.valueOf(targetSize) / 1024 / 1024 + "M\n\n";
        }

        if (!TextUtils.isEmpty(updateLog)) {
            msg += updateLog;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(
                String.format("是否升级到%s版本？", updateApp.getVersion_name()))
                .setMessage(msg)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override public void onClick(final DialogInterface dialog, int which) {

                        // Permission requests are tied to this activity.
                        RxPermissions rxPermissions = new RxPermissions(activity);

                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override public void accept(Boolean granted)
                                            throws Exception {
                                        if (granted) {
                                            // Download runs through the manager, which uses
                                            // UpdaterDownloadUtil.download underneath.
                                            updateAppManager.download(new DownloadService.DownloadCallback() {

                                                @Override public void onStart() {
                                                    HProgressDialogUtils.showHorizontalProgressDialog(activity, "下载进度", false);
                                                }

                                                @Override
                                                public void onProgress(float progress, long total) {
                                                    // The fraction in 0..1 becomes a whole percent:
                                                    // 0.437 rounds to 44.
                                                    int value = Math.round(progress * 100);
                                                    HProgressDialogUtils.setProgress(value);
                                                }

                                                @Override public void setMax(long total) {
                                                }

                                                @Override public boolean onFinish(File file) {
                                                    HProgressDialogUtils.cancel();
                                                    return true;
                                                }

                                                @Override public void onError(String msg) {
                                                    Toast.makeText(activity, msg,
                                                            Toast.LENGTH_SHORT).show();
                                                    HProgressDialogUtils.cancel();
                                                }

                                                @Override
                                                public boolean onInstallAppAndAppOnForeground(
                                                        File file) {
                                                    AppUpdateUtils.installApp(activity, file);
                                                    return true;
                                                }
                                            });
                                        } else {
                                            ToastUtils.showShort("权限被禁止");
                                        }
                                        // Runs after either branch; the download, once begun, goes
                                        // on after the dialog closes.
                                        dialog.dismiss();
                                    }
                                });
                    }
                })
                .setNegativeButton(BaseApplication.getAppContext().getString(R.string.not_updatpe_now),
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setCancelable(false)
                .create();

        dialog.show();
        // Dialog buttons exist only after show(), so their colors are set afterwards.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(BaseApplication.getAppContext(), R.color.text_hint_color));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(BaseApplication.getAppContext(), R.color.app_main_color));
    }
}
