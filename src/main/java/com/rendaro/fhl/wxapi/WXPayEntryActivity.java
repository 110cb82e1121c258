/*
 * Receives WeChat's result intent and lets the WeChat API decode it into onResp, then finishes at
 * once without showing anything. Pay responses are copied into a WxPayResult and posted on the
 * default EventBus. Other response types, and all requests, are ignored.
 */
package com.rendaro.fhl.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.rendaro.fhl.bean.WxPayResult;
import com.rendaro.fhl.comm.ThirdPartyParam;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调: WeChat hands its pay response here; it goes on to PayActivity as a WxPayResult.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decoding runs before finish, and finish only marks the activity to close.
        WXAPIFactory.createWXAPI(this, ThirdPartyParam.WX_APPID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPayResult result = new WxPayResult();
            result.code = resp.errCode;
            // Error code 0 counts as success; any other code is a failure, and errStr is kept as
            // the cause.
            result.isSuccess = resp.errCode == 0;
            result.cause = resp.errStr;
            EventBus.getDefault().post(result);
        }
    }
}
