/*
 * Binds goods entries to rows with picture, name, price and a checkbox that is visible only in
 * edit mode, and reports every check change to the hosting MyGoodsBaseEditActivity through
 * saveGoods. Rows reuse a ViewHolder kept under tag_first. changeState only stores the mode, and
 * rows pick it up the next time getView binds them.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.activity.my.MyGoodsBaseEditActivity;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderGoodsMyItemAdapter1 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<OrderGoodsInfo> mOrderList;
    /**
     * Read in getView; changeState does not call notifyDataSetChanged, so visibility changes only
     * when rows are bound again.
     */
    private boolean isEdit = false;


    public OrderGoodsMyItemAdapter1(Context context, List<OrderGoodsInfo> mOrderList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOrderList = mOrderList;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_order_goods_my_item1, null);
            holder.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_order_goods);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_order_goods_name);
            holder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_order_goods_price);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_goods_state);


            AutoUtils.autoSize(convertView);
            convertView.setTag(R.id.tag_first, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }

        final OrderGoodsInfo orderGoods = mOrderList.get(position);
        holder.goodsPrice.setTag(orderGoods);

        holder.goodsName.setText(orderGoods.getGoodsName());

        Glide.with(context).load(orderGoods.getImageUrl()).placeholder(R.mipmap.ic_default_picture).centerCrop().into(holder.goodsImage);
        // Zero shows the fixed placeholder text; otherwise the currency text is appended, falling
        // back to the bare number if reading the currency throws.
        if (orderGoods.getGoodsPrice() != 0) {
            try {
                holder.goodsPrice.setText(orderGoods.getGoodsPrice() + orderGoods.getCurrencyObject().getCurrency());
            } catch (Exception e) {
                holder.goodsPrice.setText(String.valueOf(orderGoods.getGoodsPrice()));
            }
        }
        else {
            holder.goodsPrice.setText("未填写价格");
        }
        if (isEdit) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Every bind starts unchecked. On a recycled row that was checked, this runs while the
        // earlier listener and tag are still attached, so saveGoods is called with the entry that
        // row showed before.
        holder.checkBox.setChecked(false);
        holder.checkBox.setTag(orderGoods);
        // The listener fires for user taps and for programmatic changes alike, and it reads the
        // entry from the tag set just above.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                OrderGoodsInfo orderGoodsInfo = (OrderGoodsInfo) compoundButton.getTag();
                ((MyGoodsBaseEditActivity)(context)).saveGoods(orderGoodsInfo);
            }
        });


        return convertView;
    }

    /**
     * Stores the mode without refreshing; getView reads it for each row it binds.
     */
    public void changeState(boolean isEdit) {
        this.isEdit = isEdit;
    }

    static class ViewHolder {

        SimpleDraweeView goodsImage;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsNum;
        CheckBox checkBox;
    }


}
