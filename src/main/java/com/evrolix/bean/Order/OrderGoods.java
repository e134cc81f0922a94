/*
 * Response wrapping one OrderGoodsInfo in goodsInfo beside the common fields.
 */
package com.evrolix.bean.Order;

import com.evrolix.bean.Login.CommCallback;

public class OrderGoods extends CommCallback {
    private OrderGoodsInfo goodsInfo;

    public OrderGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }
}
