/*
 * Shows one row per OrderItemFriendOrder from list_item_order_goods: the creator's nickname, a
 * centre-cropped avatar loaded by Glide, and a nested ListView of that person's goods. Each nested
 * list gets an OrderGoodsItemEditAdapter built from that entry's goods and the order id given to
 * the constructor. Rows are inflated again on every call and convertView is never reused.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.bean.Order.OrderItemFriendOrder;

import java.util.List;

/**
 * Order Goods Adapter
 */
public class OrderGoodsEditAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private boolean chooseAll;
    private List<OrderItemFriendOrder> mOrderList;
    private String mOrderID;

    private boolean ISEDIT;
    private boolean ISDELETE;

    public OrderGoodsEditAdapter(Context context, List<OrderItemFriendOrder> orderList, String mOrderID) {
        this.chooseAll = false;
        this.ISEDIT = false;
        this.ISDELETE = false;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOrderList = orderList;
        this.mOrderID = mOrderID;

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
        // Ignoring convertView means each bind inflates a new row, so no nested adapter or text
        // from an earlier position can carry over.
        View view = inflater.inflate(R.layout.list_item_order_goods, null);
        TextView createUser = (TextView) view.findViewById(R.id.tv_order_name);
        ListView goodsList = (ListView) view.findViewById(R.id.lv_order_goods_item);
        ImageView sv = (ImageView) view.findViewById(R.id.iv_user_icon);
        // getBasicUserInfo() must be non-null for every entry, or this line and the avatar load
        // below throw.
        createUser.setText(mOrderList.get(position).getBasicUserInfo().getNickName());
        Glide.with(context)
                .load(mOrderList.get(position).getBasicUserInfo().getHeadImage())
                .centerCrop()
                .into(sv);
        // The adapter below is built from this tag, read straight back, which is the same entry as
        // mOrderList.get(position).
        goodsList.setTag(mOrderList.get(position));
        // With a null or empty goods list the nested ListView gets no adapter and stays empty.
        if (mOrderList.get(position).getGoodsList() != null) {
            if (mOrderList.get(position).getGoodsList().size() != 0) {
                OrderGoodsItemEditAdapter orderByUserItemAdapter = new OrderGoodsItemEditAdapter(context, ((OrderItemFriendOrder) goodsList.getTag()).getGoodsList(), mOrderID);
                goodsList.setAdapter(orderByUserItemAdapter);
            }
        }
        return view;
    }

    /**
     * 全选
     */
    public void chooseAll(boolean isChooseAll) {
        this.chooseAll = isChooseAll;
    }
}
