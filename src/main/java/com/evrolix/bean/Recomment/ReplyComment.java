/*
 * Describes one reply: its id, replyContents, createTime and an isOwnComment flag kept as a
 * String, plus two CommentUserInfo objects, userBasicsInfo and replyUserBasicsInfo. It implements
 * Parcelable by writing the four strings first and then both nested objects, and the Parcel
 * constructor reads them back in that same order; a reordering on one side only would shift every
 * later value into the wrong field.
 */
package com.evrolix.bean.Recomment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回复
 */
public class ReplyComment implements Parcelable {
    private String id;
    private String replyContents;
    private String createTime;
    private String isOwnComment;
    private CommentUserInfo userBasicsInfo;
    private CommentUserInfo replyUserBasicsInfo;

    protected ReplyComment(Parcel in) {
        id = in.readString();
        replyContents = in.readString();
        createTime = in.readString();
        isOwnComment = in.readString();
        // The class loader lets readParcelable locate CommentUserInfo's CREATOR; if null was
        // written for a nested object, null is read back.
        userBasicsInfo = in.readParcelable(CommentUserInfo.class.getClassLoader());
        replyUserBasicsInfo = in.readParcelable(CommentUserInfo.class.getClassLoader());
    }

    public static final Creator<ReplyComment> CREATOR = new Creator<ReplyComment>() {
        @Override
        public ReplyComment createFromParcel(Parcel in) {
            return new ReplyComment(in);
        }

        @Override
        public ReplyComment[] newArray(int size) {
            return new ReplyComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(replyContents);
        dest.writeString(createTime);
        dest.writeString(isOwnComment);
        // Passes the caller's flags down so both nested objects are written under the same flags
        // as this one.
        dest.writeParcelable(userBasicsInfo, flags);
        dest.writeParcelable(replyUserBasicsInfo, flags);
    }

    public String getId() {
        return id;
    }

    public String getReplyContents() {
        return replyContents;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsOwnComment() {
        return isOwnComment;
    }

    public CommentUserInfo getUserBasicsInfo() {
        return userBasicsInfo;
    }

    public CommentUserInfo getReplyUserBasicsInfo() {
        return replyUserBasicsInfo;
    }
}
