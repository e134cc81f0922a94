/*
 * Binds a list of OrderGoodsRelevance entries into RecyclerView rows, each showing one circular
 * avatar loaded with Glide from the entry's user info. onBindViewHolder hands the position to the
 * holder's setData, which reads the entry from the shared list. If the lookup or the user info
 * chain throws, the avatar is loaded from a null source instead, replacing whatever image the
 * recycled row showed. A click listener can be stored through setOnItemClickListener; the
 * constructor does not take one.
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
import com.evrolix.bean.Order.OrderGoodsRelevance;

import java.util.List;

public class OrderIconAadpter1 extends RecyclerView.Adapter<OrderIconAadpter1.BaseViewHolder> implements View.OnClickListener {

    private List<OrderGoodsRelevance> mSpecificationInfoList;

    private Context context;

    private OnRecyclerItemClickListener mOnItemClickListener;

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * No listener parameter here, so mOnItemClickListener stays null until setOnItemClickListener
     * is called.
     */
    public OrderIconAadpter1(Context context, List<OrderGoodsRelevance> goodsSpecificationList) {
        this.context = context;
        this.mSpecificationInfoList = goodsSpecificationList;
    }

    @Override
    public OrderIconAadpter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_icon1, parent, false);
        MyViewHolder mViewHolder = null;
        try {
            mViewHolder = new OrderIconAadpter1.MyViewHolder(view);
        } catch (Exception e) {
            Log.w("exception", e.toString());
        }
        // Clicks on the whole row go to this adapter's onClick.
        view.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position is boxed here and unboxed again in MyViewHolder.setData.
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

        void setData(Object o) {

        }
    }

    private class MyViewHolder extends BaseViewHolder {

        CircleImageView tv_guige;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_guige = (CircleImageView) itemView.findViewById(R.id.iv_icon);
        }

        @Override
        void setData(Object o) {
            if (o != null)
                try {
                    final int position = (int) o;
                    final OrderGoodsRelevance info = mSpecificationInfoList.get(position);
                    Glide.with(context).load(info.getUserInfo().getHeadImage()).into(tv_guige);
                } catch (Exception e) {
                    Log.w("exception", e.toString());
                    // The cast to String makes Glide pick its String-model load overload for the
                    // null value.
                    Glide.with(context).load((String) null).into(tv_guige);
                }
        }
    }
}
