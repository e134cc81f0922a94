/*
 * Extends CurrencyBasic with a code, an icon, a creation time, three float rates and a local add
 * flag.
 */
package com.evrolix.bean.Assist;

/**
 * 货币及其汇率（exchangeRate 为一元人民币可兑换的该货币数）
 */
public class CurrencyOther extends CurrencyBasic {
    private String createTime;
    private String currencyCode;
    private String currencyIcon;
    /**
     * The three rates are floats, so only about seven significant digits survive; only
     * exchangeRate can be set, and the other two are read-only.
     */
    private float exchangeRate;
    private float alipayRate;
    private float wxRate;
    /**
     * add has its own setter, so the flag can change without touching the rates.
     */
    private boolean add; //是否已添加到汇率计算

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public float getAlipayRate() {
        return alipayRate;
    }

    public float getWxRate() {
        return wxRate;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
