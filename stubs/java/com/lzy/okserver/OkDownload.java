// Stand-in for OkServer's OkDownload (com.lzy.okserver): the download manager; tasks save into its
// folder and stay known under their tag while saved and unfinished.
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private String folder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** A saved task still under way with this tag, else a new task for the request. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.tasks.get(tag);
            return task != null ? task : new DownloadTask(tag, request, INSTANCE.folder);
        }
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public synchronized void addTask(String tag, DownloadTask task) {
        tasks.put(tag, task);
    }

    public synchronized void removeTask(String tag) {
        tasks.remove(tag);
    }
}
