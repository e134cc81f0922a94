/*
 * Lists continents in a selectable list. The entry whose selected flag is true shows a marker icon
 * and green text on the colcorshopinfobg background. Every other entry shows black text on white
 * with the marker hidden. The adapter only reads the flags, so the owner of the list changes them
 * and calls notifyDataSetChanged to redraw.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.Order.Continent;

import java.util.List;

public class ContinentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Continent> mContinentList;
    private Context context;
    private int mMusic;

    /**
     * Keeps the list by reference, so later changes to its flags show once the adapter is
     * notified.
     */
    public ContinentAdapter(Context context, List<Continent> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mContinentList = list;
    }

    @Override
    public int getCount() {
        return mContinentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContinentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so no styling
        // carries over from a previous continent.
        convertView = inflater.inflate(R.layout.list_item_continent, null);
        TextView continentName = (TextView) convertView.findViewById(R.id.tv_continent_name);
        ImageView prompt = (ImageView) convertView.findViewById(R.id.iv_prompt);
        // getSelected chooses the style. For example, if only the second continent is flagged,
        // only row 1 shows the marker and green text.
        if (mContinentList.get(position).getSelected()){
            prompt.setVisibility(View.VISIBLE);
            continentName.setTextColor(context.getResources().getColor(R.color.colorGreen));
            continentName.setBackgroundColor(context.getResources().getColor(R.color.colcorshopinfobg));
        }else {
            prompt.setVisibility(View.GONE);
            continentName.setTextColor(context.getResources().getColor(R.color.colorBlack));
            continentName.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The name is set after styling and is the same in both states.
        continentName.setText(mContinentList.get(position).getContinent());
        return convertView;
    }

    static class ViewHolder {
        TextView continentName;
    }
}
