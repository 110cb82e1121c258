/*
 * Payment screen for one order: it reads the order from the launching Intent, fetches payment
 * parameters from a server picked by the caller extra, and hands them to the Alipay or WeChat Pay
 * SDK through PayUtil. WeChat Pay is preselected and its fetch starts as soon as the views are set
 * up; tapping either option fetches again for that method. payResult holds the outcome, set by a
 * Handler message for Alipay or an EventBus event for WeChat. finish() posts payResult on EventBus
 * each time the screen closes. While the screen is resumed, CountdownRunnable shows the time left
 * until endTime once a second.
 */
package com.rendaro.fhl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rendaro.fhl.APP;
import com.rendaro.fhl.R;
import com.rendaro.fhl.base.BaseActivity;
import com.rendaro.fhl.bean.AliOrderInfo;
import com.rendaro.fhl.bean.AliPayResult;
import com.rendaro.fhl.bean.OrderInfo;
import com.rendaro.fhl.bean.PayParam;
import com.rendaro.fhl.bean.PayResult;
import com.rendaro.fhl.bean.WxPayResult;
import com.rendaro.fhl.comm.PayUtil;
import com.rendaro.fhl.comm.http.AbsDataCallback;
import com.rendaro.fhl.comm.http.OKHttpUtils;
import com.rendaro.fhl.comm.http.ParamBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity {
    /**
     * Intent extra key for the OrderInfo Parcelable read in getExtraParams.
     */
    public static final String ORDER_INFO_ARG = "orderInfo";

    private final static int ALIPAY_TYPE = 1;
    private final static int WXPAY_TYPE = 2;
    private final static int UNCHOSEN = -1;
    /**
     * msg.what that PayUtil.aliPay is given for its result message, and that the handler matches
     * on.
     */
    private final static int ALIPAY_MSG_FLAG = 17;

    private ImageButton ivbReturn;//返回
    private View aliPay;//支付宝
    private View wxPay;//微信支付
    private int payType = UNCHOSEN;//支付方式
    private String orderId;
    private String money;
    private PayResult payResult;
    private TextView tvProductName;
    private TextView tvProductPrice;
    private TextView tvRemainTime;
    private String productName;
    /**
     * Deadline in milliseconds; it stays 0 without an order, and then the countdown shows nothing.
     */
    private long endTime;
    /**
     * getExtraParams overwrites this with the extra, which is null when absent; getPayInfo treats
     * null like any value other than "yz".
     */
    private String caller = "rx";
    /**
     * Rebuilt on every getPayInfo call.
     */
    private String url = "http://203.0.113.10:8080/BZBusinessCloudServer/jsp/InterfaceService/yuanShengPay/Service_OrderPay.jsp";


    private static String TAG = "callSdkPay";

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_activity;
    }

    @Override
    protected void initUIComponent() {
        ivbReturn = findViewById(R.id.ivbReturn);

        tvRemainTime = findViewById(R.id.tvRemainTime);
        tvProductName = findViewById(R.id.tvProductName);
        tvProductPrice = findViewById(R.id.tvProductPrice);

        aliPay = findViewById(R.id.aliPayLayout);
        wxPay = findViewById(R.id.wxPayLayout);

        payType = WXPAY_TYPE;
        // orderId is only set in getExtraParams, so that must already have run for the result and
        // the fetch to carry the order.
        payResult = PayResult.buildWxPay(orderId);

        getPayInfo();//获取支付串(用于调用支付sdk支付)
    }

    @Override
    protected void processLogic() {
        if (!TextUtils.isEmpty(productName)) {
            tvProductName.setText(productName);
        }

        if (!TextUtils.isEmpty(money)) {
            tvProductPrice.setText(money);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a second onResume from starting a second once-a-second chain.
        handler.removeCallbacks(CountdownRunnable);
        handler.post(CountdownRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(CountdownRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(CountdownRunnable);
    }

    @Override
    protected void setListener() {
        ivbReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayActivity.this.finish();
            }
        });

        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = ALIPAY_TYPE;
                payResult = PayResult.buildAliPay(orderId);
                getPayInfo();
            }
        });

        wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = WXPAY_TYPE;
                payResult = PayResult.buildWxPay(orderId);
                getPayInfo();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResult model) {
        // The WeChat result arrives here on the main thread; finish() then posts payResult.
        payResult.setSuccess(model.isSuccess);
        finish();
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            Parcelable orderParcel = intent.getParcelableExtra(ORDER_INFO_ARG);
            if (orderParcel != null && orderParcel instanceof OrderInfo) {
                OrderInfo orderInfo = (OrderInfo) orderParcel;
                orderId = orderInfo.getOrderId();
                money = orderInfo.getCashMoney();
                productName = orderInfo.getName();
                // Seconds to milliseconds, e.g. 1,500 becomes 1,500,000.
                endTime = orderInfo.getEndTime() * 1000L;
            }
            caller = intent.getStringExtra("caller");
        }
    }

    @Override
    protected void handleSavedInstanceState(Bundle savedInstanceState) {
        super.handleSavedInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            payType = savedInstanceState.getInt("payType", UNCHOSEN);
            // This is null when nothing was saved; finish() replaces a null payResult before
            // posting.
            payResult = savedInstanceState.getParcelable("payResult");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // UNCHOSEN is not saved, and it restores the same way through the getInt default.
        if(payType != UNCHOSEN) {
            outState.putInt("payType", payType);
        }

        if (payResult != null) {
            outState.putParcelable("payResult", payResult);
        }
    }

    @Override
    public void finish() {
        handler.removeCallbacks(CountdownRunnable);
        // Builds a PayResult for the order with a null second argument, so a result is posted even
        // when none was set.
        if (payResult == null) {
            payResult = new PayResult(orderId, null);
        }
        // Posted on every close, whether or not setSuccess(true) was called.
        EventBus.getDefault().post(payResult);
        super.finish();
    }

    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALIPAY_MSG_FLAG:
                    AliPayResult aliPayResult = (AliPayResult) msg.obj;
                    String resultStatus = aliPayResult.getResultStatus();
                    // Only the statuses "9000" and "8000" mark success; any other status leaves
                    // payResult unchanged, and this case never closes the screen.
                    if(TextUtils.equals(resultStatus, "9000")){
                        payResult.setSuccess(true);
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        payResult.setSuccess(true);
                    }
                    break;
            }
        }
    };

    /**
     * Both options stay disabled and a loading indicator shows until the request answers, so a
     * second tap cannot start a parallel fetch. "yz" selects the second host; null and any other
     * caller select the first.
     */
    private void getPayInfo(){

        aliPay.setEnabled(false);
        wxPay.setEnabled(false);
        showLoading("正在加载...", false);
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.addParam("OrderID", orderId);
        paramBuilder.addParam("cashMoney", "" + money);
        if (caller == null) {
            url = "http://203.0.113.10:8080/BZBusinessCloudServer/jsp/InterfaceService/yuanShengPay/Service_OrderPay.jsp";
        } else if (caller.equals("yz")) {
            url = "http://rte.travel-guide.example/serviceforrxapp.php";
        } else {
            url = "http://203.0.113.10:8080/BZBusinessCloudServer/jsp/InterfaceService/yuanShengPay/Service_OrderPay.jsp";
        }

        // url now holds the full query URL, which is why the base address is reassigned above on
        // every call.
        url = paramBuilder.buildGetUrl(url);
        OKHttpUtils.asyncGet(url, new AbsDataCallback<PayParam>() {
            @Override
            public void onSuccess(PayParam data) {
                // If the screen is already closing, nothing is touched and no SDK is started.
                if (isFinishing())return;
                dismissLoading();
                aliPay.setEnabled(true);
                wxPay.setEnabled(true);
                callSdkPay(data);
            }

            @Override
            public void onFailure(String msg, Throwable throwable) {
                // Logged before the finishing check, so a failure is logged even while the screen
                // is closing.
                Log.d(TAG, "获取支付数据失败\n" + msg);
                if (isFinishing())return;
                dismissLoading();
                aliPay.setEnabled(true);
                wxPay.setEnabled(true);
                Toast.makeText(APP.getInstance(), "获取支付数据失败，请重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 调用sdk支付
     */
    private void callSdkPay(PayParam payParam) {
        // Server result 0 shows its errorMsg, 1 starts the SDK for payType, and any other value
        // does nothing.
        if(payParam == null || payParam.Result == null){
            Log.e(TAG, "支付参数数据为null");
            Toast.makeText(APP.getInstance(), "支付参数无效", Toast.LENGTH_LONG).show();
            return;
        }

        if(payParam.Result.result == 0){
            //接口调用失败，提示错误信息
            String errorMsg = payParam.Result.errorMsg;
            Toast.makeText(APP.getInstance(), "" + errorMsg, Toast.LENGTH_LONG).show();

        } else if(payParam.Result.result == 1){//用户接口调用成功

            if(payType == ALIPAY_TYPE){//调用支付宝支付
                AliOrderInfo payInfo = new AliOrderInfo();
                payInfo.payParam = payParam.Result.aliPayInfo;

                if (TextUtils.isEmpty(payInfo.payParam)) {
                    Log.e(TAG, "支付宝支付，参数数据为null");
                    Toast.makeText(APP.getInstance(), "支付参数无效", Toast.LENGTH_LONG).show();
                    return;
                }
                // The Alipay outcome comes back later as an ALIPAY_MSG_FLAG message to handler.
                PayUtil.aliPay(PayActivity.this, handler, ALIPAY_MSG_FLAG, payInfo);

            } else if(payType == WXPAY_TYPE){//调用微信支付
                if(payParam.Result.weixinPayInfo == null){
                    Log.e(TAG, "微信支付，参数数据为null");
                    Toast.makeText(APP.getInstance(), "支付参数无效", Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(this, "正在支付，请稍等...", Toast.LENGTH_LONG).show();
                // The WeChat outcome comes back as a WxPayResult event, not through handler.
                PayUtil.wxPay(this, payParam.Result.weixinPayInfo);
            }
        }


    }





    /**
     * Formats seconds as mm:ss under an hour, and with hour, minute and second units otherwise. 0
     * or less gives "00:00" and 125 gives "02:05". 3725 gives minute 62, then hour 1, minute 2 and
     * secondPart 3725 - 3600 - 120 = 5, so "01时02分05秒".
     */
    private String getNiceTime(long second) {
        String timestr;
        long hour;
        long minute;
        long secondPart;

        if (second <= 0) {
            timestr = "00:00";
        } else {
            minute = second / 60;
            if (minute < 60) {
                secondPart = second % 60;
                timestr = unitFormat(minute) + ":" + unitFormat(secondPart);
            } else {
                hour = minute / 60;
                minute = minute % 60;
                secondPart = second - hour * 3600 - minute * 60;
                timestr = unitFormat(hour) + "时" + unitFormat(minute) + "分" + unitFormat(secondPart) + "秒";
            }
        }
        return timestr;
    }

    /**
     * Pads 0..9 to two digits, e.g. 7 to "07"; 10 and up and negatives are returned as they are.
     */
    private static String unitFormat(long i) {
        String retStr;
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * The remaining time is taken from the clock on every tick, so late ticks do not add up; e.g.
     * 90,500 ms left shows "01:30". The runnable reposts itself one second later until the
     * deadline passes, and does nothing without a deadline.
     */
    Runnable CountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (endTime > 0) {
                long now = System.currentTimeMillis();
                long remainMilSecond = endTime - now;
                if (remainMilSecond <= 0) {
                    handler.removeCallbacks(this);
                    tvRemainTime.setText("超过有效支付时间，请重新下单");
                } else {
                    tvRemainTime.setText(String.format("请在%s内完成支付", getNiceTime(remainMilSecond / 1000L)));
                    handler.postDelayed(CountdownRunnable, 1000L);
                }
            }
        }
    };
}
