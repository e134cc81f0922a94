/*
 * Backs a grid with one text cell per Country, filling the tv_name view of grid_item_name with the
 * country's getZhName; positions double as item ids.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.Recomment.Country;

import java.util.List;

/**
 * 推荐模块选择国家的网格，每格一个国家名
 */
public class RecommentCountryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Country> mCountryList;

    /**
     * The list is kept by reference, not copied, so edits to it appear after notifyDataSetChanged;
     * a null list fails on the first getCount.
     */
    public RecommentCountryAdapter(Context context, List<Country> countryList) {
        inflater = LayoutInflater.from(context);
        mCountryList = countryList;
    }

    @Override
    public int getCount() {
        return mCountryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCountryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells skip inflation, but the text is reset on every call, so a reused cell
        // never keeps an old name.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_name, null);
        }
        TextView countryName = (TextView) convertView.findViewById(R.id.tv_name);
        countryName.setText(mCountryList.get(position).getZhName());
        return convertView;
    }
}
