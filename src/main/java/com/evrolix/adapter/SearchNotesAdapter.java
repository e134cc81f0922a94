/*
 * Binds SearchGoods entries to note rows with an optional image and a name whose text first passes
 * through Convert.emojiRecovery2. getView reuses a recycled row when one is given, reading its
 * ViewHolder from the tag, and otherwise inflates list_item_search_notes and stores a new holder
 * there. Image visibility is set on every bind, since a recycled row keeps whatever state its last
 * entry left.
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
import com.evrolix.bean.Search.SearchGoods;
import com.evrolix.tool.Convert;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SearchNotesAdapter extends BaseAdapter {
    private List<SearchGoods> mSearchGoodsList;
    private LayoutInflater inflater;
    private Context context;

    public SearchNotesAdapter(Context context, List<SearchGoods> mSearchGoodsList) {
        this.context = context;
        this.mSearchGoodsList = mSearchGoodsList;
        inflater = LayoutInflater.from(context);
    }

    private class ViewHolder {
        private ImageView goodsImage;
        private TextView goodsName;
        private TextView goodsWhoPublic;
    }

    @Override
    public int getCount() {
        return mSearchGoodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSearchGoodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_search_notes, null);
            holder.goodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
            holder.goodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.goodsWhoPublic = (TextView) view.findViewById(R.id.tv_goods_who_public);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (mSearchGoodsList.get(i).getGoodsImageList().size() == 0) {
            holder.goodsImage.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because the same row may have been hidden for an earlier entry
            // without images; centerCrop fills the view and crops the overflow.
            holder.goodsImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(mSearchGoodsList.get(i).getGoodsImageList().get(0).getImageUrl()).centerCrop().into(holder.goodsImage);

        }
        // If the conversion throws, the name is left unset, so a recycled row keeps the name of
        // its earlier entry.
        try {
            holder.goodsName.setText(Convert.emojiRecovery2(mSearchGoodsList.get(i).getGoodsName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return view;
    }
}
