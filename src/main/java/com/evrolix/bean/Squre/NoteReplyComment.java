/*
 * Data holder for one comment on a note, with its text, time, reply count, delete flag, author id
 * and info, and the replies to it. It implements Parcelable: writeToParcel writes nine Strings,
 * then the author object, then the reply list, and the protected constructor, reached through
 * CREATOR, reads them back in that order. Both sides must change together, or every later field is
 * read from the wrong slot.
 */
package com.evrolix.bean.Squre;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrolix.bean.Recomment.CommentUserInfo;
import com.evrolix.bean.Recomment.ReplyComment;

import java.util.List;

/**
 * 笔记详情--评论列表
 */
public class NoteReplyComment implements Parcelable {
    private String commentId;//评论id
    private String contents;//评论内容
    private String createTime;//评论时间
    private String objectId;//由于该接口通用，这里传的是笔记id
    private String objectType;
    private String replyCount;//回复数
    private String isDelete;//0不删除状态   1删除状态
    private String userId;
    private String isOwnComment;
    private CommentUserInfo userBasicsInfo;
    private List<ReplyComment> releaseCommentReply;

    /**
     * The parcel order puts userId before isDelete, the reverse of the field declarations; this
     * constructor and writeToParcel both follow that order, and any new field must go to the same
     * position in each.
     */
    protected NoteReplyComment(Parcel in) {
        commentId = in.readString();
        contents = in.readString();
        createTime = in.readString();
        objectId = in.readString();
        objectType = in.readString();
        replyCount = in.readString();
        userId = in.readString();
        isDelete = in.readString();
        isOwnComment = in.readString();
        // readParcelable needs a class loader to find the class recorded by writeParcelable;
        // CommentUserInfo's own loader is passed so the nested object can be rebuilt, and a null
        // written there comes back as null.
        userBasicsInfo = in.readParcelable(CommentUserInfo.class.getClassLoader());
        // Rebuilds each reply with ReplyComment.CREATOR; a null list written by writeTypedList
        // comes back as null, not empty.
        releaseCommentReply = in.createTypedArrayList(ReplyComment.CREATOR);
    }

    /**
     * Lets the object be built empty, every field null, and filled through the setters.
     */
    public NoteReplyComment() {
    }

    /**
     * Found by the Android framework under this exact static name; newArray gives an array of null
     * slots.
     */
    public static final Creator<NoteReplyComment> CREATOR = new Creator<NoteReplyComment>() {
        @Override
        public NoteReplyComment createFromParcel(Parcel in) {
            return new NoteReplyComment(in);
        }

        @Override
        public NoteReplyComment[] newArray(int size) {
            return new NoteReplyComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeString(contents);
        dest.writeString(createTime);
        dest.writeString(objectId);
        dest.writeString(objectType);
        dest.writeString(replyCount);
        dest.writeString(userId);
        dest.writeString(isDelete);
        dest.writeString(isOwnComment);
        // Passes the caller's flags through to the author object's own writeToParcel.
        dest.writeParcelable(userBasicsInfo, flags);
        dest.writeTypedList(releaseCommentReply);
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public CommentUserInfo getUserBasicsInfo() {
        return userBasicsInfo;
    }

    public void setUserBasicsInfo(CommentUserInfo userBasicsInfo) {
        this.userBasicsInfo = userBasicsInfo;
    }

    public List<ReplyComment> getReleaseCommentReply() {
        return releaseCommentReply;
    }

    public void setReleaseCommentReply(List<ReplyComment> releaseCommentReply) {
        this.releaseCommentReply = releaseCommentReply;
    }

    public String getIsOwnComment() {
        return isOwnComment;
    }

    public void setIsOwnComment(String isOwnComment) {
        this.isOwnComment = isOwnComment;
    }
}
