/*
 * Plain holder for one voucher, made of eleven string fields and a list of ShopDetailInfo, each
 * with a getter and setter and no logic. It is not Parcelable and declares no constructor, so it
 * has the implicit no-argument one and all fields start null. Values such as voucherValue and
 * voucherGetCount stay strings, so callers must parse them before doing any arithmetic.
 */
package com.evrolix.bean.Coupons;

import java.util.List;

public class VoucherDetailInfo {

    /**
     * The field is named getStatus, so its accessors are getGetStatus and setGetStatus.
     */
    private String getStatus;
    private String id;
    private String voucherName;
    private String voucherDesc;
    private String voucherImage;
    private String voucherTime;
    private String voucherValue;
    private String voucherGetCount;
    private String isFavorite;
    private String voucherLogo;
    private String voucherBackground;
    /**
     * This list holds the shops for the voucher. Its setter stores the caller's list reference as
     * given, so later changes to that list show through getShop.
     */
    private List<ShopDetailInfo> shop;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGetStatus() {
        return getStatus;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherDesc() {
        return voucherDesc;
    }

    public void setVoucherDesc(String voucherDesc) {
        this.voucherDesc = voucherDesc;
    }

    public String getVoucherImage() {
        return voucherImage;
    }

    public void setVoucherImage(String voucherImage) {
        this.voucherImage = voucherImage;
    }

    public String getVoucherTime() {
        return voucherTime;
    }

    public void setVoucherTime(String voucherTime) {
        this.voucherTime = voucherTime;
    }

    public String getVoucherValue() {
        return voucherValue;
    }

    public void setVoucherValue(String voucherValue) {
        this.voucherValue = voucherValue;
    }

    public String getVoucherGetCount() {
        return voucherGetCount;
    }

    public void setVoucherGetCount(String voucherGetCount) {
        this.voucherGetCount = voucherGetCount;
    }

    public List<ShopDetailInfo> getShop() {
        return shop;
    }

    public void setShop(List<ShopDetailInfo> shop) {
        this.shop = shop;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getVoucherLogo() {
        return voucherLogo;
    }

    public void setVoucherLogo(String voucherLogo) {
        this.voucherLogo = voucherLogo;
    }

    public String getVoucherBackground() {
        return voucherBackground;
    }

    public void setVoucherBackground(String voucherBackground) {
        this.voucherBackground = voucherBackground;
    }
}
