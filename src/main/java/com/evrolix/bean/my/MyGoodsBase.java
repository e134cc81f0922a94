/*
 * Extends OrderComplex by one list, goodsLibraryList of OrderGoodsInfo, which its getter returns
 * without copying.
 */
package com.evrolix.bean.my;

import com.evrolix.bean.Order.OrderComplex;
import com.evrolix.bean.Order.OrderGoodsInfo;

import java.util.List;

/**
 * 收藏的物品：清单物品在 shoppingListInfo 中，商品库物品在 goodsLibraryList 中
 */
public class MyGoodsBase extends OrderComplex {
    private List<OrderGoodsInfo> goodsLibraryList;

    public List<OrderGoodsInfo> getGoodsLibraryList() {
        return goodsLibraryList;
    }
}
