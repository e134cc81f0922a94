/*
 * Shows a list of search results as rows, each with the goods name and, when the goods has any
 * images, the first of them loaded by Glide. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag.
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

public class SearchGoodsAdapter extends BaseAdapter{

    /**
     * Held by reference, not copied; changes must be followed by notifyDataSetChanged.
     */
    private List<SearchGoods> mSearchGoodsList;
    private Context context;
    private LayoutInflater inflater;

    public SearchGoodsAdapter(Context context, List<SearchGoods> mSearchGoodsList) {
        this.context = context;
        this.mSearchGoodsList = mSearchGoodsList;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mSearchGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so the row is inflated and its
        // children are cached once.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_search_goods,null);
            viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A goods with no images hides the image view entirely rather than showing a blank one.
        if(mSearchGoodsList.get(position).getGoodsImageList().size()==0){
            viewHolder.goodsImage.setVisibility(View.GONE);
        }else{
            // Reset to VISIBLE because a recycled row may have been hidden by an earlier goods
            // without images.
            viewHolder.goodsImage.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(mSearchGoodsList.get(position).getGoodsImageList().get(0).getImageUrl())
                    .into(viewHolder.goodsImage);
        }
        viewHolder.goodsName.setText(mSearchGoodsList.get(position).getGoodsName());
        return convertView;
    }

    private class ViewHolder{
        private ImageView goodsImage;
        private TextView goodsName;
    }
}
