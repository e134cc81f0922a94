/*
 * Extends OrderComplex, adding an OrderShareInfo beside shoppingListInfo.
 */
package com.evrolix.bean.Order;

public class OrderShare extends OrderComplex {
    private OrderShareInfo shoppingListShare;

    public OrderShareInfo getShoppingListShare() {
        return shoppingListShare;
    }
}
