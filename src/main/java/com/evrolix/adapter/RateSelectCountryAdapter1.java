/*
 * Backs a checkable, searchable list of currencies. getView binds each CurrencyOther's icon, code,
 * name and isAdd flag into a recycled row, and toggling the row's check box writes the flag back
 * and tells the hosting AssistSelectCountryActivity to add or remove that currency. mData keeps
 * the list passed to the constructor, and ArrayFilter always searches it and swaps its matches
 * into mCurrencyList, so getCount, getItem and getView follow the latest query. The context must
 * be an AssistSelectCountryActivity, since the check box listener casts it.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.activity.voucher.AssistSelectCountryActivity;
import com.evrolix.bean.Assist.CurrencyOther;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class RateSelectCountryAdapter1 extends BaseAdapter implements Filterable {
    /**
     * The rows currently displayed; starts as the constructor's list and is replaced by each
     * filter result.
     */
    private List<CurrencyOther> mCurrencyList;

    /**
     * Guards the copies taken from mData during filtering, which Filter runs on a background
     * thread.
     */
    private final Object mLock = new Object();
    /**
     * Unfiltered source list; every search starts from it, so clearing the query brings back all
     * currencies.
     */
    private List<CurrencyOther> mData;

    private ArrayFilter mFilter;

    private float mBasicRate;
    private float mMoney;
    private Context context;
    private LayoutInflater inflater;


    public RateSelectCountryAdapter1(Context context, List<CurrencyOther> currencyList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mCurrencyList = currencyList;
        // Both fields point at the same list until the first filter result replaces mCurrencyList.
        mData = mCurrencyList;
    }

    @Override
    public int getCount() {
        // Counts the current filter result, not the full list.
        return mCurrencyList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCurrencyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setBasicRate(float rate, float money) {
        this.mBasicRate = rate;
        this.mMoney = money;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView currencyImage;
        TextView currencyCode;
        CheckBox currencySlected;
        TextView currencyName;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Only new rows inflate and look up their views; a recycled row reuses the ViewHolder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_rate_select_contry, null);
            holder.currencyImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_rate_change);
            holder.currencyCode = convertView.findViewById(R.id.tv_rate_code);
            holder.currencySlected =
                    (CheckBox) convertView.findViewById(R.id.cb_change_select_country);
            holder.currencyName = convertView.findViewById(R.id.tv_rate_name);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CurrencyOther currency = mCurrencyList.get(i);
        // Detaching the old listener first matters: setChecked below would otherwise fire the
        // listener left from the row's previous item and add or remove a currency the user never
        // touched.
        holder.currencySlected.setOnCheckedChangeListener(null);
        // The listener reads its item from this tag at click time, so a recycled check box acts on
        // the currency it now shows.
        holder.currencySlected.setTag(currency);
        Glide.with(context)
                .load(mCurrencyList.get(i).getCurrencyIcon())
                .centerCrop()
                .fitCenter()
                .into(holder.currencyImage);
        holder.currencyCode.setText(mCurrencyList.get(i).getCurrencyCode());
        holder.currencyName.setText(mCurrencyList.get(i).getCurrency());
        if (mCurrencyList.get(i).isAdd()) {
            holder.currencySlected.setChecked(true);
        } else {
            holder.currencySlected.setChecked(false);
        }
        holder.currencySlected.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The flag is updated first so a later rebind of this row shows the new
                        // state, then the change is reported to the activity.
                        CurrencyOther currency = (CurrencyOther) compoundButton.getTag();
                        currency.setAdd(b);
                        if (b) {
                            ((AssistSelectCountryActivity) context).addCurrency(currency);
                        } else {
                            ((AssistSelectCountryActivity) context).removeCurrency(currency);
                        }
                    }
                });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every query goes through the same Filter instance.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    public class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Rebuilds the displayed list from mData if it is null before any matching.
            if (mCurrencyList == null) {
                synchronized (mLock) {
                    mCurrencyList = new ArrayList<>(mData);
                }
            }

            // A null or empty query returns a fresh copy of all of mData; for example, clearing
            // the search box after typing shows every currency again.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<CurrencyOther> list = new ArrayList<>(mData);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // The query is upper-cased while names and codes are compared as stored: query
                // "us" becomes "US" and matches a code "USD", but not "usd".
                String prefixString = prefix.toString().toUpperCase();

                final ArrayList<CurrencyOther> values;
                synchronized (mLock) {
                    // Copies mData under the lock and iterates the copy outside it.
                    values = new ArrayList<>(mData);
                }
                final int count = values.size();
                final ArrayList<CurrencyOther> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final CurrencyOther value = values.get(i);
                    final String valueText = value.getCurrency();
                    final String valueCode = value.getCurrencyCode();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString) ||
                            valueCode.startsWith(prefixString) ||
                            valueText.indexOf(prefixString.toString()) != -1 ||
                            valueCode.indexOf(prefixString.toString()) != -1) {
                        // The indexOf checks already cover the startsWith ones, so any item whose
                        // name or code contains the query anywhere is kept here.
                        newValues.add(value);
                    } else {
                        // split("") yields one string per character of the name, and each is
                        // tested against the query.
                        final String[] words = valueText.split("");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            final String word = words[k];

                            if (word.startsWith(prefixString)) {
                                newValues.add(value);
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;


        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {

            // Runs on the UI thread; swapping the list here is what makes getCount and getView
            // show the matches.
            mCurrencyList = (List<CurrencyOther>) results.values;
            // With zero matches the data set is invalidated instead of reported as changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
