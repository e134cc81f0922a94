/*
 * Holds userId, type and objectId as Strings set by a caller; the class exposes setters only and
 * no getters.
 */
package com.evrolix.bean.TongJi;

/**
 * 统计信息
 */
public class StatisticsInfo {
    private String userId;
    private String type;
    private String objectId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
