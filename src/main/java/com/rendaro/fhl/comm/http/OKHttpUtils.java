/*
 * Runs a GET on a shared OkHttp client and maps the body into the callback's actual type with
 * JacksonDataParse. It reports back on the main thread through a Handler. A network failure goes
 * to onFailure with its exception. A body that maps to null goes to onFailure with a null
 * throwable.
 */
package com.rendaro.fhl.comm.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp requests whose bodies are mapped by JacksonDataParse; callbacks run on the main thread.
 */
public class OKHttpUtils {
    /**
     * One client serves every call, so all calls share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static <T> void asyncGet(String url, final AbsDataCallback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                JacksonDataParse<T> parse = new JacksonDataParse<>();
                parse.setDataType(callback.getActualType());
                final T data = parse.doParse(response);
                // Closed before posting, on the OkHttp thread, so the response is released
                // whatever the parse returned.
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            callback.onFailure("response can't be mapped", null);
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                });
            }
        });
    }
}
