/*
 * Groups one person's UserInfo with their OrderGoodsInfo list inside a shopping list; selected is
 * the only settable field, a per-group flag.
 */
package com.evrolix.bean.Order;

import com.evrolix.bean.my.UserInfo;

import java.util.List;

/**
 * 清单中一个人的物品
 */
public class OrderItemFriendOrder {
    private UserInfo basicUserInfo;
    private List<OrderGoodsInfo> goodsList;
    private boolean selected;

    public UserInfo getBasicUserInfo() {
        return basicUserInfo;
    }

    public List<OrderGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
