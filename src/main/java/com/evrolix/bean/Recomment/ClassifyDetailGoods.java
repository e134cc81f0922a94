/*
 * Wraps a single ClassifySimpleGoods on top of CommCallback; getGoods returns it unchanged.
 */
package com.evrolix.bean.Recomment;

import com.evrolix.bean.Login.CommCallback;

/**
 * 商品详情
 */
public class ClassifyDetailGoods extends CommCallback {
    private ClassifySimpleGoods goods;

    public ClassifySimpleGoods getGoods() {
        return goods;
    }
}
