/*
 * Shows one row per friend's OrderItemFriendOrder: nickname, avatar and a nested ListView of that
 * friend's goods, optionally filtered by purchase state. showState picks the filter: "1" shows all
 * goods, "2" only goods whose getIsBuy() is "1", and "3" only those whose getIsBuy() is "2".
 * changeShowState swaps the filter and redraws. Each bind builds a new
 * OrderGoodsFriendsItemAdapter over the chosen goods and passes on the order id and name.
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
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderItemFriendOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Order Goods Adapter
 */
public class OrderGoodsFriendsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderItemFriendOrder> mOrderList;
    private String mOrderID;

    private String mOrderName;
    private boolean ISEDIT;
    private boolean ISDELETE;
    private String showState;

    public OrderGoodsFriendsAdapter(Context context, List<OrderItemFriendOrder> orderList, String mOrderID, String orderName) {
        // Starts at "1", so all goods show until changeShowState is called.
        this.showState = "1";
        this.ISEDIT = false;
        this.ISDELETE = false;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOrderList = orderList;
        this.mOrderID = mOrderID;
        this.mOrderName = orderName;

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
        ViewHolder holder;
        // The holder is created and tagged only when a row is first inflated; recycled rows take
        // it back from getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_order_goods, null);
            holder.createUser = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.goodsList = (ListView) convertView.findViewById(R.id.lv_order_goods_item);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.createUser.setText(mOrderList.get(position).getBasicUserInfo().getNickName());
        holder.goodsList.setTag(mOrderList.get(position));
        Glide.with(context)
                .load(mOrderList.get(position).getBasicUserInfo().getHeadImage())
                .centerCrop()
                .into(holder.userIcon);
        // Clearing the adapter first matters because rows are recycled: an entry with no goods
        // would otherwise still show the previous entry's goods.
        holder.goodsList.setAdapter(null);
        if (mOrderList.get(position).getGoodsList() != null) {
            if (mOrderList.get(position).getGoodsList().size() != 0) {
                // For "2" and "3" this new list collects the matching goods; for "1" it is
                // replaced by the entry's own list, which the item adapter then shares. Any other
                // showState leaves it empty. Example: goods with isBuy "1", "2", "1" give three
                // rows under "1", two under "2" and one under "3".
                List<OrderGoodsInfo> listGoods = new ArrayList<>();
                switch (showState) {
                    case "1":
                        listGoods = mOrderList.get(position).getGoodsList();
                        break;
                    case "2":
                        for (int i = 0; i < mOrderList.get(position).getGoodsList().size(); i++) {
                            // getIsBuy() must be non-null for every goods here, or equals throws.
                            if (mOrderList.get(position).getGoodsList().get(i).getIsBuy().equals("1")) {
                                listGoods.add(mOrderList.get(position).getGoodsList().get(i));
                            }
                        }
                        break;
                    case "3":
                        for (int i = 0; i < mOrderList.get(position).getGoodsList().size(); i++) {
                            if (mOrderList.get(position).getGoodsList().get(i).getIsBuy().equals("2")) {
                                listGoods.add(mOrderList.get(position).getGoodsList().get(i));
                            }
                        }
                        break;
                }
                OrderGoodsFriendsItemAdapter orderByUserItemAdapter = new OrderGoodsFriendsItemAdapter(context, listGoods, mOrderID, mOrderName);
                holder.goodsList.setAdapter(orderByUserItemAdapter);
            }
        }
        return convertView;
    }

    /**
     * Any string is accepted; notifyDataSetChanged rebinds the visible rows so the new filter
     * applies at once.
     */
    public void changeShowState(String showState) {
        this.showState = showState;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView createUser;
        ListView goodsList;
        ImageView userIcon;
    }
}
