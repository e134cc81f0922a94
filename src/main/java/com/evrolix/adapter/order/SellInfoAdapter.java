/*
 * Supplies rows for a list of GoodsSellinfo sale records. Each row shows the record's creation
 * time, its sell price prefixed with a yuan sign, and its sold quantity prefixed with an X. Rows
 * and their cached child views are reused through a ViewHolder kept in the view's tag.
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

public class SellInfoAdapter extends BaseAdapter {

    private List<GoodsSellinfo> mGoodsSellinfoList;

    private Context context;

    public SellInfoAdapter(Context context , List<GoodsSellinfo> goodsSellinfoList) {
        this.mGoodsSellinfoList = goodsSellinfoList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list given to the constructor, so that list must not
        // be null.
        return mGoodsSellinfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mGoodsSellinfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids do not stay stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Only a new row is inflated and searched for child views; a reused row takes its holder
        // from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_goods_sell, null);

            holder.time1 = (TextView) view.findViewById(R.id.tv_time1);
            holder.time2 = (TextView) view.findViewById(R.id.tv_time2);
            holder.money = (TextView) view.findViewById(R.id.tv_money);
            holder.num = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.time1.setText(mGoodsSellinfoList.get(i).getCreateTime());
        // String concatenation turns the price into text, so a null price is shown as "null" after
        // the prefix.
        holder.money.setText("￥  " + mGoodsSellinfoList.get(i).getSellPrice());
        holder.num.setText("X  " + mGoodsSellinfoList.get(i).getSellNum());
        return view;
    }

    /**
     * Holds one row's child views, reused for as long as the row is recycled.
     */
    static class ViewHolder {
        TextView time1;
        TextView time2;
        TextView money;
        TextView num;
    }
}
