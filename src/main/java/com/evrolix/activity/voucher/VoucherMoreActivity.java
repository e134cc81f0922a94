/*
 * Shows the vouchers for one country in a list. onCreate binds the views, then reads the country
 * ID and name from the "data" bundle of the launching intent. It titles the screen with the name
 * and posts the ID together with the stored token. The success callback parses the JSON reply into
 * voucherList and sets the list adapter. Tapping a row opens VoucherDetailActivity with that row's
 * voucher ID. initView must run before initHttp, because initHttp writes to mTvTitle.
 */
package com.evrolix.activity.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.VoucherMoreAdapter;
import com.evrolix.bean.Coupons.VoucherDetailInfo;
import com.evrolix.bean.Coupons.Vouchers;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;

import java.util.Map;

public class VoucherMoreActivity extends BaseActivity implements View.OnClickListener {

    private String mCountryID;
    private ListView mLvVoucher;
    private TextView mTvTitle;
    private VoucherMoreAdapter mVoucherAdapter;
    /**
     * Holds the last parsed reply. The adapter is built from this same list, so the item click
     * handler can index it by row position.
     */
    private Vouchers voucherList;
    /**
     * Receives the raw response body. It dismisses the transition fragment before parsing, and the
     * toast path does nothing.
     */
    private PostClass mGetVoucehr = new PostClass() {
        @Override
        public void success(String c) {
            mTansitionAnimationFragment.dismiss();
            ParseVoucherDate(c);
        }

        @Override
        public void toast(String c) {

        }
    };
    private Gson gson;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomment_more_voucher);
        initView();
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        View icReturn = findViewById(R.id.ic_return);
        icReturn.setOnClickListener(this);
        mLvVoucher = (ListView) findViewById(R.id.lv_voucher);
        mLvVoucher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入优惠券详情页
                Intent intent = new Intent();
                intent.setClass(VoucherMoreActivity.this,VoucherDetailActivity.class);
                // The clicked position indexes voucherList's list directly, and each element is
                // cast to VoucherDetailInfo to read its ID.
                intent.putExtra("voucherID",((VoucherDetailInfo) voucherList.getVoucherList().get(position)).getId());
                startActivity(intent);
            }
        });
    }


    private void initHttp() {
        gson = new Gson();
        // The launcher must put a bundle under the key "data" holding the country ID and name.
        // Without that bundle, the getString calls below fail on a null reference.
        Bundle bundle = getIntent().getBundleExtra("data");
        mCountryID = bundle.getString(Key.CountryID);
        String countryName = bundle.getString(Key.CountryName);
        mTvTitle.setText(countryName);
        // transtion() is called before initVoucher posts the request, and the success callback
        // later dismisses mTansitionAnimationFragment.
        transtion();
        initVoucher();

    }

    private void initVoucher() {
        // Starts from the map PostTool.getPostMap returns and adds the country ID and the token
        // saved in shared preferences.
        Map<String, Object> map = PostTool.getPostMap();
        map.put("countryID", mCountryID);
        map.put("token", SharePrefenceTool.get("token",this));
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetLabelListByCountryId, map, mGetVoucehr);

    }


    private void ParseVoucherDate(String c) {
        voucherList = gson.fromJson(c, Vouchers.class);
        // An adapter is only created when the parsed list is non-null. Otherwise the list view
        // keeps the adapter it had, or none.
        if (voucherList.getVoucherList() != null && !voucherList.getVoucherList().equals("")){
            mVoucherAdapter = new VoucherMoreAdapter(this,voucherList.getVoucherList());
            mLvVoucher.setAdapter(mVoucherAdapter);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.ic_return:
                finish();
                break;
        }
    }
}
