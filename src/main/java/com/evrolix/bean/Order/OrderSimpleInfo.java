/*
 * A shopping-list row: id, title, times, main flag, trip date, buy counts, goods and recipient,
 * made sortable through compareTo.
 */
package com.evrolix.bean.Order;

import com.evrolix.bean.my.UserInfo;

import java.util.List;

/**
 * 清单（列表项）
 */
public class OrderSimpleInfo implements Comparable<OrderSimpleInfo> {
    private String id;
    private String title;
    private String createTime;
    private String createTime1;
    private String isMain; //"1" 主要清单
    private String goDate;
    private GoodsBuyInfo goodsBuyInfo;
    private List<OrderGoodsInfo> goodsList;
    private UserInfo recipientInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateTime1() {
        return createTime1;
    }

    public String getIsMain() {
        return isMain;
    }

    /**
     * Changing isMain changes where this list falls when the rows are sorted.
     */
    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public String getGoDate() {
        return goDate;
    }

    public GoodsBuyInfo getGoodsBuyInfo() {
        return goodsBuyInfo;
    }

    public List<OrderGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public UserInfo getRecipientInfo() {
        return recipientInfo;
    }

    /**
     * 主要清单在前；同类的按 createTime1 由新到旧。
     */
    @Override
    public int compareTo(OrderSimpleInfo order) {
        // String.valueOf turns null into "null", so the comparison never throws; "1" against a
        // null isMain compares "1" with "null", which is negative because '1' precedes 'n', so the
        // "1" list sorts first.
        int ret = String.valueOf(isMain).compareTo(String.valueOf(order.isMain));
        if (ret == 0) {
            // The operands are swapped to put newest first, and the comparison is textual: "20"
            // against "19" puts "20" first. A null time, compared as "null", sorts before any
            // digit string, so times order correctly only in a fixed-width format.
            ret = String.valueOf(order.createTime1).compareTo(String.valueOf(createTime1));
        }
        return ret;
    }
}
