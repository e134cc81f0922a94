/*
 * Shows the user's vouchers as one tab per country returned by the server, with an edit mode
 * shared with registered listeners. onCreate builds the views, then initHttp posts the user token.
 * Its callback either fills the ViewPager and tab strip or hides the edit button. The edit button
 * and endEdit flip isEdit and pass the new value to each listener in onEditChangeListeners, in the
 * order they were added.
 */
package com.evrolix.activity.my;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gxz.PagerSlidingTabStrip;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.HorizontalListView;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.VoucherPagerAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Coupons.CityVoucherByUserList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 优惠券
 */
public class MySecondVouchersActivity extends BaseActivity{
    /**
     * Current edit mode. It is public, but it changes only through the edit button and endEdit,
     * which keep the listeners in step.
     */
    public  boolean isEdit = false;
    private HorizontalListView mVoucherTitle;
    private Gson gson;
    private View mViewNoCoupon;
    private ViewPager mVpVoucher;
    private PagerSlidingTabStrip tabs;
    private TextView mTvChooseAll;
    private TextView mTvEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_second_coupons);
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
        ImmersionBar
        .with(this)
        .titleBar(R.id.rl_change_order_name1)
        .statusBarDarkFont(true, 0.2f)
        .init();
        mVpVoucher = (ViewPager) findViewById(R.id.vp_voucher);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        View mReturn = findViewById(R.id.iv_return);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).init();
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap swaps the label between edit and cancel and passes the new flag to
                // every registered listener.
                if(isEdit){
                    mTvEdit.setText("编辑");
                    isEdit=false;
                    for (int i=0;i<onEditChangeListeners.size();i++){
                        onEditChangeListeners.get(i).change(isEdit);
                    }
                }else{
                    mTvEdit.setText("取消");
                    isEdit=true;
                    for (int i=0;i<onEditChangeListeners.size();i++){
                        onEditChangeListeners.get(i).change(isEdit);
                    }
                }
            }
        });
        mViewNoCoupon = findViewById(R.id.bg_no_coupon);
    }

    /**
     * Stretches the tabs to fill the width and hides the underline and indicator by giving them
     * zero height; the selected tab is shown only by its green text.
     */
    private void setTabs(PagerSlidingTabStrip tabs){
        tabs.setShouldExpand(true);
        tabs.setDividerColor(getResources().getColor(R.color.colorWhite));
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
     * Leaves edit mode from code and notifies the listeners even when edit mode was already off.
     */
    public void endEdit(){
        mTvEdit.setText("编辑");
        isEdit=false;
        for (int i=0;i<onEditChangeListeners.size();i++){
            onEditChangeListeners.get(i).change(isEdit);
        }
    }

    public void initHttp(){
        // The loading animation started here is dismissed again in success, onError and
        // onFinished.
        transtion();
        // 获取用户优惠券所在城市列表
        gson = new Gson();
        Map<String,Object> map= PostTool.getPostMap();
        map.put("token", MyApp.user.getToken());
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetCityInfoBytokenCountry, map, mGetVoucherCityListByUser);
    }
    private PostClass mGetVoucherCityListByUser = new PostClass() {
        @Override
        public void toast(String msg) {

        }
        @Override
        public void onFinished() {
            BaseActivity.mTansitionAnimationFragment.dismiss();
        }
        @Override
        public void success(String result) {
            BaseActivity.mTansitionAnimationFragment.dismiss();
            CityVoucherByUserList cityVoucherByUserList = gson.fromJson(result,CityVoucherByUserList.class);
            if(cityVoucherByUserList.getErrCode().equals("10001")){
                // Pages are built only for a non-empty country list: one page per country, with
                // the first selected. Tab styling is applied after the strip is attached.
                if(cityVoucherByUserList.getCountryList().size()>0){
                    mViewNoCoupon.setVisibility(View.INVISIBLE);
                    mTvEdit.setVisibility(View.VISIBLE);
                    mTvEdit.setEnabled(true);
                    mVpVoucher.setAdapter(new VoucherPagerAdapter(getSupportFragmentManager(),cityVoucherByUserList.getCountryList()));
                    tabs.setViewPager(mVpVoucher);
                    mVpVoucher.setCurrentItem(0);
                    setTabs(tabs);
                }else{
                    // An empty list or an errCode other than 10001 leaves no pages and hides the
                    // edit button, so edit mode can't be entered.
                    mTvEdit.setEnabled(false);
                    mTvEdit.setVisibility(View.INVISIBLE);
                }
            }else{
                mTvEdit.setEnabled(false);
                mTvEdit.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A network failure also hides the edit button and shows a retry toast.
            BaseActivity.mTansitionAnimationFragment.dismiss();
            mTvEdit.setEnabled(false);
            mTvEdit.setVisibility(View.INVISIBLE);
            Toast.makeText(MySecondVouchersActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Field initializers run during construction, before onCreate, so the list exists before any
     * edit tap even though it is declared last.
     */
    private List<OnEditChangeListener> onEditChangeListeners=new ArrayList<>();
    public interface OnEditChangeListener{
        void change(boolean flag);
    }
    /**
     * Nothing here removes listeners, so each one added is notified for the rest of the activity's
     * life.
     */
    public void addEditChangeListener(OnEditChangeListener onEditChangeListener){
        onEditChangeListeners.add(onEditChangeListener);
    }
}
