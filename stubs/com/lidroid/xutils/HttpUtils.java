/*
 * Stand-in for xUtils 2's HttpUtils, which no registry serves: sends each request with OkHttp and
 * calls the RequestCallBack on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Responses are never cached here, so every request goes out whatever the expiry.
     */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, new RequestParams(), callBack);
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request.Builder request = new Request.Builder().url(url);
        if (method == HttpRequest.HttpMethod.POST) {
            request.post(new FormBody.Builder().build());
        }
        callBack.onStart();
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 300) {
                            callBack.onFailure(new HttpException("HTTP " + code), body);
                        } else {
                            callBack.onSuccess(new ResponseInfo<>((T) body));
                        }
                    }
                });
            }
        });
    }
}
