/*
 * Binds a list of OrderSimpleInfo records to rows inflated from item_order, and keeps each row's
 * child views in a ViewHolder stored as the row's tag so recycled rows skip the lookups. For each
 * position, getView shows either the goods panel or the no-goods panel. It then colours and labels
 * the row by getIsMain(), and tags several child views with the row's OrderSimpleInfo so listeners
 * attached elsewhere can tell which order a view belongs to. Rows with goods get a new
 * ImageGoodsAdapter1 on a HorizontalListView, whose touch listener stops the enclosing list from
 * taking over horizontal drags. The list is held by reference, so changes to it appear only after
 * the adapter is notified.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.View.HorizontalListView;
import com.evrolix.bean.Order.OrderSimpleInfo;
import com.evrolix.fragment.OrderMyFragment1;

import java.util.List;

/**
 * Order Adapter
 */
public class OrderComplexAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; getCount and getView read it live, so the caller owns it and
     * it must not be null.
     */
    private List<OrderSimpleInfo> mOrderList;

    private OrderMyFragment1 orderMyFragment1;

    public OrderComplexAdapter(Context context, List<OrderSimpleInfo> orderList, OrderMyFragment1 orderMyFragment1) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOrderList = orderList;
        this.orderMyFragment1 = orderMyFragment1;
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
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its children; a recycled row reuses the holder from
        // getTag, so every value bound below must be set again on each call or the row keeps the
        // previous order's values.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root drops the layout root's own LayoutParams, and the
            // ListView supplies default ones.
            convertView = inflater.inflate(R.layout.item_order, null);
            holder.goods = (View) convertView.findViewById(R.id.rl_goods);
            holder.orderHaveGoods = (View) convertView.findViewById(R.id.ic_have_goods);
            holder.orderNoGoods = (View) convertView.findViewById(R.id.ic_no_goods);
            holder.orderTitle = (View) convertView.findViewById(R.id.ll_order_title);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_createTime);
            holder.orderState11 = (TextView) convertView.findViewById(R.id.tv_order_state11);
            holder.orderState22 = (TextView) convertView.findViewById(R.id.tv_order_state22);
            holder.orderState2 = (ImageView) convertView.findViewById(R.id.iv_order_state2);
            holder.orderName = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.orderName1 = (TextView) convertView.findViewById(R.id.tv_order_name1);
            holder.orderstate1 = (TextView) convertView.findViewById(R.id.tv_order_state1);
            holder.orderGoodsList = (HorizontalListView) convertView.findViewById(R.id.gv_order_goods);
            holder.orderHandle = (View) convertView.findViewById(R.id.all_order_handle);
            holder.orderChangeName = (View) convertView.findViewById(R.id.arl_change_order_name);
            holder.orderDeleteHandle = (View) convertView.findViewById(R.id.arl_delete_order);
            holder.orderHandle1 = (View) convertView.findViewById(R.id.all_order_handle1);
            holder.orderChangeName1 = (View) convertView.findViewById(R.id.arl_change_order_name1);
            holder.orderDeleteHandle1 = (View) convertView.findViewById(R.id.arl_delete_order1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null goods list and an empty one both count as no goods; exactly one of the two panels
        // is visible and the other gone, so a recycled row never shows both.
        if (mOrderList.get(position).getGoodsList() != null && mOrderList.get(position).getGoodsList().size() > 0) {
            holder.orderHaveGoods.setVisibility(View.VISIBLE);
            holder.orderNoGoods.setVisibility(View.GONE);
        } else {
            holder.orderHaveGoods.setVisibility(View.GONE);
            holder.orderNoGoods.setVisibility(View.VISIBLE);
        }
        // getIsMain() must not be null here. "1" gets green and the 购物单 label, and any other value
        // takes the orange branch with 委托单; passing a colour resource to setImageResource fills
        // the ImageView with a flat colour.
        if (mOrderList.get(position).getIsMain().equals("1")) {
            holder.orderstate1.setText("购物单");
            holder.orderState2.setImageResource(R.color.colorGreen);
            holder.orderState11.setTextColor(context.getResources().getColor(R.color.colorGreen));
            holder.orderState22.setText("(空白购物单)");
        } else {
            holder.orderstate1.setText("委托单");
            holder.orderState2.setImageResource(R.color.colorOrange);
            holder.orderState11.setTextColor(context.getResources().getColor(R.color.colorOrange));
            holder.orderState22.setText("(空白委托单)");
        }
        // These tags carry the OrderSimpleInfo so listeners outside this method can recover the
        // order from the clicked view; goods is tagged with the orderHandle view instead of an
        // order.
        holder.orderHaveGoods.setTag(mOrderList.get(position));
        holder.orderTitle.setTag(mOrderList.get(position));
        holder.goods.setTag(holder.orderHandle);
        holder.orderGoodsList.setTag(mOrderList.get(position));
        holder.orderName.setText(mOrderList.get(position).getTitle());
        holder.orderName1.setText(mOrderList.get(position).getTitle());
        holder.orderTime.setText(mOrderList.get(position).getCreateTime());

        holder.orderChangeName.setTag(mOrderList.get(position));
        holder.orderDeleteHandle.setTag(mOrderList.get(position));
        holder.orderChangeName1.setTag(mOrderList.get(position));
        holder.orderDeleteHandle1.setTag(mOrderList.get(position));
        // A new ImageGoodsAdapter1 wrapping the order's own goods list is built on every bind that
        // has goods.
        if (mOrderList.get(position).getGoodsList() != null) {
            if (mOrderList.get(position).getGoodsList().size() != 0) {
                ImageGoodsAdapter1 imageAdapter = new ImageGoodsAdapter1(context, mOrderList.get(position).getGoodsList());
                holder.orderGoodsList.setAdapter(imageAdapter);
            }
        }
        // While a finger is down or moving on the horizontal goods strip, the parent is told not
        // to intercept, so horizontal drags scroll the strip rather than the list; ACTION_UP hands
        // interception back. Returning false leaves the event to the strip's own handling.
        holder.orderGoodsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // 允许ListView滚动。反之，禁止ListView滚动。
                        parent.requestDisallowInterceptTouchEvent(false);
                        break;

                    default:
                        parent.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });
        // Tapping either handle overlay hides it with INVISIBLE, which keeps its space in the
        // layout.
        holder.orderHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
            }
        });
        holder.orderHandle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
            }
        });
        return convertView;
    }

    public interface UpdateView {
        void update();
    }

    /**
     * Caches the child views found once when a row is inflated, so rebinding a recycled row needs
     * no findViewById calls.
     */
    static class ViewHolder {
        View goods;
        View orderHaveGoods;
        View orderNoGoods;
        View orderTitle;
        TextView orderTime;
        TextView orderState11;
        TextView orderState22;
        ImageView orderState2;
        TextView orderName;
        TextView orderName1;
        TextView orderstate1;
        HorizontalListView orderGoodsList;
        View orderHandle;
        View orderChangeName;
        View orderDeleteHandle;
        View orderHandle1;
        View orderChangeName1;
        View orderDeleteHandle1;
    }
}
