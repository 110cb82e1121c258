/*
 * Turns an OkHttp Response into an object of the type parameter.
 */
package com.rendaro.fhl.comm.http;

import okhttp3.Response;

public interface DataParse<T> {
    T doParse(Response response);
}
