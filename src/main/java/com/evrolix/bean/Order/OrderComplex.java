/*
 * Response holding one OrderComplexInfo in shoppingListInfo; CreateOrder and OrderShare extend it.
 */
package com.evrolix.bean.Order;

import com.evrolix.bean.Login.CommCallback;

public class OrderComplex extends CommCallback {
    private OrderComplexInfo shoppingListInfo;

    public OrderComplexInfo getShoppingListInfo() {
        return shoppingListInfo;
    }
}
