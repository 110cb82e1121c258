package com.rendaro.fhl.comm.http;

public interface ProgressListener {

    /**
     * @param current  当前进度 0 ~ total
     * @param total    总进度
     */
    void onPublishProgress(long current, long total);


    /**
     * Reports the end of the operation with a status flag and result text.
     */
    void onComplete(boolean status, String result);
}
