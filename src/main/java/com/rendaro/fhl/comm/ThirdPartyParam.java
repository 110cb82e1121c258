/*
 * Holds the WeChat app id that PayUtil uses when it creates and registers the WeChat API.
 */
package com.rendaro.fhl.comm;

public class ThirdPartyParam {
    /**
     * 微信的APPID
     */
    public static final String WX_APPID = "YOUR_WX_APP_ID";


    public static String wx_current_id = WX_APPID;//当前的app对应的微信id


}
