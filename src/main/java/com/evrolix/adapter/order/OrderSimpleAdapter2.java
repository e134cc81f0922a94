/*
 * Supplies rows for OrderSimpleInfo entries to an AdapterView, showing each order's title and its
 * creation time formatted by DateTool. The row whose entry id equals the order id given to the
 * constructor shows its currency marker, and every other row hides it with GONE. Views are
 * recycled through a ViewHolder kept in the row's tag. Any exception while binding a row is
 * swallowed, and the row is returned with only the fields filled before the failure.
 */
package com.evrolix.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.Order.OrderSimpleInfo;
import com.evrolix.tool.DateTool;

import java.util.List;

public class OrderSimpleAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<OrderSimpleInfo> mOrderList;
    private String mOrderId;
    /**
     * A single DateTool instance formats the time for every row.
     */
    private final DateTool mDateTool;

    public OrderSimpleAdapter2(Context context, List<OrderSimpleInfo> orderSimpleInfoList, String orderId) {
        inflater = LayoutInflater.from(context);
        mOrderList = orderSimpleInfoList;
        mOrderId = orderId;
        mDateTool = new DateTool();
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
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched for its child views; a recycled row brings its
        // holder back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied by the list.
            convertView = inflater.inflate(R.layout.list_item_order_simple, null);
            viewHolder.orderLook = (TextView) convertView.findViewById(R.id.tv_order_look);
            viewHolder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            viewHolder.orderName = (TextView) convertView.findViewById(R.id.tv_order_name);
            viewHolder.updateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
            viewHolder.orderCuurency = (TextView) convertView.findViewById(R.id.tv_order_currency);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {


            if (mOrderList.get(position).getIsMain() == null) {
                viewHolder.orderLook.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.orderLook.setVisibility(View.INVISIBLE);
            }

            viewHolder.orderName.setText(mOrderList.get(position).getTitle());


            if (mOrderList.get(position).getGoDate() != null) {
            }

            // The entry's id is the receiver of equals, so a null mOrderId simply compares false
            // and hides the marker.
            if (mOrderList.get(position).getId().equals(mOrderId)) {
                viewHolder.orderCuurency.setVisibility(View.VISIBLE);
            } else {
                viewHolder.orderCuurency.setVisibility(View.GONE);
            }
            viewHolder.orderTime.setText(mDateTool.getTime(mOrderList.get(position).getCreateTime1()));

        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Cache of one row's child views, kept in the row's tag between getView calls.
     */
    static class ViewHolder {
        TextView orderName;
        TextView orderLook;
        TextView updateTime;
        TextView orderTime;
        View orderCuurency;
    }
}
