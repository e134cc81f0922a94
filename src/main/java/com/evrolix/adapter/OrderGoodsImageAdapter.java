/*
 * Adapter for a grid of goods images, one cell per image in the list it is given. getItemId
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
import com.evrolix.bean.Order.OrderImage;

import java.util.List;

/**
 * 商品详情的图片网格
 */
public class OrderGoodsImageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderImage> mImageList;

    public OrderGoodsImageAdapter(Context context, List<OrderImage> imageList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mImageList = imageList;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new cell; the convertView passed in is not used.
        convertView = inflater.inflate(R.layout.gv_picture_submit_item, null);
        ImageView photoImage = (ImageView) convertView.findViewById(R.id.iv_picture_show);
        // centerCrop fills the square cell, and override(84, 84) loads the image at 84×84 pixels
        // instead of its full size.
        Glide.with(context).load(mImageList.get(position).getImageUrl()).centerCrop().override(84, 84).into(photoImage);
        return convertView;
    }
}
