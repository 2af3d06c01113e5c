/*
 * Wraps another RequestBody, passing its content type and length through. writeTo routes the
 * delegate's bytes through a ForwardingSink that counts them and calls the listener after each
 * write, when one is set.
 */
package com.luojilab.component.basiclib.network.okhttp;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports each chunk written: bytes so far, total, fraction (0..1) and
 * speed in bytes per second since the start.
 */
public class ProgressRequestBody extends RequestBody {

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength, float percent, long networkSpeed);
    }

    private final RequestBody delegate;
    private Listener listener;

    public ProgressRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // contentLength can be -1 for an unknown length; percent then stays 0.
        final long total = contentLength();
        final long start = SystemClock.elapsedRealtime();
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    // Elapsed time is at least 1 ms to avoid dividing by zero; e.g. 50000 bytes
                    // after 250 ms gives 200000 bytes per second.
                    long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                    float percent = total > 0 ? written * 1f / total : 0;
                    listener.onRequestProgress(written, total, percent, written * 1000 / elapsed);
                }
            }
        });
        delegate.writeTo(countingSink);
        // Flushing pushes the bytes still held in the counting buffer to the real sink, so the
        // last chunk is written and reported.
        countingSink.flush();
    }
}
