/*
 * Adapter for a strip of goods images, one cell per goods item in the list it is given. getItemId
 * returns the position.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.bean.Order.OrderGoodsInfo;

import java.util.List;

/**
 * 清单里商品的图片横条，每个商品一张图
 */
public class ImageGoodsAdapter1 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderGoodsInfo> mGoodsList;

    public ImageGoodsAdapter1(Context context, List<OrderGoodsInfo> goodsList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mGoodsList = goodsList;
    }

    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new cell; the convertView passed in is not used.
        convertView = inflater.inflate(R.layout.gv_picture_submit_item, null);
        ImageView goodsImage = (ImageView) convertView.findViewById(R.id.iv_picture_show);
        // centerCrop fills the square cell, and override(84, 84) loads the image at 84×84 pixels
        // instead of its full size.
        Glide.with(context).load(mGoodsList.get(position).getImageUrl()).centerCrop().override(84, 84).into(goodsImage);
        return convertView;
    }
}
