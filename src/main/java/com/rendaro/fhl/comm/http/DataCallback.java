/*
 * Reports a typed response on success, or a message and a throwable on failure.
 */
package com.rendaro.fhl.comm.http;

public interface DataCallback<T> {

    void onSuccess(T response);

    void onFailure(String s, Throwable throwable);
}
