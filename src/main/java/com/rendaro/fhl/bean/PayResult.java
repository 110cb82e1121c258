/*
 * Describes a finished payment: its order id, its pay method and a success flag. The object
 * travels as a Parcelable. The build factories fix the method to one of the two constants. Success
 * starts false and changes only through setSuccess or a parcel. The parcel order, two strings then
 * one byte, must match between writeToParcel and the Parcel constructor.
 */
package com.rendaro.fhl.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What PayActivity posts on EventBus when it closes: the order, the pay method (null when none
 * was chosen) and whether it was paid.
 */
public class PayResult implements Parcelable {
    /**
     * The two payMethod values that the factories set; tests compare getPayMethod against these
     * constants.
     */
    public static final String WX_PAY = "wxpay";
    public static final String ALI_PAY = "alipay";

    private String orderId;
    private String payMethod;
    private boolean success;

    public PayResult(String orderId, String payMethod) {
        this.orderId = orderId;
        this.payMethod = payMethod;
    }

    public static PayResult buildWxPay(String orderId) {
        return new PayResult(orderId, WX_PAY);
    }

    public static PayResult buildAliPay(String orderId) {
        return new PayResult(orderId, ALI_PAY);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.payMethod);
        // The boolean goes as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    }

    protected PayResult(Parcel in) {
        this.orderId = in.readString();
        this.payMethod = in.readString();
        this.success = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}
