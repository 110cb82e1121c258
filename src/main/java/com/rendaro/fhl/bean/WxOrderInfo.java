/*
 * Carries a WeChat pay order between components as a Parcelable. writeToParcel and the Parcel
 * constructor share one field order, and CREATOR rebuilds instances from it.
 */
package com.rendaro.fhl.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WeChat pay order fields, copied one to one into a PayReq by PayUtil.wxPay.
 */
public class WxOrderInfo implements Parcelable {
    public String appId;
    public String partnerId;//商户号
    public String prePayId;
    public String nonceStr;
    public String timestamp;
    public String wxpackage;
    public String sign;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.partnerId);
        dest.writeString(this.prePayId);
        dest.writeString(this.wxpackage);
        dest.writeString(this.nonceStr);
        dest.writeString(this.timestamp);
        dest.writeString(this.sign);
    }

    public WxOrderInfo() {
    }

    /**
     * Reads appId, partnerId, prePayId, wxpackage, nonceStr, timestamp and sign, mirroring
     * writeToParcel.
     */
    protected WxOrderInfo(Parcel in) {
        this.appId = in.readString();
        this.partnerId = in.readString();
        this.prePayId = in.readString();
        this.wxpackage = in.readString();
        this.nonceStr = in.readString();
        this.timestamp = in.readString();
        this.sign = in.readString();
    }

    public static final Parcelable.Creator<WxOrderInfo> CREATOR = new Parcelable.Creator<WxOrderInfo>() {
        @Override
        public WxOrderInfo createFromParcel(Parcel source) {
            return new WxOrderInfo(source);
        }

        @Override
        public WxOrderInfo[] newArray(int size) {
            return new WxOrderInfo[size];
        }
    };
}
