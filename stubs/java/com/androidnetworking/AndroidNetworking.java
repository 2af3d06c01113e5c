// Stand-in for Fast-Android-Networking (com.androidnetworking): only what the app calls. It keeps the
// OkHttpClient handed to initialize; every request of the Rx2 builder is sent through it.
package com.androidnetworking;

import android.content.Context;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient client;

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** The client given to initialize (a plain one if initialize was never called). */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
