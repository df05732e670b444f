/*
 * Carries the room's red packets and the sender's limits, and crosses a Parcel as one JSON string
 * instead of field by field. writeToParcel serializes the whole bean through JsonUtil, nested
 * RedPacketBean rows included, and CREATOR parses that string into a new instance. Sender and
 * receiver therefore need only agree on the JSON shape, not on a write order. A fresh instance has
 * an empty packet list and every limit at 0.
 */
package com.quararen.base.been.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.quararen.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's red packets and the sender's limits: balance (recharge_residue), the fee of a
 * full-service notice, the amount and count ranges, whether a password packet may be sent.
 * Parcelled as its JSON text.
 */
public class RedPacketBaseBean implements Parcelable {
    /**
     * Starts empty so getCollections returns a list even when never set, though setCollections can
     * still store null.
     */
    private List<RedPacketBean> collections = new ArrayList<>();
    /**
     * A long, unlike the int limits below it.
     */
    private long recharge_residue;
    private int realm_notice_price;
    private int lucky_minimum;
    private int lucky_maximum;
    private int min_count;
    private int max_count;
    private int minimum;
    private int maximum;
    private int secret_order_status;

    public List<RedPacketBean> getCollections() { return collections; }
    public void setCollections(List<RedPacketBean> collections) { this.collections = collections; }
    public long getRecharge_residue() { return recharge_residue; }
    public void setRecharge_residue(long recharge_residue) { this.recharge_residue = recharge_residue; }
    public int getRealm_notice_price() { return realm_notice_price; }
    public void setRealm_notice_price(int realm_notice_price) { this.realm_notice_price = realm_notice_price; }
    public int getLucky_minimum() { return lucky_minimum; }
    public void setLucky_minimum(int lucky_minimum) { this.lucky_minimum = lucky_minimum; }
    public int getLucky_maximum() { return lucky_maximum; }
    public void setLucky_maximum(int lucky_maximum) { this.lucky_maximum = lucky_maximum; }
    public int getMin_count() { return min_count; }
    public void setMin_count(int min_count) { this.min_count = min_count; }
    public int getMax_count() { return max_count; }
    public void setMax_count(int max_count) { this.max_count = max_count; }
    public int getMinimum() { return minimum; }
    public void setMinimum(int minimum) { this.minimum = minimum; }
    public int getMaximum() { return maximum; }
    public void setMaximum(int maximum) { this.maximum = maximum; }
    public int getSecret_order_status() { return secret_order_status; }
    public void setSecret_order_status(int secret_order_status) { this.secret_order_status = secret_order_status; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtil.toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketBaseBean> CREATOR = new Creator<RedPacketBaseBean>() {
        @Override
        public RedPacketBaseBean createFromParcel(Parcel source) {
            // A null parse result is replaced by a fresh bean, so createFromParcel never returns
            // null and the caller gets zero limits and no packets.
            RedPacketBaseBean bean = JsonUtil.fromJson(source.readString(), RedPacketBaseBean.class);
            return bean == null ? new RedPacketBaseBean() : bean;
        }

        @Override
        public RedPacketBaseBean[] newArray(int size) {
            // The slots start null and are filled by the Parcel reading that calls this.
            return new RedPacketBaseBean[size];
        }
    };
}
