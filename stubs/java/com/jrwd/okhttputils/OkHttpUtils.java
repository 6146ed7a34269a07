/* Replacement for the com.jrwd.okhttputils HTTP library, which can't be had: real HTTP over OkHttp 3, callbacks on
 * the main looper. Setting: the system property "okhttputils.host" = "host:port" sends every request to
 * http://host:port with its path and query kept; unset, each URL goes out as written. */
package com.jrwd.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.jrwd.okhttputils.callback.AbsCallback;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.jrwd.okhttputils.request.GetRequest;
import com.jrwd.okhttputils.request.PostRequest;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    public static final String HOST_PROPERTY = "okhttputils.host";

    private static OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    private final LinkedHashMap<String, String> commonHeaders = new LinkedHashMap<>();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public void addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers.headersMap);
    }

    public LinkedHashMap<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    public HttpUrl.Builder resolve(String url) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null && !host.isEmpty()) {
            int colon = host.lastIndexOf(':');
            builder.scheme("http").host(host.substring(0, colon)).port(Integer.parseInt(host.substring(colon + 1)));
        }
        return builder;
    }

    public <T> void enqueue(Request request, final AbsCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final T t;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    t = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    fail(callback, call, response, e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.onResponse(false, t, call.request(), response);
                    callback.onAfter(false, t, call, response, null);
                });
            }
        });
    }

    private <T> void fail(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onError(false, call, response, e);
            callback.onAfter(false, null, call, response, e);
        });
    }
}
