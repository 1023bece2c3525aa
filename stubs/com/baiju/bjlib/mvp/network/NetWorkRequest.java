// Stand-in for the maker's base library (com.baiju.bjlib): GET requests over OkHttp, results on the main thread.
package com.baiju.bjlib.mvp.network;

import android.os.Handler;
import android.os.Looper;

import com.baiju.common.net.callback.JsonCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class NetWorkRequest {
    public static String baseUrl = "http://localhost:8080";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Request request(String path, HttpParams params, NetWorkPresenter<?> presenter) {
        String query = params == null ? "" : params.toQuery();
        return new Request(baseUrl + path + (query.isEmpty() ? "" : "?" + query));
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public void execute(final JsonCallback<?> callback) {
            okhttp3.Request request = new okhttp3.Request.Builder().url(url).get().build();
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    final String message = e.getMessage();
                    onMain(() -> callback.onError(message));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final int code = response.code();
                    String body;
                    try {
                        body = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    } finally {
                        response.close();
                    }
                    final String text = body;
                    if (code >= 200 && code < 300) {
                        onMain(() -> callback.deliver(text));
                    } else {
                        onMain(() -> callback.onError("HTTP " + code));
                    }
                }
            });
        }
    }
}
