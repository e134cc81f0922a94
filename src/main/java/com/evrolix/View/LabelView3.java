/*
 * Recommendation chip showing a SearchDefaultInfo's object text, inflated from view_label3 and
 * given the normal background on creation. When built with an info object, a click hands the chip
 * to the hosting activity's setSelectLabel and then calls setSelected. The plain constructor's
 * click listener does nothing.
 */
package com.evrolix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.found.FoundGoodsBaseActivity;
import com.evrolix.activity.search.SearchActivity;
import com.evrolix.bean.Search.SearchDefaultInfo;

public class LabelView3 extends RelativeLayout {
    private TextView mTvLabel;
    private Context context;
    private SearchDefaultInfo labelInfo;
    public LabelView3(Context context) {
        super(context);

        this.context=context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_label3, this);


        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        initView(view);
    }


    public LabelView3(Context context, SearchDefaultInfo labelInfo) {
        super(context);

        this.context=context;

        // Inflating into this returns this view, so the click handler's cast to LabelView3 holds.
        View view = LayoutInflater.from(context).inflate(R.layout.view_label3, this);

        this.labelInfo = labelInfo;
        initView(view);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               // The context is a FoundGoodsBaseActivity or a SearchActivity. The activity is told of
               // the new selection first, then this view restyles itself.
               LabelView3 labelView=(LabelView3)v;
               if (context instanceof SearchActivity) {
                   ((SearchActivity)context).setSelectLabel(labelView);
               } else {
                   ((FoundGoodsBaseActivity)context).setSelectLabel(labelView);
               }
               setSelected();
            }
        });
    }

    /**
     * Leaves context and mTvLabel unset, so setNormal and setSelected need one of the other
     * constructors.
     */
    public LabelView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(View view){
        mTvLabel = (TextView) view.findViewById(R.id.tv_label);


        // Without an info object the text stays as the layout defines it.
        if(labelInfo!=null){
            mTvLabel.setText(labelInfo.getObjectInfo());
        }
        setNormal();
    }

    /**
     * setNormal and setSelected apply the same drawable, so either call gives the chip the same
     * background.
     */
    public void setNormal(){
        mTvLabel.setBackground(context.getResources().getDrawable(R.drawable.shape_corne_tuijian_label));
    }

    public void setSelected(){
        mTvLabel.setBackground(context.getResources().getDrawable(R.drawable.shape_corne_tuijian_label));
    }

    public SearchDefaultInfo getLabelInfo(){
        return labelInfo;
    }
}
