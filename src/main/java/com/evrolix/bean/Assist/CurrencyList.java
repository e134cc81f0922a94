/*
 * Response that pairs an update-time string with the list of CurrencyOther entries, on top of the
 * common CommCallback fields.
 */
package com.evrolix.bean.Assist;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

/**
 * 货币汇率列表
 */
public class CurrencyList extends CommCallback {
    private String updateTime;
    private List<CurrencyOther> currencyOtherList;

    public String getUpdateTime() {
        return updateTime;
    }

    public List<CurrencyOther> getCurrencyOtherList() {
        return currencyOtherList;
    }
}
