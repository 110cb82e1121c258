/*
 * Runs one xUtils GET or POST request and reports the JSON outcome to an HttpListener under a tag
 * the caller chooses. onInit borrows an HttpUtils from the HttpManager pool, retrying until one is
 * free, and sends with this object as the callback. onSuccess or onFailure then dismisses the
 * progress dialog, returns the HttpUtils to the pool and notifies the listener. The HttpGet and
 * HttpPost subclasses set mHttpMethod, and it must be set before onInit runs.
 */
package com.rendaro.fhl.comm.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpBase extends RequestCallBack<String> {
    protected HttpUtils mHttpUtils = null;
    protected HttpListener mListener;
    protected int mTag;
    protected RequestParams mParams = null;
    protected String mURL;
    protected Context mContext;
    /**
     * Passed to configCurrentHttpCacheExpiry on each send. It stays 0 unless setTimeOut changes
     * it.
     */
    protected int mTimeOut = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Set by onSuccess and onFailure. The delayed progress message checks it, so a fast reply
     * never shows the dialog.
     */
    private boolean bRecvOver = false;
    /**
     * Static, so every request shares it. It is true while any HttpBase dialog is showing, and
     * other requests then skip showing their own.
     */
    public static boolean mIsShowProgress = false;

    protected HttpRequest.HttpMethod mHttpMethod;

    private boolean showProgress = true;
    /**
     * Compared with Result.result in the response. HTTP_CODE_ERROR and any other value are handled
     * the same way.
     */
    public static final int HTTP_CODE_SUCCESS = 1; // 操作成功
    public static final int HTTP_CODE_ERROR = 20000; // 操作失败
    public static final int HTTP_CODE_OTHERERROR = 10000;

    protected String msgText = "数据加载中,请稍候！";

    /**
     * Created on the thread that constructs the request, so that thread needs a Looper. It shows
     * the dialog when the 300 ms message arrives and also runs the retry that onInit posts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (bRecvOver == false) {
                showProgressDlg(mContext, msgText);
            }
            super.handleMessage(msg);
        }
    };

    public HttpBase(int tag, String URL, Context context, HttpListener listener) {
        mTag = tag;
        mURL = URL;
        mContext = context;
        mListener = listener;
    }

    public HttpBase(int tag, String URL, RequestParams params, Context context,
                    HttpListener listener) {
        mTag = tag;
        mURL = URL;
        mParams = params;
        mContext = context;
        mListener = listener;
    }

    /**
     * The setters return this so they can be chained before onInit, for example new
     * HttpGet(...).setShowProgress(false).onInit().
     */
    public HttpBase setTimeOut(int timeOut) {
        this.mTimeOut = timeOut;
        return this;
    }

    public HttpBase setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public HttpBase setMessageText(String str) {
        msgText = str;
        return this;
    }

    /**
     * Does nothing when mURL is null. With all 10 pooled HttpUtils busy it asks again every 800 ms
     * through mHandler, without blocking the calling thread, until one is released.
     */
    public void onInit() {
        if (mURL != null) {
            bRecvOver = false;
            // Example: a reply after 100 ms sets bRecvOver first, so the message at 300 ms does
            // nothing. A reply after 1 s finds the dialog already showing and dismisses it.
            if (showProgress && mProgressDialog == null) {
                mHandler.sendEmptyMessageDelayed(1, 300);
            }

            mHttpUtils = HttpManager.getInstance().getFreeHttp();
            // When all ten pooled instances are busy, onInit runs again in 800 ms and repeats the
            // same steps, including the progress check.
            if (mHttpUtils == null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onInit();
                    }
                }, 800);
                return;
            }

            mHttpUtils.configCurrentHttpCacheExpiry(mTimeOut);
            if (mParams == null) {
                mHttpUtils.send(mHttpMethod, mURL, this);
            } else {
                mHttpUtils.send(mHttpMethod, mURL, mParams, this);
            }
        }

    }

    /**
     * 显示进度对话框
     */
    public void showProgressDlg(Context context, String message) {
        // Only an Activity context can show the dialog. Any other context, or an activity that is
        // finishing or (from API 17) destroyed, is skipped silently.
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
               if(activity.isDestroyed()||activity.isFinishing()) return;
            }else{
                if(activity.isFinishing()) return;
            }

            try{
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage(message);
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
                // Cancelled with the back key, the dialog is no longer showing when
                // dismissProgressDlg runs, so the shared flag is cleared here.
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mIsShowProgress = false;
                    }
                });

                // The dialog object is built even when the shared flag is already set, but it is
                // then not shown. dismissProgressDlg leaves it alone because it is not showing.
                if (mIsShowProgress == false) {
                    if (activity != null && !activity.isFinishing()) {
                        mProgressDialog.show();
                        mIsShowProgress = true;
                    }
                }
            }catch (Exception e){

            }

        }
    }

    /**
     * 关闭进度对话框
     */
    public void dismissProgressDlg() {
        // Clears the shared flag only when this request's own dialog was showing, so a request
        // that never showed one does not clear the flag set by another request.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }
            mIsShowProgress = false;
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The xUtils message is only logged; the listener learns of the failure through
        // onParseError.
        Log.d("tag", msg);
        bRecvOver = true;
        dismissProgressDlg();
        // Returning the HttpUtils to the pool here and at the end of onSuccess is what lets
        // waiting onInit retries obtain it.
        HttpManager.getInstance().freeHttp(mHttpUtils);
        onParseError("网络不给力");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        bRecvOver = true;
        String jsonString = responseInfo.result;
        dismissProgressDlg();
        Log.d("tag", "result:" + jsonString);
        JSONObject result = null;

        try {
            result = new JSONObject(jsonString);
            // Expects a body like {"Result":{"result":1,...}}. A missing Result or result key, or
            // a body that is not JSON, throws JSONException, which goes to onParseError with its
            // message.
            JSONObject rCode = result.getJSONObject("Result");
            int code = rCode.getInt("result");
            switch (code) {
                case HTTP_CODE_SUCCESS:
                    if (mListener != null) {
                        mListener.onParseSuccess(mTag, result);
                    }
                    break;
                case HTTP_CODE_ERROR:
                default:
                    // A non-success code requires an errorMsg string. If it is missing, getString
                    // throws and the catch below reports the JSON error instead.
                    String message = rCode.getString("errorMsg");
                    onParseError(message);
                    break;
            }
        } catch (JSONException e) {
            onParseError(e.getMessage());
        }
        // Runs after both the success and the error paths, so the pooled instance is freed even
        // when the response carries an error code or fails to parse.
        HttpManager.getInstance().freeHttp(mHttpUtils);
    }

    /**
     * The message is not passed to the listener. The default only calls onParseFailed, and a
     * subclass can override this method to use the message.
     */
    public void onParseError(String message) {
        if (mListener != null) {
            mListener.onParseFailed();
        }
    }

}
