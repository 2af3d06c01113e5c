/*
 * Wraps a response whose request URL has a registered listener so that reading its body reports
 * whole percentages. A caller registers with addListener before the call and removes the listener
 * with removeListener afterwards. intercept looks the listener up only after the response has
 * arrived, and it matches on the exact url().toString() text. Progress is reported only while the
 * body is being read through source(), and only when the content length is known.
 */
package com.luojilab.component.basiclib.network.okhttp;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the download progress of a response to the listener registered for its request URL.
 */
public class ResponseProgressInterceptor implements Interceptor {

    /**
     * The map is shared by every call and thread. A later addListener for the same URL replaces
     * the earlier listener.
     */
    private static final Map<String, ResponseProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void addListener(String url, ResponseProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseProgressListener listener = LISTENERS.get(chain.request().url().toString());
        // With no listener or no body, the response is passed back untouched.
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ResponseProgressListener listener;
        /**
         * The counting stream is built lazily and cached, so repeated source() calls share one
         * running count.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ResponseProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;
                    int lastProgress = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        long total = contentLength();
                        // At end of stream the read returns -1 and nothing is added, so read stays
                        // the total number of bytes. For example, with a total of 2000, 500 bytes
                        // read gives 500*100/2000 = 25.
                        read += count == -1 ? 0 : count;
                        // An unknown length (-1) or an empty body reports nothing.
                        if (total > 0) {
                            int progress = (int) (read * 100 / total);
                            // The listener fires only when the whole percentage changes, so reads
                            // reaching 25.1% and then 25.9% produce one call.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onProgress(progress);
                            }
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
