/*
 * Uploads one file in two network steps. It first posts a JSON request to signatureUrl for an
 * upload signature, then sends the file as a multipart form to the host named in that signature.
 * Callers set a source (File, path or Uri), the signature URL and a listener before calling
 * upload; subclasses supply only the suffix and part content type. Progress, finish and errors go
 * to OnUploadListener with index 0 and count 1. cancelUpload stops whichever step is running and
 * clears the listener.
 */
package com.luojilab.component.basiclib.network.upload.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.ErrorSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.network.okhttp.ProgressRequestBody;
import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.bean.UploadSignature;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 负责最核心的一件文件上传，包括获取上传凭证、上传文件
 */
public abstract class SingleUploader implements IUpload {
    private static final String TAG = "SingleUploader";

    private String signatureUrl;

    /**
     * Media type of the file part inside the multipart form.
     */
    protected abstract String getContentType();

    /**
     * Only passed back through the callbacks; the part type comes from getContentType.
     */
    private FileType fileType;
    private String filePath;
    private Uri uri;
    private File file;

    /**
     * Handles for the upload request and the signature request, kept so cancelUpload can stop
     * either step.
     */
    private Call uploadCall;
    private ErrorSubscriber<BaseNetResponse<UploadSignature>> signatureObserver;
    private OnUploadListener onUploadListener;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    @Override
    public void upload() {
        // Without a signature URL nothing is sent and no callback fires.
        if (TextUtils.isEmpty(this.signatureUrl)) {
            Timber.d("signatureUrl为空");
            return;
        }
        if (onUploadListener != null) {
            onUploadListener.onUploadStart();
        }
        if (onUploadListener != null) {
            // A single file always reports index 0 of 1; wrappers such as MixUploader replace
            // these with batch positions.
            onUploadListener.onUploadSingleStart(this, 0, 1, fileType);
        }
        getSignature();
    }

    protected abstract String getFileSuffix();

    private void getSignature() {
        signatureObserver = new ErrorSubscriber<BaseNetResponse<UploadSignature>>() {
            @Override
            public void onNext(BaseNetResponse<UploadSignature> uploadSignatureBaseResponse) {
                UploadSignature uploadSignature = uploadSignatureBaseResponse.getData();
                // A response with no data is reported as an error carrying the response code,
                // instead of going on to the upload.
                if (uploadSignature == null) {
                    if (onUploadListener != null) {
                        onUploadListener.onUploadError(new WrapperException(new Throwable("上传凭证为空")
                                , uploadSignatureBaseResponse.getCode()));
                    }
                    return;
                }
                realUpload(uploadSignature);
            }

            @Override
            protected void _onError(WrapperException ex) {
                if (onUploadListener != null) {
                    onUploadListener.onUploadError(ex);
                }
            }

            @Override
            public void onComplete() {
            }
        };

        JSONObject jsonObject = new JSONObject();
        try {
            // The signature request body is fixed to this type value for every subclass.
            jsonObject.put("type", "student_homework");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Rx2AndroidNetworking.post(signatureUrl)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse<UploadSignature>>() {})
                .compose(RxSchedulers.<BaseNetResponse<UploadSignature>>io_net_main())
                .subscribe(signatureObserver);
    }

    private void realUpload(UploadSignature uploadSignature) {
        // 检查上传文件是否为空
        File file = checkAndGenerateFile();
        // With no file source set, this returns without any callback, after the start events have
        // already been sent.
        if (file == null) {
            return;
        }

        String fileName = getFileName(uploadSignature);
        // A random UUID plus the subclass suffix, such as .png, forms the stored name.
        String fileNameAddSuffix = fileName + getFileSuffix();

        RequestBody requestBody = RequestBody.create(MediaType.parse(getContentType())
                , checkAndGenerateFile());

        // The form fields carry the signature values, and the key is dir/name, so a dir of hw
        // gives hw/<uuid>.png.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("OSSAccessKeyId", uploadSignature.getAccessid())
                .addFormDataPart("Signature", uploadSignature.getSignature())
                .addFormDataPart("policy", uploadSignature.getPolicy())
                .addFormDataPart("key", String.format("%s/%s", uploadSignature.getDir(), fileNameAddSuffix))
                .addFormDataPart("success_action_status", "200")
                .addFormDataPart("callback", uploadSignature.getCallback())
                .addFormDataPart("file", file.getName(), requestBody)
                .build();

        // Progress is measured over the whole multipart body, so contentLength includes the form
        // fields, not only the file.
        RequestBody wrapRequestBody = wrapRequestBody(multipartBody);

        Request request = new Request.Builder()
                .url(uploadSignature.getHost())
                .post(wrapRequestBody)
                .build();

        // A fresh client is built per upload; the call is kept in uploadCall for cancellation.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();

        uploadCall = okHttpClient.newCall(request);
        uploadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Read once into a local because cancelUpload may null the field from another
                // thread, so a failure caused by a cancel is normally not reported.
                OnUploadListener listener = onUploadListener;
                if (listener != null) {
                    // Network failures and non-2xx replies both use code 1002.
                    listener.onUploadError(new WrapperException(e, 1002));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OnUploadListener listener = onUploadListener;
                try {
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            String urlResponse = response.body().string();
                            // Success sends the response text as the single finish, then
                            // onUploadFinish, both on OkHttp's callback thread.
                            listener.onUploadSingleFinish(0, fileType, urlResponse);
                            listener.onUploadFinish();
                            Timber.i(urlResponse);
                        } else {
                            listener.onUploadError(new WrapperException(new Throwable("上传异常"), 1002));
                        }
                    }
                } finally {
                    // The response is closed whether or not a listener read its body.
                    response.close();
                }
            }
        });

    }

    private RequestBody wrapRequestBody(RequestBody requestBody) {
        // Forwards each progress report as file 0 of 1 to whichever listener is set at that
        // moment.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody);
        progressRequestBody.setListener(new ProgressRequestBody.Listener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength, float percent, long networkSpeed) {
                Timber.d(bytesWritten + "");
                OnUploadListener listener = onUploadListener;
                if (listener != null) {
                    listener.onUploadProgress(0, 1, bytesWritten, contentLength, percent, networkSpeed);
                }
            }
        });
        return progressRequestBody;
    }

    private File checkAndGenerateFile() {
        // Source priority is file, then filePath, then uri; with both file and filePath set,
        // filePath is ignored.
        if (file != null) {
            return file;
        } else if (!TextUtils.isEmpty(this.filePath)) {
            return new File(this.filePath);
        } else if (uri != null) {
            // Only the Uri's path string is used to build the File.
            return new File(uri.getPath());
        }
        return null;
    }

    /**
     * Overridable naming hook; this default ignores the signature and returns a new random UUID on
     * each call.
     */
    protected String getFileName(UploadSignature uploadSignature) {
        return UUID.randomUUID().toString();
    }

    @Override
    public void cancelUpload() {
        // Disposing stops a pending signature reply from reaching realUpload.
        if (signatureObserver != null && !signatureObserver.isDisposed()) {
            signatureObserver.dispose();
        }
        if (uploadCall != null) {
            uploadCall.cancel();
        }
        // Clearing the listener silences all later callbacks, including those after resumeUpload,
        // until setOnUploadListener is called again.
        onUploadListener = null;
    }

    @Override
    public void resumeUpload(boolean headCompelINeed) {
        // Ignores the flag and restarts from the signature request.
        upload();
    }

}
