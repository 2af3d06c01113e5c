package com.luojilab.component.basiclib.network.okhttp;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the app's OkHttp clients.
 */
public class OkHttpUtils {

    /**
     * The shared API client: the given interceptors in order, then ResponseProgressInterceptor so
     * downloads with a registered listener report progress.
     */
    public static OkHttpClient getOkHttpClient(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        builder.addInterceptor(new ResponseProgressInterceptor());
        return builder.build();
    }

    /**
     * A client without interceptors, so requests go out without the Authorization header.
     */
    public static OkHttpClient getPureOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }
}
