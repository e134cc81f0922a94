/*
 * Shows OrderGoodsInfo items as rows with an image, a name and a price. Row views are reused
 * through a ViewHolder kept under the R.id.tag_first key. The isHavePrice flag, set directly or
 * through setHavePrice, only decides whether the price view is visible. Its text is still computed
 * for every row.
 */
package com.evrolix.adapter.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderGoodsShareAdapter extends BaseAdapter {
    private Context context;
    private List<OrderGoodsInfo> mOrderList;
    private LayoutInflater inflater;
    /**
     * Public and read during binding, so a change reaches only rows bound after it; rows already
     * drawn keep their visibility until rebound.
     */
    public boolean isHavePrice = false;

    public OrderGoodsShareAdapter(Context context, List<OrderGoodsInfo> mOrderList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOrderList = mOrderList;

    }

    public void setHavePrice(boolean isHavePrice) {
        this.isHavePrice = isHavePrice;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A holder is built only when no recycled view is offered. A recycled view already carries
        // its holder under tag_first.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_order_goods_share, null);
            //商品图片
            viewHolder.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_order_goods);
            //商品名字
            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.tv_order_goods_name);
            //商品价格
            viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_order_goods_price);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.goods = (View) convertView.findViewById(R.id.all_goods);
            // Runs only on newly inflated rows, so each view is scaled once, however often it is
            // recycled.
            AutoUtils.autoSize(convertView);
            // A keyed tag is used, leaving the view's plain tag free.
            convertView.setTag(R.id.tag_first, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }

        OrderGoodsInfo orderGoods = mOrderList.get(position);
        // Both branches set visibility, because a recycled row may still carry the previous item's
        // setting.
        if (isHavePrice) {
            viewHolder.goodsPrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.goodsPrice.setVisibility(View.INVISIBLE);
        }
        // The price view carries the current item, and it is replaced on each bind of a recycled
        // row.
        viewHolder.goodsPrice.setTag(orderGoods);
        //订单商品名字
        viewHolder.goodsName.setText(orderGoods.getGoodsName());

        //加载商品图片
        Glide.with(context).load(orderGoods.getImageUrl())
                .placeholder(R.mipmap.ic_default_picture)//还没加载
                .centerCrop().into(viewHolder.goodsImage);//加载图片
        //显示商品价格
        if (orderGoods.getGoodsPrice() != 0.0) {
            try {
                viewHolder.goodsPrice.setText(orderGoods.getGoodsPrice() + orderGoods.getCurrencyObject().getCurrency());
            } catch (Exception e) {
                viewHolder.goodsPrice.setText(orderGoods.getGoodsPrice() + "");
            }
        } else {
            viewHolder.goodsPrice.setText("未填写价格");
        }

        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView goodsImage;
        TextView goodsName;
        TextView goodsPrice;
        View goods;

    }

}
