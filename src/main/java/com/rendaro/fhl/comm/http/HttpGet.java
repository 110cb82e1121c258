/*
 * HttpBase variant that sends GET. Both constructors set the method after the super call, which is
 * enough because the request is only sent when onInit runs.
 */
package com.rendaro.fhl.comm.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpGet extends HttpBase {

    public HttpGet(int tag, String URL, Context context, HttpListener listener) {
        super(tag, URL, context, listener);
        mHttpMethod = HttpRequest.HttpMethod.GET;
    }

    public HttpGet(int tag, String URL, RequestParams params, Context context,
                   HttpListener listener) {
        super(tag, URL, params, context, listener);
        mHttpMethod = HttpRequest.HttpMethod.GET;
    }

}
