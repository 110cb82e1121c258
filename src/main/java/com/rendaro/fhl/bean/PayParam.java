/*
 * Shape of a payment response: a Result block with a code, an error message and Alipay or WeChat
 * order data.
 */
package com.rendaro.fhl.bean;

public class PayParam {
    public Result Result;

    public static class Result {
        public String aliPayInfo;
        public WxOrderInfo weixinPayInfo;
        public int result;
        public String errorMsg;
    }
}
