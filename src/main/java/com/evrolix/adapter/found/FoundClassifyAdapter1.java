/*
 * Renders ClassifyInfo entries in a RecyclerView, one label and one marker image per row, styled
 * by each entry's isSelected value. The list is held by reference, so a row shows whatever
 * selection state its entry has when that row is bound. Taps on a row's label go through a
 * listener created at bind time. That listener reports the bound position to the
 * OnRecyclerItemClickListener given to the constructor or to setOnItemClickListener.
 */
package com.evrolix.adapter.found;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.Found.ClassifyInfo;

import java.util.List;

public class FoundClassifyAdapter1 extends RecyclerView.Adapter<FoundClassifyAdapter1.BaseViewHolder> implements View.OnClickListener {
    /**
     * Assigned, not copied: getItemCount and setData index this same list, so outside changes show
     * only after RecyclerView rebinds.
     */
    private List<ClassifyInfo> mClassifyInfoList;
    /**
     * May be null; the label's click handler checks it first, so with no listener taps do nothing.
     */
    private OnRecyclerItemClickListener mOnItemClickListener;
    private Context context;

    public FoundClassifyAdapter1(Context context, List<ClassifyInfo> list, OnRecyclerItemClickListener listner){
        this.context = context;
        this.mClassifyInfoList = list;
        this.mOnItemClickListener = listner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_found_classify1, parent, false);
        MyViewHolder viewHolder = null;
        // A failure while looking up the row's views is logged and leaves viewHolder null.
        try {
            viewHolder = new MyViewHolder(view);
        }catch (Exception e){
            Log.w("exception", e.toString());
        }
        // The adapter is set as the whole row's click handler, while setData gives the label its
        // own handler.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The int position is boxed into an Object here, and MyViewHolder.setData casts it back.
        // For example, 3 becomes Integer 3 and then list index 3.
        holder.setData(position);
    }


    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return mClassifyInfoList.size();
    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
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

        /**
         * No-op base; MyViewHolder overrides it to bind the entry at the boxed position.
         */
        void setData(Object o) {
        }
    }

    private class MyViewHolder extends BaseViewHolder {
        TextView tv_classify_name;
        ImageView iv_classify;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_classify_name = (TextView) itemView.findViewById(R.id.tv_classify);
            iv_classify = (ImageView) itemView.findViewById(R.id.iv_classify);
        }

        @Override
        void setData(Object o) {
            // onBindViewHolder passes an autoboxed int, which is never null, so this guard only
            // matters for other callers.
            if (o == null) {
                return;
            }
            final int position = (int) o;
            ClassifyInfo specificationInfo = mClassifyInfoList.get(position);
            tv_classify_name.setText(specificationInfo.getLabelName());
            // Selected rows get black, bold 15sp text with the marker visible. Unselected rows get
            // colorFont, regular 13sp text, and an INVISIBLE marker, which still takes space so
            // the label does not shift. Both branches set every property, so a recycled row never
            // keeps the previous entry's style.
            if (specificationInfo.isSelected()) {
                tv_classify_name.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tv_classify_name.getPaint().setFakeBoldText(true);
                tv_classify_name.setTextSize(15);
                iv_classify.setVisibility(View.VISIBLE);
            }else {
                tv_classify_name.setTextColor(context.getResources().getColor(R.color.colorFont));
                tv_classify_name.getPaint().setFakeBoldText(false);
                iv_classify.setVisibility(View.INVISIBLE);
                tv_classify_name.setTextSize(13);
            }

            // Each bind replaces the label's listener, so a recycled label reports the position
            // captured in its latest bind.
            tv_classify_name.setOnClickListener(new View.OnClickListener() {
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
