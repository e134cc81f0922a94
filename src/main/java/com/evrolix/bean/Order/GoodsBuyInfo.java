/*
 * Two read-only counts, goodsCount and buyCount, kept as strings.
 */
package com.evrolix.bean.Order;

public class GoodsBuyInfo {
    private String goodsCount;
    private String buyCount;

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getBuyCount() {
        return buyCount;
    }
}
