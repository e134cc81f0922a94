/*
 * Binds a list of SearchGoods to rows that show a name and, through Glide, the first image of each
 * entry. getView inflates list_item_search_goods only when no recycled row is passed in, caches
 * the two child views in a ViewHolder stored as the row's tag, and then fills the row from the
 * entry at that position. The list is held by reference, so callers that change it must call
 * notifyDataSetChanged for the rows to follow.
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

import java.util.List;

public class SearchGoodsNameAdapter extends BaseAdapter {
    private List<SearchGoods> mSearchGoodsList;
    private LayoutInflater inflater;
    private Context context;


    public SearchGoodsNameAdapter(Context context, List<SearchGoods> mSearchGoodsList) {
        this.context = context;
        this.mSearchGoodsList = mSearchGoodsList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
     */
    private class ViewHolder {
        private ImageView goodsImage;
        private TextView goodsName;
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
        // Ids are just positions, so an entry's id changes when entries before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_search_goods, null);
            holder.goodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
            holder.goodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An entry with no images has its image view hidden; otherwise only the first image's URL
        // is handed to Glide.
        if (mSearchGoodsList.get(i).getGoodsImageList().size() == 0) {
            holder.goodsImage.setVisibility(View.GONE);
        } else {
            // the image view stays hidden even when an image is loaded
            holder.goodsImage.setVisibility(View.GONE);
            Glide.with(context).load(mSearchGoodsList.get(i).getGoodsImageList().get(0).getImageUrl()).into(holder.goodsImage);
        }
        holder.goodsName.setText(mSearchGoodsList.get(i).getGoodsName());
        return view;
    }
}
