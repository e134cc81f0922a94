/*
 * Chip showing a goods label's text with a delete icon. It starts in the selected style because
 * TYPE defaults to "2" and initView applies it through setType. With the label-taking constructor,
 * a first click switches the chip to the delete style ("3"), and a second asks the hosting
 * OrderGoodsLabelActivity to remove it. The plain constructor installs a click listener that does
 * nothing.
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

public class LabelView extends RelativeLayout {
    private TextView mTvLabel;
    private Context context;
    private ImageView mIvDelectLabel;
    private GoodsLabelInfo labelInfo;
    private String TYPE="2";//1:未选中 2选中 3 删除
    public LabelView(Context context) {
        super(context);

        this.context=context;

        // Inflating into this returns this LabelView itself, which is why the click handler can
        // cast its argument back to LabelView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_label, this);


        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        initView(view);
    }


    public LabelView(Context context, GoodsLabelInfo labelInfo) {
        super(context);

        this.context=context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_label, this);

        this.labelInfo = labelInfo;
        initView(view);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context must be an OrderGoodsLabelActivity, since any type other than "2"
                // casts it to remove this chip.
                LabelView labelView=(LabelView)v;
                if(labelView.getType().equals("2")){
                    labelView.setType("3");
                }else{
                    ((OrderGoodsLabelActivity)context).removeLabelView(labelView);
                }
            }
        });
    }

    /**
     * This constructor sets neither context nor the child views, so setType and the style methods
     * rely on one of the other constructors.
     */
    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(View view){
        mTvLabel = (TextView) view.findViewById(R.id.tv_label);
        mIvDelectLabel = (ImageView) view.findViewById(R.id.iv_delete_item_label);

        if(labelInfo!=null){
            mTvLabel.setText(labelInfo.getLabel());
        }
        setType(TYPE);
    }

    public void setSelected(){
        mTvLabel.setBackground(context.getResources().getDrawable(R.drawable.shape_corne_label_select));
        mTvLabel.setTextColor(context.getResources().getColor(R.color.colorBlack));
        mIvDelectLabel.setVisibility(INVISIBLE);
    }
    public void setDelect(){
        mTvLabel.setBackground(context.getResources().getDrawable(R.drawable.shape_corne_label_select));
        mTvLabel.setTextColor(context.getResources().getColor(R.color.colorBlack));
        mIvDelectLabel.setVisibility(VISIBLE);
    }

    /**
     * Only "2" and "3" restyle the chip; other values are stored without changing its look.
     */
    public void setType(String TYPE){
        this.TYPE=TYPE;
        switch (TYPE){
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
