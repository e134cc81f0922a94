/*
 * Toggleable goods-label chip with three states, "1" normal, "2" selected and "3" delete, each
 * mapped by setType to a background and a delete-icon visibility. Clicks on a chip built with a
 * label move it between normal and selected and tell the hosting OrderGoodsLabelActivity to add or
 * remove it. In the delete state, a click passes the chip to that activity's collectdeleteLabel
 * without changing its state.
 */
package com.evrolix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.order.OrderGoodsLabelActivity;
import com.evrolix.bean.Order.GoodsLabelInfo;

/**
 * 发布信息，选中的标签
 */

public class LabelView1 extends RelativeLayout {
    private TextView mTvLabel;
    private Context context;
    private ImageView mIvDelectLabel;
    private GoodsLabelInfo labelInfo;
    /**
     * Starts null and initView does not set it. The click handler calls getType().equals, so
     * setType must be called before the first click.
     */
    private String TYPE;//1:未选中 2选中 3 删除
    public LabelView1(Context context) {
        super(context);

        this.context=context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_label, this);


        initView(view);
    }


    public LabelView1(Context context, GoodsLabelInfo labelInfo) {
        super(context);

        this.context=context;

        // The inflated root is this view, so the click handler's cast to LabelView1 holds. The
        // context must be an OrderGoodsLabelActivity.
        View view = LayoutInflater.from(context).inflate(R.layout.view_label, this);

        this.labelInfo = labelInfo;
        initView(view);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LabelView1 labelView=(LabelView1)v;
                // Example: a chip in "1" becomes "2" and is added; clicking again returns it to
                // "1" and removes it.
                if(labelView.getType().equals("1")){
                    labelView.setType("2");
                    ((OrderGoodsLabelActivity)context).addLabelView(labelView);
                }else if(labelView.getType().equals("2")){
                    labelView.setType("1");
                    ((OrderGoodsLabelActivity)context).removeLabelView(labelView);
                }else if(labelView.getType().equals("3")){
                    ((OrderGoodsLabelActivity)context).collectdeleteLabel(labelView);
                }
            }
        });
    }

    public LabelView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(View view){
        mTvLabel = (TextView) view.findViewById(R.id.tv_label);
        mIvDelectLabel = (ImageView) view.findViewById(R.id.iv_delete_item_label);

        if(labelInfo!=null){
            mTvLabel.setText(labelInfo.getLabel());
        }
    }

    public void setNormal(){
        mTvLabel.setBackground(context.getResources().getDrawable(R.drawable.shape_corne_label_normal));
        mTvLabel.setTextColor(context.getResources().getColor(R.color.colorBlack));
        mIvDelectLabel.setVisibility(INVISIBLE);
    }

    public void setSelected(){
        mTvLabel.setBackground(context.getResources().getDrawable(R.drawable.shape_corne_label_select));
        mTvLabel.setTextColor(context.getResources().getColor(R.color.colorBlack));
        mIvDelectLabel.setVisibility(INVISIBLE);
    }
    /**
     * Same background and text colour as selected; only the delete icon's visibility tells the two
     * states apart.
     */
    public void setDelect(){
        mTvLabel.setBackground(context.getResources().getDrawable(R.drawable.shape_corne_label_select));
        mTvLabel.setTextColor(context.getResources().getColor(R.color.colorBlack));
        mIvDelectLabel.setVisibility(VISIBLE);
    }

    /**
     * Values outside "1" to "3" are stored without restyling.
     */
    public void setType(String TYPE){
        this.TYPE=TYPE;
        switch (TYPE){
            case "1":
                setNormal();
                break;
            case "2":
                setSelected();
                break;
            case "3":
                setDelect();
                break;
        }
    }

    public String getType(){
        return TYPE;
    }

    public GoodsLabelInfo getLabelInfo(){
        return labelInfo;
    }
}
