/*
 * Pulls the resultStatus value out of an Alipay result string; empty input, or no such part,
 * leaves it null.
 */
package com.rendaro.fhl.bean;

import android.text.TextUtils;

/**
 * The Alipay SDK's result string, resultStatus={..};result={..};memo={..}.
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // Keeps the text between the braces, so "resultStatus={9000}" gives "9000"; a
                // later matching part would overwrite it.
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
