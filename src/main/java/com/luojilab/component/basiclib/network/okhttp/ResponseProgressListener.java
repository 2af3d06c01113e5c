/*
 * Callback for ResponseProgressInterceptor that receives the whole percentage of the body read so
 * far.
 */
package com.luojilab.component.basiclib.network.okhttp;

public interface ResponseProgressListener {
    /**
     * @param progress 0 to 100
     */
    void onProgress(int progress);
}
