/*
 * Holds a map from string keys to CurrencyOther values behind a plain getter and setter, and it
 * stays null until set.
 */
package com.evrolix.bean.my;

import com.evrolix.bean.Assist.CurrencyOther;

import java.util.Map;

public class CurrencyMap {
    private Map<String,CurrencyOther> currencyMap1;

    public Map<String, CurrencyOther> getCurrencyMap1() {
        return currencyMap1;
    }

    public void setCurrencyMap1(Map<String, CurrencyOther> currencyMap1) {
        this.currencyMap1 = currencyMap1;
    }
}
