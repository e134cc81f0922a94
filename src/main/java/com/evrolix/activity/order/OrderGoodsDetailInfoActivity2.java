/*
 * Shows one goods item of an order and lets the user manage its links to other people. onCreate
 * binds the layout, looks up the views, then reads the goods id, order id and source flag from the
 * launching intent and observes the goods info that OrderDetailViewModel loads for that goods id.
 * Each delivered value fills the data-binding layout, the image grid, remark, count, edit icon,
 * sales list with a profit total, and the related-people list. deleteGoodsRelevance records which
 * entry it removes before posting, so the shared mDeleteGoods callback knows what to drop or
 * whether to close. An "addGoods" event also closes the screen.
 */
package com.evrolix.activity.order;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.SaveBaseDialogFragment;
import com.evrolix.R;
import com.evrolix.View.GridViewForScroollView;
import com.evrolix.ViewModel.OrderDetailViewModel;
import com.evrolix.activity.base.BaseVoiceActivity;
import com.evrolix.adapter.OrderGoodsImageAdapter;
import com.evrolix.adapter.order.OrderGoodsRelevationAdapter;
import com.evrolix.adapter.order.SellInfoAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.GoodsSellinfo;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderGoodsRelevance;
import com.evrolix.databinding.ActivityOrderGoodsDetailBinding;
import com.evrolix.tool.Convert;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class OrderGoodsDetailInfoActivity2 extends BaseVoiceActivity implements SaveBaseDialogFragment.SaveBaseListener {


    private ListView mLvSell;


    private String mOrderID = null;

    private String mGoodsID = null;


    private ListView mLvOtherPeople;

    private TextView mTvGoodsInfo;

    private View more;

    private boolean isLast = false;
    private View mViewHaveSell;
    private View mViewNoSell;
    private boolean isAdd = false;
    private TextView mTvYingLi;

    private String mIsFromBase = null;

    private View mIcUpdate;

    private GridViewForScroollView mGvGoodsImage;
    private TextView mTvGoodsNum;
    private OrderGoodsRelevationAdapter mOrderGoodsRelevationAdapter;
    /**
     * Server callback for deleteGoodsRelevance; it reads isLast and mOrderGoodsRelevance, so those
     * must be set before the request is posted. On success it broadcasts "deleteGoods" to other
     * observers.
     */
    private PostClass mDeleteGoods = new PostClass() {
        @Override
        public void success(String toast) {
            Notify.getInstance().NotifyActivity("deleteGoods", "");
            Log.w("isLast", "" + isLast);
            // When the removed link was the last one the screen closes; otherwise only the list
            // row goes away.
            if (isLast) {
                finish();
            } else {
                // Removes the entry from the relevance list of the goods info currently held by
                // the view model, then refreshes the list adapter.
                orderDetailViewModel.orderGoodsInfo.getValue().getGoodsRelevance().remove(mOrderGoodsRelevance);
                mOrderGoodsRelevationAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void toast(String toast) {
            Toast.makeText(OrderGoodsDetailInfoActivity2.this, toast, Toast.LENGTH_SHORT).show();
        }
    };
    private OrderGoodsRelevance mOrderGoodsRelevance;
    private OrderDetailViewModel orderDetailViewModel;
    private SellInfoAdapter mSellInfoAdapter;
    private ActivityOrderGoodsDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(OrderGoodsDetailInfoActivity2.this, R.layout.activity_order_goods_detail);

        // initView must run first because the observer registered in initHttp writes into the
        // views it looks up.
        initView();
        initHttp();
    }

    /**
     * Receives the events listed in getObserverEventType; only "addGoods" is handled, and it
     * closes this screen.
     */
    @Override
    public void onChange(String type, String msg) {
        if (type.equals("addGoods")) {
            finish();
        }
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }


    @Override
    protected String[] getObserverEventType() {
        return new String[]{
                "addGoods"
        };
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();

        ImageCatchUtil.getInstance().clearImageMemoryCache(this);

        mIcUpdate = findViewById(R.id.ll_edit);

        mGvGoodsImage = findViewById(R.id.gv_goods_image);
        mGvGoodsImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Every grid item opens the same preview, whichever position was tapped.
                    orderDetailViewModel.previewImage();
                } catch (Exception e) {
                    Log.w("Exception", e);
                }
            }
        });
        mTvGoodsNum = findViewById(R.id.tv_goods_num);
        mTvGoodsInfo = findViewById(R.id.tv_goods_info);
        mLvOtherPeople = findViewById(R.id.lv_other_people);

        // The adapter field is still null here; the observer in initHttp sets the real adapter
        // once goods info arrives.
        mLvOtherPeople.setAdapter(mOrderGoodsRelevationAdapter);


        more = findViewById(R.id.ic_more);

        // The "more" view starts visible unless the shopping model is null or "1"; parseGoodsInfo
        // later overrides this from the sales data.
        if (MyApp.user.getUserCustom().getShoppingModel() != null && !(MyApp.user.getUserCustom().getShoppingModel()).equals("1"))
            more.setVisibility(View.VISIBLE);
        else {
            more.setVisibility(View.GONE);
        }
        mViewHaveSell = findViewById(R.id.all_have_sell);

        mViewNoSell = findViewById(R.id.all_no_sell);

        mLvSell = findViewById(R.id.lv_goods_sell);

        mLvSell.setAdapter(mSellInfoAdapter);
        mViewNoSell.setVisibility(View.GONE);
        View mIcAddSell = findViewById(R.id.ic_add_pop1);

        mIcAddSell.setVisibility(View.GONE);
        mTvYingLi = findViewById(R.id.tv_yingli);
    }

    private void initHttp() {
        Intent mIntent = getIntent();
        try {
            mIsFromBase = mIntent.getStringExtra(Key.IsFromBase);
            mOrderID = mIntent.getStringExtra(Key.OrderID);
            mGoodsID = mIntent.getStringExtra(Key.GoodsId);
        } catch (Exception e) {
        }
        // Without a goods id no view model is created and nothing loads.
        if (mGoodsID != null) {
            orderDetailViewModel = ViewModelProviders.of(this).get(OrderDetailViewModel.class);
            // The observer runs on every new goods info value and rebuilds both list adapters from
            // it each time.
            orderDetailViewModel.getGoodsInfo(mGoodsID, this).observe(this, orderGoodsInfo -> {

                binding.setGoodsInfo(orderGoodsInfo);

                parseGoodsInfo(orderGoodsInfo);
                mOrderGoodsRelevationAdapter = new OrderGoodsRelevationAdapter(this, orderGoodsInfo.getGoodsRelevance());
                mLvOtherPeople.setAdapter(mOrderGoodsRelevationAdapter);
                mSellInfoAdapter = new SellInfoAdapter(this, orderGoodsInfo.getGoodsSellinfo());
                mLvSell.setAdapter(mSellInfoAdapter);

            });
            try {
                // Order id and source flag go into the view model after observing starts; any
                // exception here is ignored.
                orderDetailViewModel.mOrderId.setValue(mOrderID);
                orderDetailViewModel.mIsFromBase.setValue(mIsFromBase);
            } catch (Exception e) {
            }
            binding.setGoodsDetailModel(orderDetailViewModel);
        }
    }

    private void parseGoodsInfo(OrderGoodsInfo mOrderGoodsInfo) {

        // An empty image list hides the grid entirely instead of showing an empty one.
        if (mOrderGoodsInfo.getImageArray().size() == 0) {
            mGvGoodsImage.setVisibility(View.GONE);
        } else {
            mGvGoodsImage.setVisibility(View.VISIBLE);
            OrderGoodsImageAdapter orderGoodsImageAdapter = new OrderGoodsImageAdapter(this, mOrderGoodsInfo.getImageArray());
            mGvGoodsImage.setAdapter(orderGoodsImageAdapter);
        }
        try {
            mTvGoodsInfo.setText(Convert.emojiRecovery2(mOrderGoodsInfo.getRemark()));
            mTvGoodsNum.setText("共需要购买" + mOrderGoodsInfo.getGoodsCount() + "件");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The edit control is shown only when authority is exactly "1".
        if (mOrderGoodsInfo.getAuthority().equals("1"))
            mIcUpdate.setVisibility(View.VISIBLE);
        else {
            mIcUpdate.setVisibility(View.GONE);
        }
        // Unit purchase price is the total CNY divided by the goods count, e.g. CNY 300 and count
        // "3" give 100. A count that is not an integer string makes parseInt throw.
        mOrderGoodsInfo.setCNYSINGLE(mOrderGoodsInfo.getCNY() / Integer.parseInt(mOrderGoodsInfo.getGoodsCount()));
        if (mOrderGoodsInfo.getGoodsSellinfo().size() > 0) {
            mViewNoSell.setVisibility(View.INVISIBLE);
            mViewHaveSell.setVisibility(View.VISIBLE);
            float mYingLi = 0f;
            // profit per sale entry: (sell price - cost - unit purchase price) * quantity sold
            for (int i = 0; i < mOrderGoodsInfo.getGoodsSellinfo().size(); i++) {
                // With sell price 150, costing 10, unit price 100 and 2 sold, this entry adds (150
                // - 10 - 100) * 2 = 80.
                mYingLi += (mOrderGoodsInfo.getGoodsSellinfo().get(i).getSellPrice() - mOrderGoodsInfo.getGoodsSellinfo().get(i).getCosting() - mOrderGoodsInfo.getCNYSINGLE()) * mOrderGoodsInfo.getGoodsSellinfo().get(i).getSellNum();
            }
            // The float total is shown directly after the currency sign, e.g. "￥80.0".
            mTvYingLi.setText("￥" + mYingLi);
            more.setVisibility(View.VISIBLE);
        } else {
            // Without sales both the sales block and the "more" view become invisible but keep
            // their layout space.
            mViewHaveSell.setVisibility(View.INVISIBLE);
            more.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Stores the target link and whether it is the last one, then posts the goods id and relevance
     * id; the result arrives in mDeleteGoods.
     */
    public void deleteGoodsRelevance(OrderGoodsRelevance mOrderGoodsRelevance, boolean isLast) {
        this.isLast = isLast;
        this.mOrderGoodsRelevance = mOrderGoodsRelevance;
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsId", mGoodsID);
        map.put("relevanceId", mOrderGoodsRelevance.getId());
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.UpdateShareGoodsAssociatedInfo, map, mDeleteGoods);
    }

    @Override
    public void ensureSave() {
        orderDetailViewModel.saveGoodsToBase();
    }
}
