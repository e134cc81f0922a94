/*
 * Renders one friend's goods as rows with image, name, count, price and a bought or not-bought
 * label, and handles taps and long presses on each row. A tap opens OrderGoodsDetailInfoActivity2
 * with the goods id, order id and order name. A long press records the goods in mSelectGoodsInfo
 * and asks the hosting OrderFriendsActivity to show its handle controls for it. deleteGoods later
 * removes that recorded goods, so it depends on a long press having happened first. The Context
 * must be an OrderFriendsActivity, since the long-press handler casts it.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.evrolix.R;
import com.evrolix.activity.order.OrderFriendsActivity;
import com.evrolix.activity.order.OrderGoodsDetailInfoActivity2;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.tool.Key;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderGoodsFriendsItemAdapter extends BaseAdapter {

    private Context context;
    private Gson gson;
    private LayoutInflater inflater;
    private String mOrderID;
    private String mOrderName;
    /**
     * Held by reference, so deleteGoods removes from the caller's list; under filter "1" in
     * OrderGoodsFriendsAdapter, that is the order entry's own goods list.
     */
    private List<OrderGoodsInfo> mOrderList;
    /**
     * Set by the most recent long press and read by deleteGoods; null until a long press happens.
     */
    private OrderGoodsInfo mSelectGoodsInfo;

    /**
     * A single tap listener shared by all rows; getMoreMessage finds the goods through the tapped
     * view's tag_first tag.
     */
    private View.OnClickListener mGetMoreMessage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getMoreMessage(v);
        }
    };

    public OrderGoodsFriendsItemAdapter(Context context, List<OrderGoodsInfo> orderList, String mOrderID, String orderName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOrderList = orderList;
        this.mOrderID = mOrderID;
        this.mOrderName = orderName;
        gson = new Gson();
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
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and scaled with AutoUtils.autoSize, so convertView
        // is never reused.
        View view2 = inflater.inflate(R.layout.list_item_order_goods_friends_item, null);
        SimpleDraweeView goodsImage = (SimpleDraweeView) view2.findViewById(R.id.iv_order_goods);
        TextView goodsName = (TextView) view2.findViewById(R.id.tv_order_goods_name);
        TextView goodsPrice = (TextView) view2.findViewById(R.id.tv_order_goods_price);
        TextView goodsNum = (TextView) view2.findViewById(R.id.tv_goods_num);
        ImageView goodsBuyState = (ImageView) view2.findViewById(R.id.cb_goods_buystate);
        // The buy-state icon stays hidden even though its image is set below; the text label
        // tvBuyState shows the state instead.
        goodsBuyState.setVisibility(View.GONE);
        View rlGoodsBuyState = (View) view2.findViewById(R.id.rl_selected_buy);
        TextView tvBuyState = (TextView) view2.findViewById(R.id.tv_buy_state);

        View goods = (View) view2.findViewById(R.id.all_goods);
        View goodsHandle = (View) view2.findViewById(R.id.arl_delete_goods_bg);
        View goodsDeleteHandle = (View) view2.findViewById(R.id.arl_delete_goods);
        View goodsChangePriceHandle = (View) view2.findViewById(R.id.arl_change_goods_price);
        AutoUtils.autoSize(view2);
        OrderGoodsInfo orderGoods = mOrderList.get(position);
        goodsPrice.setTag(orderGoods);
        view2.setTag(orderGoods);
        goodsName.setText(orderGoods.getGoodsName());
        goodsImage.setImageURI(orderGoods.getImageUrl());
        goodsNum.setText("x" + orderGoods.getGoodsCount());
        rlGoodsBuyState.setTag(orderGoods);
        // Calling toString() requires getIsBuy() to be non-null. "1" greys out the name, price and
        // count and shows 已购买 in green; any other value shows black text, a green count and 未购买.
        if (orderGoods.getIsBuy().toString().equals("1")) {
            goodsBuyState.setImageResource(R.mipmap.ic_selected_buy);
            goodsPrice.setTextColor(context.getResources().getColor(R.color.colorGray));
            goodsName.setTextColor(context.getResources().getColor(R.color.colorGray));
            goodsNum.setTextColor(context.getResources().getColor(R.color.colorGray));
            tvBuyState.setText("已购买");
            tvBuyState.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else {
            goodsBuyState.setImageResource(R.mipmap.ic_unselected_buy);
            goodsPrice.setTextColor(context.getResources().getColor(R.color.colorBlack));
            goodsName.setTextColor(context.getResources().getColor(R.color.colorBlack));
            goodsNum.setTextColor(context.getResources().getColor(R.color.colorGreen));
            tvBuyState.setText("未购买");
            tvBuyState.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }

        // The price text is the price followed by the currency, for example 30 and ¥ give "30¥".
        // If building it throws, for instance with no currency object, the bare price is shown
        // instead; a zero price shows 未填写价格.
        if (orderGoods.getGoodsPrice() != 0) {
            try {
                goodsPrice.setText(orderGoods.getGoodsPrice() + orderGoods.getCurrencyObject().getCurrency());
            } catch (Exception e) {
                goodsPrice.setText(String.valueOf(orderGoods.getGoodsPrice()));
            }
        } else {
            goodsPrice.setText("未填写价格");
        }


        // goods carries two keyed tags: tag_first holds the goods for both the tap and long-press
        // handlers, and tag_second holds the handle overlay view.
        goods.setTag(R.id.tag_first, orderGoods);
        goods.setTag(R.id.tag_second, goodsHandle);

        goodsDeleteHandle.setTag(orderGoods);
        goodsChangePriceHandle.setTag(orderGoods);


        // Returning true consumes the long press, so the click listener does not also fire for the
        // same gesture.
        goods.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                OrderGoodsInfo orderGoodsInfo = (OrderGoodsInfo) v.getTag(R.id.tag_first);
                mSelectGoodsInfo = orderGoodsInfo;
                View goodsHandle = (View) v.getTag(R.id.tag_second);
                ((OrderFriendsActivity) context).showGoodsHandle(orderGoodsInfo);
                return true;
            }
        });

        // Tapping the overlay hides it with INVISIBLE, which keeps its space in the layout.
        goodsHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
            }
        });
        goods.setOnClickListener(mGetMoreMessage);
        return view2;
    }

    /**
     * The goods id comes from the tapped view's tag rather than from a position, and is sent with
     * the adapter's order id and name as extras.
     */
    private void getMoreMessage(View v) {
        OrderGoodsInfo orderGoods = (OrderGoodsInfo) v.getTag(R.id.tag_first);
        Intent intent = new Intent();
        intent.putExtra(Key.GoodsId, orderGoods.getId());
        intent.putExtra(Key.OrderID, mOrderID);
        intent.putExtra("orderName", mOrderName);
        intent.setClass(context, OrderGoodsDetailInfoActivity2.class);
        context.startActivity(intent);
    }

    /**
     * 删除购物车物品
     */
    public void deleteGoods() {
        // Removes only the goods recorded by the last long press; notifyDataSetChanged then
        // redraws the rows from the shared list.
        mOrderList.remove(mSelectGoodsInfo);
        notifyDataSetChanged();
    }
}
