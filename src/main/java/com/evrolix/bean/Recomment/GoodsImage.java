/*
 * Carries an image id and its image_url as Strings and can be written to and read back from an
 * Android Parcel.
 */
package com.evrolix.bean.Recomment;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsImage implements Parcelable {
    private String id;
    private String image_url;

    /**
     * Reads id and then image_url, matching writeToParcel; a field added later must go at the same
     * position in both methods.
     */
    protected GoodsImage(Parcel in) {
        id = in.readString();
        image_url = in.readString();
    }

    public static final Creator<GoodsImage> CREATOR = new Creator<GoodsImage>() {
        @Override
        public GoodsImage createFromParcel(Parcel in) {
            return new GoodsImage(in);
        }

        @Override
        public GoodsImage[] newArray(int size) {
            return new GoodsImage[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(image_url);
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }
}
