/*
 * Holds a currency's id, name and symbol as freely settable strings; CurrencyOther builds on it
 * with a code, an icon, rates and an add flag.
 */
package com.evrolix.bean.Assist;

/**
 * 货币
 */
public class CurrencyBasic {
    private String id;
    private String currency;
    private String currencySymbol;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
