/*
 * One sale record of a goods item: price, quantity, cost and remark, with ids and a creation time.
 * It can be passed either as a Parcel or through Java serialization, and the two paths are
 * separate: the Parcel format is set by writeToParcel and the Parcel constructor, while
 * Serializable works on the fields directly.
 */
package com.evrolix.bean.Order;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 物品的出售记录
 */
public class GoodsSellinfo implements Parcelable, Serializable {
    private String id;
    private String goodsId;
    private String createTime;
    private float sellPrice;
    private int sellNum;
    private float costing;
    private String remark;

    public GoodsSellinfo() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: three strings, then sellPrice,
     * sellNum, costing and remark. A different order would misread every later field rather than
     * stop with an error.
     */
    protected GoodsSellinfo(Parcel in) {
        id = in.readString();
        goodsId = in.readString();
        createTime = in.readString();
        sellPrice = in.readFloat();
        sellNum = in.readInt();
        costing = in.readFloat();
        remark = in.readString();
    }

    public static final Creator<GoodsSellinfo> CREATOR = new Creator<GoodsSellinfo>() {
        @Override
        public GoodsSellinfo createFromParcel(Parcel in) {
            return new GoodsSellinfo(in);
        }

        @Override
        public GoodsSellinfo[] newArray(int size) {
            return new GoodsSellinfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(goodsId);
        dest.writeString(createTime);
        dest.writeFloat(sellPrice);
        dest.writeInt(sellNum);
        dest.writeFloat(costing);
        dest.writeString(remark);
    }

    /**
     * id is read-only and goodsId is write-only, so a caller can tag a record with its goods but
     * cannot change its id.
     */
    public String getId() {
        return id;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(float sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getSellNum() {
        return sellNum;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }

    public float getCosting() {
        return costing;
    }

    public void setCosting(float costing) {
        this.costing = costing;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
