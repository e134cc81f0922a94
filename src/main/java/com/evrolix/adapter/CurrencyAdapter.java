/*
 * List adapter for currency rows that holds the caller's list by reference. Each call to getView
 * reuses a recycled row when it has one and fills the row from the item at that position.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.bean.Assist.CurrencyOther;

import java.util.List;

/**
 * 币种选择列表：图标、币种名和代码
 */
public class CurrencyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy; changes to it appear after notifyDataSetChanged. It
     * must not be null, because getCount calls size() on it.
     */
    private List<CurrencyOther> mCurrencyList;

    public CurrencyAdapter(Context context, List<CurrencyOther> currencyList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mCurrencyList = currencyList;
    }

    @Override
    public int getCount() {
        return mCurrencyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCurrencyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to recycle; its views are cached in a
        // holder kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_currency, null);
            holder.currencyIcon = (ImageView) convertView.findViewById(R.id.iv_currency);
            holder.currencyName = (TextView) convertView.findViewById(R.id.tv_currency);
            holder.currencyCode = (TextView) convertView.findViewById(R.id.tv_currency_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CurrencyOther currency = mCurrencyList.get(position);
        // Each call sets the icon and both texts, so a recycled row never keeps the previous
        // item's values. fitCenter shows the whole icon without cropping.
        Glide.with(context).load(currency.getCurrencyIcon()).fitCenter().into(holder.currencyIcon);
        holder.currencyName.setText(currency.getCurrency());
        holder.currencyCode.setText(currency.getCurrencyCode());
        return convertView;
    }

    static class ViewHolder {
        ImageView currencyIcon;
        TextView currencyName;
        TextView currencyCode;
    }
}
