/*
 * Adds a list of ShopDetailInfo entries, named shop, to CommCallback; getShop returns the list
 * itself.
 */
package com.evrolix.bean.my;

import com.evrolix.bean.Coupons.ShopDetailInfo;
import com.evrolix.bean.Login.CommCallback;

import java.util.List;

/**
 * 用户收藏的商店
 */
public class SaveShop extends CommCallback {
    private List<ShopDetailInfo> shop;

    public List<ShopDetailInfo> getShop() {
        return shop;
    }
}
