/*
 * Plain holder for one shop result. It carries error code and description strings, a shop count
 * kept as a string, one ShopDetailInfo and a list of VoucherDetailInfo, each exposed through a
 * plain getter and setter.
 */
package com.evrolix.bean.Coupons;

import java.util.List;

public class Shop {

    private String errCode;
    private String errDesc;
    private String brandShopCount;
    /**
     * Holds a single shop, unlike the shopArray list in Coupon.
     */
    private ShopDetailInfo shop;
    private List<VoucherDetailInfo> voucherList;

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

    public String getBrandShopCount() {
        return brandShopCount;
    }

    public void setBrandShopCount(String brandShopCount) {
        this.brandShopCount = brandShopCount;
    }

    public ShopDetailInfo getShop() {
        return shop;
    }

    public void setShop(ShopDetailInfo shop) {
        this.shop = shop;
    }

    public List<VoucherDetailInfo> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<VoucherDetailInfo> voucherList) {
        this.voucherList = voucherList;
    }
}
