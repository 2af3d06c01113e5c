// Stand-in for OkGo's GetRequest (com.lzy.okgo.request): a GET of one URL; T is what it yields.
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public Request toRequest() {
        return new Request.Builder().url(url).get().build();
    }
}
