/*
 * Collects ten String fields covering ids, text, price data, a count and a status, which a caller
 * fills through setters. The class has no getters, so nothing here reads the values back, and each
 * field stays null until its setter runs.
 */
package com.evrolix.bean.Squre;

/**
 * 发布笔记/代购时提交的内容
 */
public class ReleaseInfo {
    private String id;
    private String detail;
    private String headline;
    private String countryId;
    private String buySite;
    private String currencyId;
    /**
     * price and goodsCount are kept as text, so any check that they hold numbers falls to the
     * caller.
     */
    private String price;
    private String priceType;
    private String goodsCount;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setBuySite(String buySite) {
        this.buySite = buySite;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
