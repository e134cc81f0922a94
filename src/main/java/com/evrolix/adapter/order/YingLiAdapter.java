/*
 * Supplies rows for a list of GoodsSellinfo records. Each row shows the record's creation time,
 * sell price, cost, sold quantity and a numbered order label. Rows are recycled through a
 * ViewHolder kept in the view's tag, and every getView call rebinds each of these fields from the
 * list entry at that position.
 */
package com.evrolix.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.Order.GoodsSellinfo;

import java.util.List;

public class YingLiAdapter extends BaseAdapter {

    private List<GoodsSellinfo> mGoodsSellinfoList;
    private Context context;

    public YingLiAdapter(Context context , List<GoodsSellinfo> goodsSellinfoList) {
        this.mGoodsSellinfoList = goodsSellinfoList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mGoodsSellinfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mGoodsSellinfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_goods_yingli, null);

            holder.time1 = (TextView) view.findViewById(R.id.tv_time1);
            holder.xuhao = (TextView) view.findViewById(R.id.tv_xuhao);
            holder.money = (TextView) view.findViewById(R.id.tv_money);
            holder.num = (TextView) view.findViewById(R.id.tv_num);
            holder.cost = (TextView) view.findViewById(R.id.tv_cost);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.time1.setText(mGoodsSellinfoList.get(i).getCreateTime());
        holder.money.setText("￥  " + mGoodsSellinfoList.get(i).getSellPrice());
        holder.num.setText("X  " + mGoodsSellinfoList.get(i).getSellNum());
        // Cost uses the same yuan prefix and spacing as the price, so a costing that prints as
        // 12.5 is shown as "￥  12.5".
        holder.cost.setText("￥  " + mGoodsSellinfoList.get(i).getCosting());
        // The label counts from one and follows the list position, not any id on the record:
        // position 0 shows "订单1" and position 4 shows "订单5".
        holder.xuhao.setText("订单" + (i + 1));
        return view;
    }

    /**
     * Cache of one row's child views, stored in the row's tag.
     */
    static class ViewHolder {
        TextView time1;
        TextView xuhao;
        TextView money;
        TextView num;
        TextView cost;
    }
}
