/*
 * Holds one user-orders response: an error code and description plus three order lists, each
 * stored as given with no checks. Getters return the same list reference the setter received, so a
 * caller's edits through a getter show in this object, and any field stays null until its setter
 * runs.
 */
package com.evrolix.bean.OrderMy;

import com.evrolix.bean.Order.OrderSimpleInfo;

import java.util.List;

/**
 *
 * 用户订单
 */
public class OrderSimple1 {
    private String  errCode;
    private String  errDesc;
    /**
     * This list holds OrderSimpleInfo elements while the two below hold OrderSimpleInfo1, so code
     * reading all three cannot treat them as one element type.
     */
    private List<OrderSimpleInfo> userShoppingLists;   //用户待审核拍单
    private List<OrderSimpleInfo1> userMainShoppingLists;   //用户待支付拍单
    private List<OrderSimpleInfo1> userSectionShoppingLists; //用户支付中拍单、已完成拍单、关闭拍单

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }


    public List<OrderSimpleInfo1> getUserMainShoppingLists() {
        return userMainShoppingLists;
    }

    public void setUserMainShoppingLists(List<OrderSimpleInfo1> userMainShoppingLists) {
        this.userMainShoppingLists = userMainShoppingLists;
    }


    public List<OrderSimpleInfo1> getUserSectionShoppingLists() {
        return userSectionShoppingLists;
    }

    public void setUserSectionShoppingLists(List<OrderSimpleInfo1> userSectionShoppingLists) {
        this.userSectionShoppingLists = userSectionShoppingLists;
    }

    public List<OrderSimpleInfo> getUserShoppingLists() {
        return userShoppingLists;
    }

    public void setUserShoppingLists(List<OrderSimpleInfo> userShoppingLists) {
        this.userShoppingLists = userShoppingLists;
    }
}
