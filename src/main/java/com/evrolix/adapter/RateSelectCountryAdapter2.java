/*
 * Backs a searchable currency list whose rows are picked by tapping. getView binds each
 * CurrencyOther's icon, code, name and isAdd flag into a recycled row, and tapping a row hands
 * that currency to the hosting AssistSelectCountryActivity1 through select. mData keeps the
 * constructor's list and ArrayFilter always searches it, replacing mCurrencyList with the matches,
 * so getCount, getItem and getView follow the latest query. The context must be an
 * AssistSelectCountryActivity1 because the click listener casts it.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.activity.assist.AssistSelectCountryActivity1;
import com.evrolix.bean.Assist.CurrencyOther;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class RateSelectCountryAdapter2 extends BaseAdapter implements Filterable {
    /**
     * Displayed rows; holds the latest filter result once a search has run.
     */
    private List<CurrencyOther> mCurrencyList;

    private final Object mLock = new Object();
    /**
     * Unfiltered list given to the constructor; each query, including an empty one, is matched
     * against it.
     */
    private List<CurrencyOther> mData;

    private ArrayFilter mFilter;

    private float mBasicRate;
    private float mMoney;
    private Context context;
    private LayoutInflater inflater;


    public RateSelectCountryAdapter2(Context context, List<CurrencyOther> currencyList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mCurrencyList = currencyList;
        mData = mCurrencyList;
    }

    @Override
    public int getCount() {
        // Size of the current filter result, not of mData.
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Only new rows inflate and look up views; recycled rows fetch their holder from the
        // tag_first slot.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_rate_select_contry, null);
            holder.currencyImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_rate_change);
            holder.currencyCode = convertView.findViewById(R.id.tv_rate_code);
            holder.currencySlected =
                    convertView.findViewById(R.id.cb_change_select_country);
            holder.currencyName = convertView.findViewById(R.id.tv_rate_name);
            // Keyed tags let one row view hold both the holder and, under tag_second, the item it
            // currently shows.
            convertView.setTag(R.id.tag_first,holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        CurrencyOther currency = mCurrencyList.get(position);
        // Rebound on every call, so the click listener reads the currency now in the row rather
        // than the one the view was first created for.
        convertView.setTag(R.id.tag_second,currency);
        // The check box also carries its item; its checked state below only mirrors isAdd, and no
        // listener is set on it here.
        holder.currencySlected.setTag(currency);
        Glide.with(context)
                .load(mCurrencyList.get(position).getCurrencyIcon())
                .centerCrop()
                .fitCenter()
                .into(holder.currencyImage);
        holder.currencyCode.setText(mCurrencyList.get(position).getCurrencyCode());
        holder.currencyName.setText(mCurrencyList.get(position).getCurrency());
        if (mCurrencyList.get(position).isAdd()) {
            holder.currencySlected.setChecked(true);
        } else {
            holder.currencySlected.setChecked(false);
        }
        // A new listener replaces the old one on each bind; it reads its item from the tag at tap
        // time, so it still acts on the right item after recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrencyOther currencyOther= (CurrencyOther) view.getTag(R.id.tag_second);
                ((AssistSelectCountryActivity1)context).select(currencyOther);
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once per adapter and reused by every query.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    public class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mCurrencyList == null) {
                synchronized (mLock) {
                    mCurrencyList = new ArrayList<>(mData);
                }
            }

            // A null or empty query gives a full copy of mData; for example, clearing the search
            // after a query restores every currency.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<CurrencyOther> list = new ArrayList<>(mData);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // The upper-cased query is compared with names and codes as stored: "gb" becomes
                // "GB" and matches a code "GBP".
                String prefixString = prefix.toString().toUpperCase();

                final ArrayList<CurrencyOther> values;
                synchronized (mLock) {
                    // Snapshot taken under the lock; the loop below runs on the copy.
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
                        // The item is kept when its name or code contains the query anywhere; the
                        // startsWith tests are covered by the indexOf ones.
                        newValues.add(value);
                    } else {
                        // split("") yields one string per character, and each is checked against
                        // the query.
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

            // Called on the UI thread with the performFiltering result; replacing mCurrencyList
            // here is what the getters read.
            mCurrencyList = (List<CurrencyOther>) results.values;
            // Zero matches invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
