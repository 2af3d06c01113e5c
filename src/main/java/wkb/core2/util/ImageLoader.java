/*
 * Each call to load starts a new thread that runs download and then posts the result to a
 * main-looper Handler, so the listener always runs on the main thread. Calls are independent:
 * several loads can be in flight at once, and their results arrive in the order they finish.
 */
package wkb.core2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image on its own thread and hands the bitmap (null on failure) to the listener on
 * the main thread.
 */
public class ImageLoader {

    public interface StateListener {
        void onComplete(Bitmap bitmap);
    }

    private final StateListener listener;

    public ImageLoader(StateListener listener) {
        this.listener = listener;
    }

    public void load(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 s to connect and 20 s between reads. A timeout is caught below, and null
            // is delivered.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bitmap is decoded as mutable, as in decodeUriAsBitmap, so the image filters
                // can change it in place.
                options.inMutable = true;
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is disconnected on every path, including the early null return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
