/*
 * Stand-in for the Alipay SDK's PayTask, a billing service: it pays nothing and answers every
 * order unpaid, unless a test's own call to setResultStatus gave another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "6001";
    private static String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the status that the next pay calls answer; null resets to unpaid.
     */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + resultStatus + "};result={" + orderInfo + "};memo={stand-in}";
    }
}
