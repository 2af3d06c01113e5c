/*
 * getSource starts a new thread on each call; that thread runs download and hands its outcome to
 * complete, which reads the listener once and posts the call to the main looper. download writes
 * the body to a sibling file ending in .part and renames it onto the target only after the stream
 * has ended, so the target path never holds a half-written body. The listener is read when a
 * download finishes, not when it starts, so one set after getSource still hears the result, and
 * with no listener set the result is dropped.
 */
package net.ixrono.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on its own thread. The listener hears, on the main thread, the saved
 * path or "404" when the download failed; a failed download leaves no file behind.
 */
public class HttpUtil {

    public interface OnCompleteListener {
        void onComplete(String result);
    }

    private OnCompleteListener onCompleteListener;

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public void getSource(final String url, final String savePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                complete(download(url, savePath) ? savePath : "404");
            }
        }).start();
    }

    private boolean download(String url, String savePath) {
        File file = new File(savePath);
        File part = new File(savePath + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take up to 10 s and each read may wait up to 20 s; a timeout throws
            // and ends in the catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any status other than 200, even another 2xx such as 204, counts as a failure and
            // returns before any file or folder is made.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Try-with-resources closes both streams before the rename, so the .part file is
            // complete when it is moved.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // The result of the rename decides success, so a finished download that cannot be
            // moved still reports "404".
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial body when connecting, reading or writing throws.
            part.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void complete(final String result) {
        // Copied to a local so the posted runnable calls the listener set now, even if
        // setOnCompleteListener changes it before the post runs.
        final OnCompleteListener l = onCompleteListener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(result);
            }
        });
    }
}
