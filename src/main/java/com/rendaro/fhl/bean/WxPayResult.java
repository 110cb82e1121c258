/*
 * Plain result holder with a numeric code, a success flag and a cause text.
 */
package com.rendaro.fhl.bean;

public class WxPayResult {
    public int code;
    public boolean isSuccess;
    public String cause;
}
