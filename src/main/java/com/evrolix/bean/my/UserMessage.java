/*
 * One message entry made of ids, text, links, a timestamp and several flags, all Strings, plus a
 * relationUserInfo of type UserInfo. The class has only getters, so values are read exactly as
 * delivered; isReadNum, isRead and isOverdue are text and need parsing or text comparison before
 * use.
 */
package com.evrolix.bean.my;

/**
 * 用户消息
 */
public class UserMessage {
    private String id;
    private String title;
    private String content;
    private String imageUrl;
    private String url;
    private String createTime;
    private String objectClassify;
    private String objectType;
    private String objectId;
    private String isOverdue;
    private String isRead;
    private String isReadNum; //未读条数
    /**
     * A full UserInfo, so its Parcel rules apply if this nested object is ever parceled on its
     * own.
     */
    private UserInfo relationUserInfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getObjectClassify() {
        return objectClassify;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getIsOverdue() {
        return isOverdue;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getIsReadNum() {
        return isReadNum;
    }

    public UserInfo getRelationUserInfo() {
        return relationUserInfo;
    }
}
