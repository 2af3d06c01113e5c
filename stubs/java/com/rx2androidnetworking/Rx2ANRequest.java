// Stand-in for Rx2AndroidNetworking's request: a POST sent through AndroidNetworking's OkHttpClient
// when the Observable is subscribed; the body of a 2xx answer is parsed with Gson.
package com.rx2androidnetworking;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Rx2ANRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final Request request;

    Rx2ANRequest(Request request) {
        this.request = request;
    }

    /** Cold: each subscription sends the request once and emits the parsed body. */
    public <T> Observable<T> getParseObservable(final TypeToken<T> typeToken) {
        return Observable.create(emitter -> {
            Call call = AndroidNetworking.getClient().newCall(request);
            emitter.setCancellable(call::cancel);
            try {
                T result = execute(call, typeToken);
                emitter.onNext(result);
                emitter.onComplete();
            } catch (ANError e) {
                emitter.tryOnError(e);
            }
        });
    }

    private static <T> T execute(Call call, TypeToken<T> typeToken) throws ANError {
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new ANError(String.valueOf(e), 0, null, e);
        }
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new ANError("HTTP " + response.code(), response.code(), body.string(), null);
            }
            try {
                // Parses with a fixed plain Gson, unlike Fast Android Networking, which parses
                // through the ParserFactory set with AndroidNetworking.setParserFactory.
                return GSON.getAdapter(typeToken).read(GSON.newJsonReader(body.charStream()));
            } catch (IOException | RuntimeException e) {
                throw new ANError("parse error: " + e, response.code(), null, e);
            }
        } catch (IOException e) {
            throw new ANError(String.valueOf(e), response.code(), null, e);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private RequestBody body;

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            body = RequestBody.create(jsonObject.toString(), JSON);
            return this;
        }

        /** Serialises the object with Gson. */
        public PostRequestBuilder addApplicationJsonBody(Object object) {
            body = RequestBody.create(GSON.toJson(object), JSON);
            return this;
        }

        public Rx2ANRequest build() {
            RequestBody requestBody = body != null ? body : new FormBody.Builder().build();
            return new Rx2ANRequest(new Request.Builder().url(url).post(requestBody).build());
        }
    }
}
