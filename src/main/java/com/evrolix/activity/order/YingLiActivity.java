/*
 * Shows profit details for one product that the caller passes through the Intent. The details are
 * its name, unit price, a profit text and a list of sale records. The screen also adds up the
 * total profit over all records. Both buttons simply close the screen.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.order.YingLiAdapter;
import com.evrolix.bean.Order.GoodsSellinfo;
import com.evrolix.tool.Key;

import java.util.List;

public class YingLiActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvYingLi;
    private TextView mTvHeji;
    private ListView mLvSellList;

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_yingli);
        initView();
        // Runs after initView, because it writes straight into the text views and the list found
        // there.
        getFromMessage();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        View back = findViewById(R.id.ic_return);
        back.setOnClickListener(this);
        View ensure = findViewById(R.id.tv_ensure);
        ensure.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_goods_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvYingLi = (TextView) findViewById(R.id.tv_yingli);
        mTvHeji = (TextView) findViewById(R.id.tv_heji);
        mLvSellList = (ListView) findViewById(R.id.lv_goods_sell);
    }

    /**
     * 得到从外部传进来的信息
     */
    private void getFromMessage(){
        Intent intent = getIntent();
        // If no price is passed it defaults to 0, which shows as "￥0.0".
        Float price = intent.getFloatExtra(Key.GoodsPrice,0);
        mTvPrice.setText("￥"+price);
        String name = intent.getStringExtra(Key.GoodsName);
        String yingli = intent.getStringExtra(Key.YingLi);
        mTvYingLi.setText(yingli);
        mTvName.setText(name);
        List<GoodsSellinfo> sellinfos = intent.getParcelableArrayListExtra(Key.SellInfoList);
        YingLiAdapter yingLiAdapter = new YingLiAdapter(this,sellinfos);
        mLvSellList.setAdapter(yingLiAdapter);
        // Total = sum of sellNum × (sellPrice − costing) over all records. For example, records
        // (12, 8, 3) and (10, 10, 5) give 3×4 + 5×0 = 12, shown as "￥12.0".
        float heji = 0;
        for(int i = 0 ; i < sellinfos.size(); i++){
            float yingli1 = 0;
            yingli1 = sellinfos.get(i).getSellPrice() - sellinfos.get(i).getCosting();
            heji += sellinfos.get(i).getSellNum() * yingli1;
        }
        mTvHeji.setText("￥"+heji);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_return:
                finish();
                break;
            case R.id.tv_ensure:
                finish();
                break;
        }
    }
}
