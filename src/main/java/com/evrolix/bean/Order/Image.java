/*
 * A previewed image with an id, a remote URL, a local URI and a saved flag, passable either by
 * Parcel or by Java serialization.
 */
package com.evrolix.bean.Order;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 预览的图片
 */
public class Image implements Parcelable, Serializable {
    private String imageID;
    private String imageURL;
    private String imageUri;
    private boolean saved; //是否已下载保存

    public Image() {
    }

    protected Image(Parcel in) {
        imageID = in.readString();
        imageURL = in.readString();
        imageUri = in.readString();
        // The boolean is read as a byte, and any non-zero value means true, matching the 1 or 0
        // that writeToParcel writes.
        saved = in.readByte() != 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor, so a new field must be written and
        // read at the same position.
        dest.writeString(imageID);
        dest.writeString(imageURL);
        dest.writeString(imageUri);
        dest.writeByte((byte) (saved ? 1 : 0));
    }

    /**
     * imageID has no getter; apart from this setter, it is only touched by the Parcel read and
     * write.
     */
    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
