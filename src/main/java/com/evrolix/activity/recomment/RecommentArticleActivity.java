/*
 * Loads the article label list for the current country and builds one article page per label in a
 * ViewPager with a tab strip. initView wires the return button and the pager. initHttp posts the
 * token and MyApp.countryId, and when mGetLabel succeeds it builds the pager adapter from the
 * labels and the country, binds the tabs to the pager and styles them. It subscribes to no
 * observer events.
 */
package com.evrolix.activity.recomment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.gxz.PagerSlidingTabStrip;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.adapter.ArticlePagerAdapter1;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Recomment.LabelList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.Map;

public class RecommentArticleActivity extends BaseObserveActivity{

    private PagerSlidingTabStrip  tabs;
    private ViewPager mVpVoucher;
    private Gson gson;
    /**
     * Stays null until the label response arrives; it is created only in mGetLabel.
     */
    public ArticlePagerAdapter1 voucherPagerAdapter1;
    //加载当前国家的Label列表并创建文章分页
    private PostClass mGetLabel=new PostClass() {
        @Override
        public void success(String result) {
            // gson was created in initHttp before the request was sent, so it is ready when this
            // callback runs.
            LabelList labelList=gson.fromJson(result.toString(), LabelList.class);
            voucherPagerAdapter1=new ArticlePagerAdapter1(getSupportFragmentManager(),labelList.getLabelList(),MyApp.countryId,MyApp.countryName);
            mVpVoucher.setAdapter(voucherPagerAdapter1);
            // The pager gets its adapter first, because the tab strip builds its tabs from that
            // adapter's pages.
            tabs.setViewPager(mVpVoucher);
            // Opens on the first label's page.
            mVpVoucher.setCurrentItem(0);
            // Styling is applied after the tabs are bound to the pager.
            setTabs(tabs);
        }

        @Override
        public void toast(String toast) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomment_article_all);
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
    public void onChange(String eventType, String value) {

    }

    @Override
    protected String[] getObserverEventType() {
        // An empty array, so this activity registers for no event types.
        return new String[0];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        View title = findViewById(R.id.rl_change_order_name1);
        ImmersionBar.with(this).titleBar(title).statusBarDarkFont(true, 0.2f).init();  // 0.2f是对颜色加深
        View IcReturn=findViewById(R.id.arl_return);
        IcReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mVpVoucher = (ViewPager) findViewById(R.id.vp_article);
        mVpVoucher.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the adapter's pages whenever the selected page changes. A page can only
                // be selected once the label response has set the adapter.
                voucherPagerAdapter1.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设定tabs的样式以及点击效果
     *
     * @param tabs
     */
    private void setTabs(PagerSlidingTabStrip tabs) {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线颜色
        tabs.setDividerColorResource(R.color.colorGoodsBg);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight(2);
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight(2);
        // The text size, tab padding and zoom values are passed to the tab strip as given, without
        // conversion.
        tabs.setIndicatorHeight(2);
        //设置Tab 下划线颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.colorCheck));
        //设置文字大小
        tabs.setTextSize(14);
        //设置选中文字颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.colorCheck));
        //设置未选中文字颜色
        tabs.setTextColor(getResources().getColor(R.color.colorFontUnselected));
        // 设置Tab左右的间距
        tabs.setTabPaddingLeftRight(12);
        // 设置Tab标题文字渐变
        tabs.setFadeEnabled(true);
        // 设置最大缩放
        tabs.setZoomMax(0.2f);
        // 点击Tab时不平滑滚动
        tabs.setSmoothScrollWhenClickTab(false);
    }

    private void initHttp() {
        // Created before the request, since the mGetLabel callback parses its result with it.
        gson=new Gson();

        Map<String,Object> map= PostTool.getPostMap();
        // Both values are read from MyApp when the request is built, so they must be set before
        // this activity loads.
        map.put("token", MyApp.user.getToken());
        map.put("countryID",MyApp.countryId);
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.GetLabelListByCountryId,map,mGetLabel);
    }


}
