// Stand-in for OkServer's DownloadTask (com.lzy.okserver.download): downloads one GET request through
// OkGo's OkHttpClient into folder/fileName on a worker thread; listeners hear of it on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String tag;
    private final GetRequest<File> request;
    private final String folder;
    /**
     * There is no remove() in this stub, so onRemove is never called.
     */
    private final Map<String, DownloadListener> listeners = new LinkedHashMap<>();
    private final Progress progress = new Progress();
    private String fileName;
    private boolean running;

    public DownloadTask(String tag, GetRequest<File> request, String folder) {
        this.tag = tag;
        this.request = request;
        this.folder = folder;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Keeps the task in OkDownload under its tag until it ends. */
    public DownloadTask save() {
        // Kept only in memory; OkServer also stores the task in its database.
        OkDownload.getInstance().addTask(tag, this);
        return this;
    }

    public synchronized DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    /** Does nothing while this task is already downloading. */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        // A new thread each time, downloading from byte zero; OkServer uses its thread pool and
        // resumes partial files with a Range request.
        new Thread(this::download, "DownloadTask-" + tag).start();
    }

    private void download() {
        post(l -> l.onStart(progress));
        File file = new File(folder, fileName);
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request.toRequest()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            progress.totalSize = body.contentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long done = 0;
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= 200 || done == progress.totalSize) {
                        lastReport = now;
                        progress.fraction = progress.totalSize > 0 ? (float) done / progress.totalSize : 0;
                        post(l -> l.onProgress(progress));
                    }
                }
            }
            progress.fraction = 1;
            end();
            post(l -> l.onFinish(file, progress));
        } catch (IOException | RuntimeException e) {
            // Deleted on failure; OkServer keeps the partial file for resuming.
            file.delete();
            end();
            post(l -> l.onError(progress));
        }
    }

    private void end() {
        synchronized (this) {
            running = false;
        }
        OkDownload.getInstance().removeTask(tag);
    }

    private interface Event {
        void on(DownloadListener listener);
    }

    private void post(Event event) {
        MAIN.post(() -> {
            DownloadListener[] current;
            synchronized (this) {
                current = listeners.values().toArray(new DownloadListener[0]);
            }
            for (DownloadListener listener : current) {
                event.on(listener);
            }
        });
    }
}
