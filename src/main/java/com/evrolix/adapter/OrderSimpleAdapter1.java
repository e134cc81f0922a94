/*
 * Lists orders by title, hiding the orderLook view on the main order and showing the orderCuurency
 * marker only on the order whose id equals the id given to the constructor. Rows reuse a
 * ViewHolder kept as the row's default tag.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.Order.OrderSimpleInfo;

import java.util.List;

public class OrderSimpleAdapter1 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String mOrderId;
    private List<OrderSimpleInfo> mOrderList;

    /**
     * orderList is kept by reference and orderId only for comparison in getView; context is used
     * only to get the inflater.
     */
    public OrderSimpleAdapter1(Context context, List<OrderSimpleInfo> orderList, String orderId) {

        this.inflater = LayoutInflater.from(context);
        this.mOrderList = orderList;
        this.mOrderId = orderId;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_order_simple, null);
            holder.orderLook = (TextView) convertView.findViewById(R.id.tv_order_look);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.orderName = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.updateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
            holder.orderCuurency = (TextView) convertView.findViewById(R.id.tv_order_currency);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getIsMain must not be null. "1" makes the view INVISIBLE, which keeps its space in the
        // layout, unlike the GONE used for the marker below.
        if (mOrderList.get(position).getIsMain().equals("1")) {
            holder.orderLook.setVisibility(View.INVISIBLE);
        } else {
            holder.orderLook.setVisibility(View.VISIBLE);
        }

        holder.orderName.setText(mOrderList.get(position).getTitle());
        if (mOrderList.get(position).getGoDate() != null) {
        }

        // mark the currently selected order
        if (mOrderList.get(position).getId().equals(mOrderId)) {
            // getId must not be null; a null mOrderId never matches, so then no row is marked.
            holder.orderCuurency.setVisibility(View.VISIBLE);
        } else {
            holder.orderCuurency.setVisibility(View.GONE);
        }


        return convertView;
    }


    static class ViewHolder {

        TextView orderLook;
        TextView orderTime;
        TextView orderName;
        TextView updateTime;

        View orderCuurency;
    }


}
