/*
 * Binds a list of OrderItemFriendOrder entries into RecyclerView rows. Each row shows one circular
 * avatar, loaded with Glide from the entry's basic user info, plus a marker view that is visible
 * only when the entry is flagged as selected. onBindViewHolder passes the adapter position to the
 * holder's setData, and the holder reads the entry from the shared list, so the list and
 * getItemCount must stay in step. A tap on the avatar reports the tapped view and its bound
 * position to the OnRecyclerItemClickListener given in the constructor or later through
 * setOnItemClickListener.
 */
package com.evrolix.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.View.CircleImageView;
import com.evrolix.bean.Order.OrderItemFriendOrder;

import java.util.List;

public class OrderIconAadpter extends RecyclerView.Adapter<OrderIconAadpter.BaseViewHolder> implements View.OnClickListener {

    /**
     * Backing list read by both the adapter and its holders: its size is the item count, and
     * holders index it directly by position.
     */
    private List<OrderItemFriendOrder> mSpecificationInfoList;

    private Context context;

    private OnRecyclerItemClickListener mOnItemClickListener;

    /**
     * Callback that receives the tapped avatar view and the adapter position the row was bound at.
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int pos);
    }

    public OrderIconAadpter(Context context, List<OrderItemFriendOrder> goodsSpecificationList, OnRecyclerItemClickListener onItemClickListener) {
        this.context = context;
        this.mSpecificationInfoList = goodsSpecificationList;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public OrderIconAadpter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_icon, parent, false);
        MyViewHolder mViewHolder = null;
        try {
            mViewHolder = new OrderIconAadpter.MyViewHolder(view);
        } catch (Exception e) {
            Log.w("exception", e.toString());
        }
        // Clicks on the whole row are routed to this adapter's onClick, while taps on the avatar
        // are handled by the listener set in MyViewHolder.setData.
        view.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The int position is boxed into an Object here, and MyViewHolder.setData unboxes it again
        // to index the list.
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mSpecificationInfoList.size();
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Base hook that does nothing; subclasses override it to bind the item at the given
         * position.
         */
        void setData(Object o) {

        }
    }

    private class MyViewHolder extends BaseViewHolder {

        CircleImageView tv_guige;
        View below;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_guige = (CircleImageView) itemView.findViewById(R.id.iv_icon);
            below = itemView.findViewById(R.id.iv_icon_below);
        }

        @Override
        void setData(Object o) {
            if (o != null) {
                // Cast back from the boxed Integer passed by onBindViewHolder, and declared final
                // so the click listener below can capture it.
                final int position = (int) o;
                final OrderItemFriendOrder info = mSpecificationInfoList.get(position);
                Glide.with(context).load(info.getBasicUserInfo().getHeadImage()).into(tv_guige);
                // The marker follows isSelected as it reads at bind time, so a change in selection
                // shows only after the row is bound again.
                if (info.isSelected()) {
                    below.setVisibility(View.VISIBLE);
                } else {
                    below.setVisibility(View.INVISIBLE);
                }
                // Each bind replaces the avatar's previous listener, so a recycled holder reports
                // the position of its current bind rather than an older one.
                tv_guige.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.w("position1", position + "");
                        if (mOnItemClickListener != null)

                        {
                            Log.w("position2", position + "");
                            mOnItemClickListener.onItemClick(v, position);

                        }
                    }
                });
            }
        }
    }
}
