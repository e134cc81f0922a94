/*
 * Shows the user's vouchers as one tabbed page per country, built from a server list. onCreate
 * binds the views and then posts the saved user token, with a transition animation showing while
 * the request runs. The callback parses the JSON reply, and only an error code of "10001" with a
 * non-empty country list replaces the no-coupon placeholder with a pager of pages. The tab strip
 * is then bound to that pager and styled. The animation is dismissed whether the request succeeds,
 * fails or finishes.
 */
package com.evrolix.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gxz.PagerSlidingTabStrip;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.HorizontalListView;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.my.MySecondVouchersActivity;
import com.evrolix.adapter.found.FoundYouHuiPageAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Coupons.CityVoucherByUserList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.Map;

public class FoundYouHuiActivity extends BaseActivity {

    private HorizontalListView mVoucherTitle;
    private ViewPager mVpVoucher;
    private TextView mTvEdit; //暂时无用
    private PagerSlidingTabStrip tabs;
    public boolean isEdit = false;
    private View mViewNoCoupon;
    private Gson gson;
    private TextView mTvChooseAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_youhui);
        initView();
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView() {
        // Lays the title bar out under the status bar and turns the status bar text dark so it
        // stays readable on a light header.
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mVpVoucher = (ViewPager) findViewById(R.id.vp_voucher);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        View mReturn = findViewById(R.id.iv_return);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The no-coupon background stays visible unless the server returns at least one country.
        mViewNoCoupon=findViewById(R.id.bg_no_coupon);
        View my=findViewById(R.id.ll_my);
        my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMyCard();
            }
        });
    }
    //到我的优惠券
    private void toMyCard() {
        Intent intent=new Intent();
        intent.setClass(this,MySecondVouchersActivity.class);
        startActivity(intent);
    }

    /**
     * Both the indicator and the underline have zero height, so the selected tab is shown only by
     * green text and a 0.2 zoom. Expanded tabs share the strip width.
     */
    private void setTabs(PagerSlidingTabStrip tabs) {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(getResources().getColor(R.color.colorWhite));
        tabs.setDividerPaddingTopBottom(0);
        tabs.setUnderlineHeight(0);
        tabs.setUnderlineColor(getResources().getColor(R.color.colorFontUnselected));
        tabs.setIndicatorHeight(0);
        tabs.setTextSize(12);
        tabs.setSelectedTextColor(getResources().getColor(R.color.colorGreen));
        tabs.setTextColor(getResources().getColor(R.color.colorFontUnselected));
        tabs.setTabPaddingLeftRight(12);
        tabs.setFadeEnabled(true);
        tabs.setZoomMax(0.2f);
        tabs.setSmoothScrollWhenClickTab(true);
    }

    private void initHttp() {
        transtion();
        // The Gson instance must exist before the post, because the success callback parses the
        // reply with it.
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("token", MyApp.user.getToken());
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetCountryListByVoucher, map, mGetVoucherCityListByUser);
    }



    private PostClass mGetVoucherCityListByUser = new PostClass() {
        @Override
        public void success(String result) {
            // The animation is dismissed before parsing, so a malformed reply does not leave it on
            // screen.
            mTansitionAnimationFragment.dismiss();
            CityVoucherByUserList cityVoucherByUserList = gson.fromJson(result, CityVoucherByUserList.class);
            // Any other error code, or an empty list, leaves the screen in its no-coupon state
            // with no message.
            if (cityVoucherByUserList.getErrCode().equals("10001")&&cityVoucherByUserList.getCountryList().size()>0) {
                mViewNoCoupon.setVisibility(View.INVISIBLE);
                mVpVoucher.setAdapter(new FoundYouHuiPageAdapter(getSupportFragmentManager(), cityVoucherByUserList.getCountryList()));
                // The strip is bound after the adapter is set, so it can build one tab per page
                // from that adapter.
                tabs.setViewPager(mVpVoucher);
                mVpVoucher.setCurrentItem(0);
                // Styling is applied after binding, so the settings reach the tabs created by
                // setViewPager.
                setTabs(tabs);
            }

        }

        @Override
        public void toast(String toast) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            mTansitionAnimationFragment.dismiss();
        }

        @Override
        public void onFinished() {
            mTansitionAnimationFragment.dismiss();
        }
    };


}
