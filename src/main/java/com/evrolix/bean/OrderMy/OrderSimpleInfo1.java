package com.evrolix.bean.OrderMy;

/**
 * 用户的主要/一般清单列表项（目前只作为列表的元素类型）
 */
public class OrderSimpleInfo1 {
}
