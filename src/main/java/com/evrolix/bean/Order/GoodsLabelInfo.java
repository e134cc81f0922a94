/*
 * A goods label, made of an id and its text, that can travel in a Parcel between Android
 * components.
 */
package com.evrolix.bean.Order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 物品标签
 */
public class GoodsLabelInfo implements Parcelable {
    private String labelId;
    private String label;

    public GoodsLabelInfo() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; swapping the two reads would
     * exchange the id and the text.
     */
    protected GoodsLabelInfo(Parcel in) {
        labelId = in.readString();
        label = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<GoodsLabelInfo> CREATOR = new Creator<GoodsLabelInfo>() {
        @Override
        public GoodsLabelInfo createFromParcel(Parcel in) {
            return new GoodsLabelInfo(in);
        }

        @Override
        public GoodsLabelInfo[] newArray(int size) {
            return new GoodsLabelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same point in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelId);
        dest.writeString(label);
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
