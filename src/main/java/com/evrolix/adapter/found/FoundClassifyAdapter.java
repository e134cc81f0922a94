/*
 * Backs a grid with one text cell per ClassifyInfo, showing getLabelName in the same
 * grid_item_name layout as the country grid; positions double as item ids.
 */
package com.evrolix.adapter.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.Found.ClassifyInfo;

import java.util.List;

/**
 * 商品库全部分类的网格，每格一个分类名
 */
public class FoundClassifyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ClassifyInfo> mClassifyList;

    /**
     * The list is held by reference, so callers may edit it and then call notifyDataSetChanged;
     * the selected flag on each item is not read here.
     */
    public FoundClassifyAdapter(Context context, List<ClassifyInfo> classifyList) {
        inflater = LayoutInflater.from(context);
        mClassifyList = classifyList;
    }

    @Override
    public int getCount() {
        return mClassifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mClassifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView is inflated; the label is rewritten on every call, so
        // recycled cells show the right category.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_name, null);
        }
        TextView classifyName = (TextView) convertView.findViewById(R.id.tv_name);
        classifyName.setText(mClassifyList.get(position).getLabelName());
        return convertView;
    }
}
