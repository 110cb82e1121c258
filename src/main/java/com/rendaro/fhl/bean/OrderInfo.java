/*
 * Holds an order's id, amount text, name and pay deadline, and carries them between activities as
 * a Parcelable. writeToParcel and the Parcel constructor must use the same field order (string,
 * string, string, long), because a Parcel stores no field names.
 */
package com.rendaro.fhl.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order that PayActivity pays: id, amount, product name and the end of its pay time in
 * seconds.
 */
public class OrderInfo implements Parcelable {
    private String orderId;
    private String cashMoney;
    private String name;
    /**
     * Seconds, not milliseconds: PayTest sets it to currentTimeMillis / 1000 + 3600.
     */
    private long endTime;

    public OrderInfo(String orderId, String cashMoney, String name, long endTime) {
        this.orderId = orderId;
        this.cashMoney = cashMoney;
        this.name = name;
        this.endTime = endTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCashMoney() {
        return cashMoney;
    }

    public String getName() {
        return name;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.cashMoney);
        dest.writeString(this.name);
        dest.writeLong(this.endTime);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so adding a field means changing both.
     */
    protected OrderInfo(Parcel in) {
        this.orderId = in.readString();
        this.cashMoney = in.readString();
        this.name = in.readString();
        this.endTime = in.readLong();
    }

    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
