package com.evrolix.adapter.found;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.Found.SpecificationInfo;

import java.util.List;

/**
 * Adapter for specification chips. The constructor takes no listener, so clicks report nothing
 * until setOnItemClickListener is called.
 */
public class FoundGuiGeAdapter extends RecyclerView.Adapter<FoundGuiGeAdapter.BaseViewHolder> implements View.OnClickListener {
    private List<SpecificationInfo> mSpecificationInfoList;
    private OnRecyclerItemClickListener mOnItemClickListener;
    private Context context;

    public FoundGuiGeAdapter(Context context, List<SpecificationInfo> list){
        this.context = context;
        this.mSpecificationInfoList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_guige, parent, false);
        MyViewHolder viewHolder = null;
        try {
            viewHolder = new MyViewHolder(view);
        }catch (Exception e){
            Log.w("exception", e.toString());
        }
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position goes in boxed as an Object; MyViewHolder.setData unboxes it back to an int.
        holder.setData(position);
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return mSpecificationInfoList.size();
    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object o) {
        }
    }

    private class MyViewHolder extends BaseViewHolder {
        TextView tv_guige;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_guige = (TextView) itemView.findViewById(R.id.tv_guige);
        }

        @Override
        void setData(Object o) {
            if (o == null) {
                return;
            }
            // Final, so the chip listener below reports the position from this bind.
            final int position = (int) o;
            SpecificationInfo specificationInfo = mSpecificationInfoList.get(position);
            tv_guige.setText(specificationInfo.getName());
            // Background and text color are set in both branches so a recycled chip shows the
            // current item's state, not the last one bound to it.
            if (specificationInfo.isSelected()) {
                tv_guige.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_guige_select));
                tv_guige.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tv_guige.getPaint().setFakeBoldText(true);
            }else {
                tv_guige.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_guige_normal));
                tv_guige.setTextColor(context.getResources().getColor(R.color.colorGray));
                tv_guige.getPaint().setFakeBoldText(false);
            }

            // A new listener on every bind replaces the old one, so a recycled chip reports its
            // current position. The listener is read when the click happens, so setting it after
            // binding still takes effect.
            tv_guige.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }

    }
}
