/*
 * Carries a user's id, nickName and headImage as Strings and can travel inside an Android Parcel,
 * so it can be nested in other Parcelable types such as ReplyComment.
 */
package com.evrolix.bean.Recomment;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentUserInfo implements Parcelable {
    private String id;
    private String nickName;
    private String headImage;

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing the order on
     * one side only would put values into the wrong fields.
     */
    protected CommentUserInfo(Parcel in) {
        id = in.readString();
        nickName = in.readString();
        headImage = in.readString();
    }

    /**
     * Lets the platform rebuild instances from a Parcel, one at a time or as an array of the
     * requested size.
     */
    public static final Creator<CommentUserInfo> CREATOR = new Creator<CommentUserInfo>() {
        @Override
        public CommentUserInfo createFromParcel(Parcel in) {
            return new CommentUserInfo(in);
        }

        @Override
        public CommentUserInfo[] newArray(int size) {
            return new CommentUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickName);
        dest.writeString(headImage);
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }
}
