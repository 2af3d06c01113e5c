// Stand-in for update_app's DownloadService (com.vector.update_app.service): only its callback
// interface is used; UpdateAppManager.download does the work through the app's HttpManager.
package com.vector.update_app.service;

import java.io.File;

public final class DownloadService {
    private DownloadService() {
    }

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void setMax(long total);

        /** Returns true to go on to installing the file. */
        boolean onFinish(File file);

        void onError(String msg);

        /** Returns true when the callback has started the install itself. */
        boolean onInstallAppAndAppOnForeground(File file);
    }
}
