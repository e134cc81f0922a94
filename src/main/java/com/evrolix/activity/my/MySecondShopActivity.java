/*
 * Lists the user's vouchers grouped by country. One request fetches the country list, and each
 * country becomes a tab page through ShopPagerAdapter, bound to a PagerSlidingTabStrip. The edit
 * button in the title bar flips isEdit and passes the new state to every listener registered with
 * addEditChangeListener, so all pages switch into and out of edit mode together. When the reply
 * holds no countries or carries a code other than 10001, the edit button is hidden and disabled.
 */
package com.evrolix.activity.my;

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
import com.evrolix.adapter.ShopPagerAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Coupons.CityVoucherByUserList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySecondShopActivity extends BaseActivity {

    private ViewPager      mVpVoucher;
    private PagerSlidingTabStrip tabs;
    private TextView       mTvEdit;
    private View mViewNoShop;
    /**
     * Public so other code can read the current mode; the toggle and endEdit keep it in step with
     * the button text.
     */
    public  boolean         isEdit = false;
    /**
     * Listeners are only ever added here, never removed; each one receives every mode change, in
     * registration order.
     */
    private List<OnEditChangeListener> onEditChangeListeners = new ArrayList<>();
    private       TextView  mTvChooseAll;
    private HorizontalListView mVoucherTitle;
    private Gson gson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_second_shop);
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
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mVpVoucher = (ViewPager) findViewById(R.id.vp_voucher);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        View mReturn = findViewById(R.id.iv_return);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvEdit = (TextView) findViewById(R.id.tv_edit);

        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the button text between the two modes, flips isEdit, and sends
                // the new value to every registered listener.
                if (isEdit) {
                    mTvEdit.setText("编辑");
                    isEdit = false;
                    for (int i = 0; i < onEditChangeListeners.size(); i++) {
                        onEditChangeListeners.get(i).change(isEdit);
                    }
                } else {
                    mTvEdit.setText("取消");
                    isEdit = true;
                    for (int i = 0; i < onEditChangeListeners.size(); i++) {
                        onEditChangeListeners.get(i).change(isEdit);
                    }
                }
            }
        });
        mViewNoShop=findViewById(R.id.bg_no_shop);
    }

    private void setTabs(PagerSlidingTabStrip tabs) {
        tabs.setShouldExpand(true);
        tabs.setDividerPaddingTopBottom(0);
        tabs.setUnderlineHeight(0);
        tabs.setUnderlineColor(getResources().getColor(R.color.colorFontUnselected));
        tabs.setIndicatorHeight(0);
        tabs.setTextSize(14);
        tabs.setSelectedTextColor(getResources().getColor(R.color.colorGreen));
        tabs.setTextColor(getResources().getColor(R.color.colorFontUnselected));
        tabs.setTabPaddingLeftRight(12);
        tabs.setFadeEnabled(true);
        tabs.setZoomMax(0.2f);
        tabs.setSmoothScrollWhenClickTab(true);

    }

    /**
     * Public way to leave edit mode without tapping the button; it applies the same text, flag and
     * listener updates as a tap made while editing.
     */
    public void endEdit() {
        mTvEdit.setText("编辑");
        isEdit = false;
        for (int i = 0; i < onEditChangeListeners.size(); i++) {
            onEditChangeListeners.get(i).change(isEdit);

        }
    }

    private PostClass mGetVoucherCityListByUser = new PostClass() {
        @Override
        public void success(String result) {
            // The loading animation from the base class is dismissed here, in onError and in
            // onFinished, so it closes on every outcome.
            mTansitionAnimationFragment.dismiss();
            CityVoucherByUserList cityVoucherByUserList=gson.fromJson(result,CityVoucherByUserList.class);
            if (cityVoucherByUserList.getErrCode().equals("10001")){
                // The empty-state background is hidden only when at least one country is returned;
                // otherwise it keeps its layout visibility.
                if (cityVoucherByUserList.getCountryList().size()>0){
                    mViewNoShop.setVisibility(View.INVISIBLE);

                    mTvEdit.setVisibility(View.VISIBLE);
                    mTvEdit.setEnabled(true);
                    // A new pager adapter is built from this reply's country list, the strip is
                    // bound to the pager, the first page is selected, and the styling in setTabs
                    // is applied last.
                    mVpVoucher.setAdapter(new ShopPagerAdapter(getSupportFragmentManager(),cityVoucherByUserList.getCountryList()));
                    tabs.setViewPager(mVpVoucher);
                    mVpVoucher.setCurrentItem(0);
                    setTabs(tabs);
                }
                else{
                    mTvEdit.setEnabled(false);
                    mTvEdit.setVisibility(View.INVISIBLE);
                }
            }
            else{
                mTvEdit.setEnabled(false);
                mTvEdit.setVisibility(View.INVISIBLE);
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
        public void onCancelled(org.xutils.common.Callback.CancelledException     cex) {
        }

        @Override
        public void onFinished() {
            mTansitionAnimationFragment.dismiss();

        }
    };

    private void initHttp() {
        // The loading animation is started before the request; the callback dismisses
        // mTansitionAnimationFragment when the request ends.
        transtion();
        gson=new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        // The request is keyed by the token of the user held in MyApp.user.
        map.put("token", MyApp.user.getToken());
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetCountryInfoBytoken, map, mGetVoucherCityListByUser);
    }

    /**
     * Implemented by the pages that react when edit mode is turned on or off.
     */
    public interface OnEditChangeListener {
        void change(boolean isEdit);
    }

    public void addEditChangeListener(OnEditChangeListener onEditChangeListener) {
        onEditChangeListeners.add(onEditChangeListener);
    }
}
