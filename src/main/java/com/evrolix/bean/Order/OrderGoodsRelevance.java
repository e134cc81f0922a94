/*
 * A person linked to a goods item, with their UserInfo, phone, buy count and remark, all
 * read-only.
 */
package com.evrolix.bean.Order;

import com.evrolix.bean.my.UserInfo;

/**
 * 物品关联的人
 */
public class OrderGoodsRelevance {
    private String id;
    private UserInfo userInfo;
    private String phone;
    private String buyCount;
    private String remark;
    /**
     * isOwn is the only int here; buyCount, though a count, is a string.
     */
    private int isOwn;

    public String getId() {
        return id;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getPhone() {
        return phone;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public String getRemark() {
        return remark;
    }

    public int getIsOwn() {
        return isOwn;
    }
}
