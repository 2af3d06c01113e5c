/*
 * Acts as the update library's HTTP layer. asyncPost sends the params as a JSON body, unwraps
 * BaseNetResponse<AppUpdate> and gives the library only the data object as JSON. download fetches
 * the file with OkDownload, named by the URL's MD5, and relays start, progress, error and finish
 * to the library's FileCallback. asyncGet does nothing; Updater sets the check to use POST.
 */
package net.sytavex.media.update;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.ErrorSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.util.Md5Security;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

import net.sytavex.media.bean.AppUpdate;

public class UpdaterDownloadUtil implements HttpManager {

    /**
     * Progress updates are posted through this main-looper Handler so the callback runs on the UI
     * thread.
     */
    private Handler mainHandler;
    /**
     * When false, a failed version check is not reported to the callback.
     */
    private boolean showLoading;

    public UpdaterDownloadUtil(boolean showLoading) {
        this.showLoading = showLoading;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * @param url      get请求地址
     * @param params   get请求参数
     * @param callBack 回调
     */
    @Override public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
    }

    /**
     * @param url      post请求地址
     * @param params   post请求参数
     * @param callBack 回调
     */
    @Override public void asyncPost(String url, Map<String, String> params, final Callback callBack) {

        Rx2AndroidNetworking.post(url)
                .addApplicationJsonBody(params)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse<AppUpdate>>() {
                })
                .compose(RxSchedulers.io_net_main())
                .subscribe(new ErrorSubscriber<BaseNetResponse<AppUpdate>>() {

                    @Override public void onNext(BaseNetResponse<AppUpdate> user) {
                        // Only data is re-serialized, so Updater.parseJson can map the JSON
                        // straight onto AppUpdate.
                        callBack.onResponse(new Gson().toJson(user.getData()));
                    }

                    @Override public void onComplete() {

                    }

                    @Override protected void _onError(WrapperException e) {
                        // With showLoading false, the failure never reaches the callback.
                        if (showLoading) {
                            callBack.onError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * @param url      下载连接
     * @param path     储存路劲
     * @param fileName 文件名称
     * @param callback 下载回调
     */
    @Override
    public void download(String url, String path, String fileName,
                         final FileCallback callback) {
        //这里使用了OkGo做网络框架
        String md5Name = path + fileName;
        // The URL's MD5 is the task tag and the file name prefix: fileName "app.apk" is saved as
        // that hash followed by "app.apk".
        String realName = Md5Security.getMD5(url);

        // Sets the folder on the shared OkDownload instance to path and fileName joined directly.
        OkDownload.getInstance().setFolder(md5Name);
        GetRequest<File> request = OkGo.get(url);

        // The task is saved and gets a listener tagged "updater"; a repeat of the same URL reuses
        // the same tag.
        DownloadTask task = OkDownload.request(realName, request)
                .fileName(realName + fileName)
                .save()
                .register(new DownloadListener("updater") {
                    @Override public void onStart(final Progress progress) {
                        callback.onBefore();
                    }

                    @Override public void onProgress(final Progress progress) {
                        // Only progress goes through mainHandler; the other listener methods call
                        // the callback directly.
                        mainHandler.post(new Runnable() {
                            @Override public void run() {
                                callback.onProgress(progress.fraction, progress.totalSize);
                            }
                        });
                    }

                    @Override public void onError(Progress progress) {
                        // A fixed network-failure message is sent; the details in Progress are
                        // dropped.
                        callback.onError("更新软件失败，请检查网络是否异常！");
                    }

                    @Override public void onFinish(File file, Progress progress) {
                        callback.onResponse(file);
                    }

                    @Override public void onRemove(Progress progress) {
                    }
                });
        // The task is registered before it starts, so the first onStart reaches the callback.
        task.start();
    }
}
