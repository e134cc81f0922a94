/*
 * Lists currencies with icon, code, name and an amount converted from a base amount. setBasicRate
 * stores the base currency's rate and the amount, then refreshes the list. Each row shows the
 * amount times its own exchange rate divided by the base rate, to four decimals.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.bean.Assist.CurrencyOther;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.util.List;

public class RateChangeAdapter1 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Both stay 0 until setBasicRate is called, so rows bound before then compute 0 divided by 0,
     * which in float arithmetic is NaN.
     */
    private float mBasicRate;
    private float mMoney;
    private List<CurrencyOther> mCurrencyList;

    public RateChangeAdapter1(Context context, List<CurrencyOther> currencyList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mCurrencyList = currencyList;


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
        return position;
    }

    /**
     * notifyDataSetChanged makes the visible rows bind again and recompute their amounts with the
     * new values.
     */
    public void setBasicRate(float basicRate, float money) {
        mBasicRate = basicRate;
        mMoney = money;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_rate_change, null);
            holder.currencyImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_rate_change);
            holder.currencyCode = (TextView) convertView.findViewById(R.id.tv_rate_code);
            holder.currencyMoney = (TextView) convertView.findViewById(R.id.tv_rate_money);
            holder.currencyName = (TextView) convertView.findViewById(R.id.tv_rate_name);


            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each row's icon is loaded by Glide from the entry's icon value.
        Glide.with(context).load(mCurrencyList.get(position).getCurrencyIcon()).centerCrop().fitCenter().into(holder.currencyImage);
        holder.currencyCode.setText(mCurrencyList.get(position).getCurrencyCode());
        holder.currencyName.setText(mCurrencyList.get(position).getCurrency());
        // A new DecimalFormat is made on every bind; "0.0000" prints exactly four decimals with at
        // least one integer digit. The product is taken before the division, e.g. money 50, rate
        // 6.5 and base rate 2 give 325 / 2, shown as "162.5000".
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        // convert the amount from the basic currency into this currency
        holder.currencyMoney.setText(String.valueOf(decimalFormat.format(mMoney *mCurrencyList.get(position).getExchangeRate()/mBasicRate)));




        return convertView;
    }


    static class ViewHolder {

        ImageView currencyImage;
        TextView currencyName;
        TextView currencyCode;
        TextView currencyMoney;

    }


}
