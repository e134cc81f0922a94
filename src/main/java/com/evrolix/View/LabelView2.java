/*
 * Display-only goods-label chip with no click handling. setType styles it in either a selected
 * look ("2") or a delete look ("3") with the delete background, white text and a visible delete
 * icon. The label text comes from the GoodsLabelInfo passed to the constructor, if any.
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
import com.evrolix.bean.Order.GoodsLabelInfo;

/**
 * 发布信息，选中的标签
 */

public class LabelView2 extends RelativeLayout {
    private TextView mTvLabel;
    private Context context;
    private ImageView mIvDelectLabel;
    private GoodsLabelInfo labelInfo;
    /**
     * Defaults to "2", but initView does not apply it, so the chip keeps the layout's own look
     * until setType is called.
     */
    private String TYPE="2";//1:未选中 2选中 3 删除
    public LabelView2(Context context) {
        super(context);

        this.context=context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_label, this);

        initView(view);
    }


    public LabelView2(Context context, GoodsLabelInfo labelInfo) {
        super(context);

        this.context=context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_label, this);

        this.labelInfo = labelInfo;
        initView(view);
    }

    /**
     * This constructor leaves context and the child views unset, so the style methods need one of
     * the other two constructors.
     */
    public LabelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(View view){
        mTvLabel = (TextView) view.findViewById(R.id.tv_label);
        mIvDelectLabel = (ImageView) view.findViewById(R.id.iv_delete_item_label);

        if(labelInfo!=null){
            mTvLabel.setText(labelInfo.getLabel());
        }
    }

    public void setSelected(){
        mTvLabel.setBackground(context.getResources().getDrawable(R.drawable.shape_corne_label_select));
        mTvLabel.setTextColor(context.getResources().getColor(R.color.colorBlack));
        mIvDelectLabel.setVisibility(INVISIBLE);
    }
    public void setDelect(){
        mTvLabel.setBackground(context.getResources().getDrawable(R.drawable.shape_corne_label_delete));
        mTvLabel.setTextColor(context.getResources().getColor(R.color.colorWhite));
        mIvDelectLabel.setVisibility(VISIBLE);
    }

    /**
     * Any other value is stored and returned by getType but leaves the look unchanged.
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
