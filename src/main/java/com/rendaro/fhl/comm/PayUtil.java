/*
 * Starts payments through two SDKs. wxPay copies a WxOrderInfo into a PayReq and sends it to the
 * WeChat app, and isSupportPay checks the installed WeChat API level first. aliPay runs the Alipay
 * pay call on a new thread and posts the result back through a Handler the caller supplies. None
 * of the methods returns the payment outcome directly.
 */
package com.rendaro.fhl.comm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rendaro.fhl.bean.AliOrderInfo;
import com.rendaro.fhl.bean.AliPayResult;
import com.rendaro.fhl.bean.WxOrderInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayUtil {


    public static void wxPay(Activity activity, WxOrderInfo info) {

        //当前用的id
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, ThirdPartyParam.WX_APPID, true);
        //注册
        api.registerApp(ThirdPartyParam.WX_APPID);

        final PayReq req = new PayReq();
        req.appId = info.appId;
        req.partnerId = info.partnerId;
        req.prepayId = info.prePayId;
        req.nonceStr = info.nonceStr;
        req.timeStamp = info.timestamp;
        req.packageValue = info.wxpackage;
        req.sign = info.sign;

        // sendReq only reports whether the request was handed over to WeChat. A false result is
        // printed to standard output and nothing else happens.
        boolean result = api.sendReq(req);
        if (!result) {
            System.out.println("false");
        }


    }


/**
 * 检测当前设备的微信版本
 */
    public static boolean isSupportPay(Activity activity) {
        boolean isOK = false;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ThirdPartyParam.WX_APPID);
        int wxSdkVersion = api.getWXAppSupportAPI();
        // A level of 0 opens WeChat, skips both version checks and returns true. Levels below the
        // first threshold show a toast and return false, and so do levels between the two
        // thresholds. Levels at or above the second threshold return true.
        if (wxSdkVersion == 0) {
            api.openWXApp();
        } else if (wxSdkVersion < 0x21020001) {
            Toast.makeText(activity, "您当前使用的微信版本过低或未安装", Toast.LENGTH_SHORT).show();
            return isOK;

        }
        api.registerApp(ThirdPartyParam.WX_APPID);
        if (wxSdkVersion == 0 || wxSdkVersion >= 570425345) {
            isOK = true;
        } else {
            Toast.makeText(activity, "您当前使用的微信版本过低\n不支付支付功能", Toast.LENGTH_SHORT).show();
        }
        return isOK;
    }


    public static void aliPay(final Activity activity, final Handler handler, final int msgWhat, final AliOrderInfo info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(activity);
                // pay runs synchronously until the Alipay flow finishes, which is why it is called
                // off the main thread. The result string is wrapped in AliPayResult and delivered
                // as msg.obj, with what set to msgWhat, on the Handler's thread.
                String result = alipay.pay(info.payParam, true);

                Message msg = new Message();
                msg.what = msgWhat;
                msg.obj = new AliPayResult(result);
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
