/*
 * Two no-argument callbacks: one reports success, the other reports failure.
 */
package com.rendaro.fhl.comm.http;

public interface UploadListener {
    void onSuccess();

    void onFailure();
}
