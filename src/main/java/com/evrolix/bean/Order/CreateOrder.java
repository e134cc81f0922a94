package com.evrolix.bean.Order;

/**
 * 创建清单的返回，shoppingListInfo 为新建的清单
 */
public class CreateOrder extends OrderComplex {
}
