/*
 * Process-wide pool of ten xUtils HttpUtils instances, each paired with a busy flag. HttpBase
 * takes one with getFreeHttp before a send and gives it back with freeHttp when the reply arrives.
 */
package com.rendaro.fhl.comm.http;

import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * HTTP管理
 */
public class HttpManager {

    private static HttpManager instance = null;
    private List<MyHttp> mHttps = null;
    private static final int Default_Http_Count = 10;
    private int mHttpCount = Default_Http_Count;

    private class MyHttp {
        boolean mBusy = false;
        HttpUtils mHttpUtils = new HttpUtils();

    }

    private HttpManager() {
        init();
    }

    /**
     * Created lazily on the first call. The pool is built once, in the constructor.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    private void init() {
        mHttps = new ArrayList<MyHttp>();
        for (int i = 0; i < mHttpCount; i++) {
            mHttps.add(new MyHttp());
        }
    }

    /**
     * Returns the first idle instance and marks it busy while holding the lock on mHttps, so two
     * callers of this manager cannot take the same instance. Returns null when all ten are busy.
     */
    public HttpUtils getFreeHttp() {
        HttpUtils ret = null;
        synchronized (mHttps) {
            for (int i = 0; i < mHttps.size(); i++) {
                if (mHttps.get(i).mBusy == false) {
                    mHttps.get(i).mBusy = true;
                    ret = mHttps.get(i).mHttpUtils;
                    break;
                }
            }
        }

        return ret;

    }

    /**
     * Matches by reference. Passing null, or an instance that did not come from this pool, changes
     * nothing, and freeing an idle instance leaves it idle.
     */
    public void freeHttp(HttpUtils http) {
        synchronized (mHttps) {
            for (int i = 0; i < mHttps.size(); i++) {
                if (mHttps.get(i).mHttpUtils == http) {
                    mHttps.get(i).mBusy = false;
                }
            }
        }
    }
}
