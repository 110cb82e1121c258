/*
 * Stand-in for the WeChat OpenSDK's BaseResp: WeChat's answer, carried in an intent's extras.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

public abstract class BaseResp {
    private static final String TYPE = "wx_resp_type";
    private static final String ERR_CODE = "wx_resp_err_code";
    private static final String ERR_STR = "wx_resp_err_str";

    public int errCode;
    public String errStr;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(TYPE, getType());
        bundle.putInt(ERR_CODE, errCode);
        bundle.putString(ERR_STR, errStr);
    }

    /**
     * The response that toBundle wrote, or null when the bundle holds none.
     */
    public static BaseResp fromBundle(Bundle bundle) {
        if (bundle.getInt(TYPE) != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return null;
        }
        BaseResp resp = new PayResp();
        resp.errCode = bundle.getInt(ERR_CODE);
        resp.errStr = bundle.getString(ERR_STR);
        return resp;
    }
}
