/*
 * Reuses OrderSimpleAdapter1 unchanged, fixing only its third constructor argument to null; all
 * list behaviour is inherited.
 */
package com.evrolix.adapter;

import android.content.Context;

import com.evrolix.bean.Order.OrderSimpleInfo;

import java.util.List;

/**
 * 选择加入哪张清单的列表，与 OrderSimpleAdapter1 相同，不标记当前清单
 */
public class OrderSimpleAdapter extends OrderSimpleAdapter1 {

    public OrderSimpleAdapter(Context context, List<OrderSimpleInfo> orderList) {
        super(context, orderList, null);
    }
}
