/*
 * Full detail of a shopping list: title, remark, share and show flags, trip dates, destination
 * fields, totals, a recipient and the goods grouped by person. The list's own fields have setters,
 * while the totals, flags, recipient and grouped goods are read-only.
 */
package com.evrolix.bean.Order;

import com.evrolix.bean.my.UserInfo;

import java.util.List;

/**
 * 清单详情
 */
public class OrderComplexInfo {
    private String id;
    private String title;
    private String remark;
    private String isShare;
    private String isShow;
    /**
     * Both dates are plain strings, kept in whatever format the caller sets.
     */
    private String goDate;
    private String backDate;
    /**
     * The four destination fields are set one by one, so a caller changing the destination must
     * update id, name, type and customDestination together to keep them consistent.
     */
    private String destinationId;
    private String destinationName;
    private String destinationType;
    private String customDestination;
    /**
     * sumMoney is a float with no setter, while goodsProfit is a string, so the two need different
     * handling when shown or compared.
     */
    private float sumMoney;
    private String goodsProfit;
    private UserInfo recipientInfo;
    private List<OrderItemFriendOrder> nickNameGoods;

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

    /**
     * remark has a setter but no getter, so it can be changed here but not read back through this
     * class.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsShare() {
        return isShare;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getGoDate() {
        return goDate;
    }

    public void setGoDate(String goDate) {
        this.goDate = goDate;
    }

    public String getBackDate() {
        return backDate;
    }

    public void setBackDate(String backDate) {
        this.backDate = backDate;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public String getCustomDestination() {
        return customDestination;
    }

    public void setCustomDestination(String customDestination) {
        this.customDestination = customDestination;
    }

    public float getSumMoney() {
        return sumMoney;
    }

    public String getGoodsProfit() {
        return goodsProfit;
    }

    public UserInfo getRecipientInfo() {
        return recipientInfo;
    }

    public List<OrderItemFriendOrder> getNickNameGoods() {
        return nickNameGoods;
    }
}
