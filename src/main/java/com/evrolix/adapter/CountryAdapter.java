/*
 * Grid adapter for country cells that holds the caller's list by reference. Each call to getView
 * reuses a recycled cell when it has one and fills the cell from the item at that position.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrolix.R;
import com.evrolix.bean.Order.ShareCountry;

import java.util.List;

/**
 * 目的地国家网格：国家名、英文名和图片
 */
public class CountryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy; changes to it appear after notifyDataSetChanged. It
     * must not be null, because getCount calls size() on it.
     */
    private List<ShareCountry> mCountryList;

    public CountryAdapter(Context context, List<ShareCountry> countryList) {
        this.context = context;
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
        // The position doubles as the id, so ids are stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is none to recycle; its view lookups are stored
        // in the tag so recycled cells skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_country1, null);
            holder.country = (TextView) convertView.findViewById(R.id.tv_country);
            holder.countryEn = (TextView) convertView.findViewById(R.id.tv_country_en);
            holder.countryImage = (ImageView) convertView.findViewById(R.id.iv_country);
            convertView.setTag(holder);
        } else {
            // A recycled cell always carries a holder, because every cell this adapter creates
            // gets one.
            holder = (ViewHolder) convertView.getTag();
        }
        ShareCountry country = mCountryList.get(position);
        holder.country.setText(country.getCountry());
        holder.countryEn.setText(country.getEnglish());
        // Every field is set on each call, so a recycled cell shows no data from its previous
        // item. DiskCacheStrategy.ALL caches both the downloaded image and the cropped result.
        Glide.with(context).load(country.getImage())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.countryImage);
        return convertView;
    }

    static class ViewHolder {
        TextView country;
        TextView countryEn;
        ImageView countryImage;
    }
}
