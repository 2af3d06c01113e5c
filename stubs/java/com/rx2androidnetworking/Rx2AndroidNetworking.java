// Stand-in for Rx2AndroidNetworking (com.rx2androidnetworking): entry point of the request builder.
package com.rx2androidnetworking;

public class Rx2AndroidNetworking {
    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}
