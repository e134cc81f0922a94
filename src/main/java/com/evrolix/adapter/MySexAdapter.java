/*
 * Lists plain strings, one per text row; the list passed in is kept by reference, and every
 * getView call inflates a fresh row rather than reusing the offered view.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolix.R;

import java.util.List;

public class MySexAdapter extends BaseAdapter {

    private List<String> mSexList;
    /**
     * Holds only the text view of the row most recently built by getView; each call overwrites it.
     */
    private TextView currencyName;
    private LayoutInflater inflater;
    private Context context;

    public MySexAdapter(Context context,List<String> currencyList) {
        this.context = context;
        inflater=LayoutInflater.from(context);

        mSexList = currencyList;
    }


    @Override
    public int getCount() {
        return mSexList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSexList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = inflater.inflate(R.layout.list_item_only_text, null);
        currencyName=(TextView) view.findViewById(R.id.tv_currency_name);

        // Calling toString on a String returns it unchanged, so the row shows the entry as it is.
        currencyName.setText(mSexList.get(position).toString());
        return view;
    }
}
