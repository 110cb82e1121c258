/*
 * Carries an Alipay order between components as a Parcelable. writeToParcel and the Parcel
 * constructor move all thirteen strings in one fixed order, and CREATOR rebuilds an instance from
 * that stream.
 */
package com.rendaro.fhl.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Alipay order data passed between components as a Parcelable; payParam is the string
 * PayUtil.aliPay hands to the pay call.
 */
public class AliOrderInfo implements Parcelable {
    public String service;
    public String partner;
    public String charset;
    public String SignType;
    public String sign;
    public String notifyUrl;
    public String outTradeNo;
    public String subject;
    public String paymentType;
    public String sellerId;
    public String totalFee;
    public String body;
    public String payParam;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.service);
        dest.writeString(this.partner);
        dest.writeString(this.charset);
        dest.writeString(this.SignType);
        dest.writeString(this.sign);
        dest.writeString(this.notifyUrl);
        dest.writeString(this.outTradeNo);
        dest.writeString(this.subject);
        dest.writeString(this.paymentType);
        dest.writeString(this.sellerId);
        dest.writeString(this.totalFee);
        dest.writeString(this.body);
        dest.writeString(this.payParam);
    }

    public AliOrderInfo() {
    }

    /**
     * Reads the same sequence that writeToParcel writes, so a field added to one of the two
     * methods must be added at the same position in the other.
     */
    protected AliOrderInfo(Parcel in) {
        this.service = in.readString();
        this.partner = in.readString();
        this.charset = in.readString();
        this.SignType = in.readString();
        this.sign = in.readString();
        this.notifyUrl = in.readString();
        this.outTradeNo = in.readString();
        this.subject = in.readString();
        this.paymentType = in.readString();
        this.sellerId = in.readString();
        this.totalFee = in.readString();
        this.body = in.readString();
        this.payParam = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when it unparcels the class, and newArray serves
     * typed arrays.
     */
    public static final Parcelable.Creator<AliOrderInfo> CREATOR = new Parcelable.Creator<AliOrderInfo>() {
        @Override
        public AliOrderInfo createFromParcel(Parcel source) {
            return new AliOrderInfo(source);
        }

        @Override
        public AliOrderInfo[] newArray(int size) {
            return new AliOrderInfo[size];
        }
    };
}
