/*
 * Shows a banner and a list of articles for one label, filled from the JSON reply to a POST
 * request. onCreateView builds the views and sends the first request, each swipe-to-refresh sends
 * it again, and onFinished stops the spinner. Tapping an article stores it in mArticleInfo and
 * opens RecommentArticleGoodsActivity. When an "article.dianZan" event later arrives through
 * BaseObserverFragment, its value becomes that article's thumbs-up count and the list is redrawn.
 * The banner is set up only from the first successful reply, while the list adapter is rebuilt on
 * every one.
 */
package com.evrolix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.evrolix.R;
import com.evrolix.View.ObservableScrollView;
import com.evrolix.View.SimpleSwipeRefreshLayout;
import com.evrolix.activity.recomment.RecommentArticleGoodsActivity;
import com.evrolix.adapter.ArticleAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Recomment.AllClassify;
import com.evrolix.bean.Recomment.Classify;
import com.evrolix.tool.BannerImageLoader;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleFragment extends BaseObserverFragment {

    ObservableScrollView mScrollView;
    private Banner mBanner;
    private ListView mLvGoods;
    private AllClassify mAllClassifyList;
    private SimpleSwipeRefreshLayout mPtrsGoods;
    private ArticleAdapter mArticleAdapter;
    /**
     * Stays true until a reply with code "10001" has set up the banner, so failed replies leave
     * banner setup for a later request.
     */
    private boolean isFirstAdd = true;
    private String mCountryID;
    /**
     * Only a default: initHttp overwrites it on every request with Key.CountryName from the
     * arguments.
     */
    private String mCountryName = "日本";
    private Classify mArticleInfo;
    private Gson gson;
    private String mLabelId;

    /**
     * The bundle must carry Key.LabelId and Key.CountryName, because initHttp reads both from the
     * arguments on every request.
     */
    public static Fragment getInstance(Bundle bundle) {
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"article.dianZan"};
    }

    @Override
    public void onChange(String eventType, String value) {
        if ("article.dianZan" == eventType) {
            // If nothing has been tapped yet, mArticleInfo is null and the catch drops the event
            // without changing the list.
            try {
                mArticleInfo.setThumbsUpCount(value);
                mArticleAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        // The views are found before the request goes out, because the reply handler writes into
        // mBanner, mLvGoods and mPtrsGoods.
        initView(view);
        initHttp();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void initView(View view) {

        mPtrsGoods = (SimpleSwipeRefreshLayout) view.findViewById(R.id.ptrs_goods);
        mPtrsGoods.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the same request, so the list is rebuilt from a fresh reply.
                initHttp();
            }
        });
        mScrollView = (ObservableScrollView) view.findViewById(R.id.sv_recomment);
        mLvGoods = (ListView) view.findViewById(R.id.lv_goods);
        mLvGoods.setOnItemClickListener(mJumpToSecondShop);

        mBanner = (Banner) view.findViewById(R.id.banner);

        mBanner.setFocusableInTouchMode(true);
        mBanner.setFocusable(true);
    }

    /**
     * 跳转至商品二级页面的点击事件
     */
    public AdapterView.OnItemClickListener mJumpToSecondShop = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The position indexes the last loaded list directly, which is the same list the
            // adapter shows. The item is kept so a later like event can update its count.
            mArticleInfo = mAllClassifyList.getList().get(position);
            Bundle bundle = new Bundle();
            bundle.putString(Key.CountryID, mCountryID);
            bundle.putString(Key.CountryName, mCountryName);
            bundle.putString(Key.ArticleID, mAllClassifyList.getList().get(position).getId());
            intent.putExtra("data", bundle);
            intent.setClass(getActivity(), RecommentArticleGoodsActivity.class);
            startActivity(intent);
        }
    };
    private void initHttp() {
        // Requires arguments set through getInstance; the label and country name are read again on
        // each refresh.
        mLabelId = getArguments().getString(Key.LabelId);
        mCountryName = getArguments().getString(Key.CountryName);
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        // The country sent comes from MyApp.countryId, not from the arguments, and MyApp.user must
        // be non-null to supply the token.
        map.put("countryID", MyApp.countryId);
        map.put("token", MyApp.user.getToken());
        map.put("labelID", mLabelId);
        // The reply comes back to mGetClassifyGoods, whose success parses it and whose onFinished
        // ends the refresh.
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetArticleListByCountryId, map, mGetClassifyGoods);
    }
    private PostClass mGetClassifyGoods = new PostClass() {

        @Override
        public void toast(String toast) {
        }
        @Override
        public void success(String result) {

            // gson is created in initHttp, so this runs only after a request has been sent. The
            // list kept here is also used by the click handler.
            mAllClassifyList = gson.fromJson(result.toString(), AllClassify.class);
            // Only code "10001" updates the views; for any other code the banner and list keep
            // their previous contents.
            if (mAllClassifyList.getErrCode().equals("10001")) {
                if (isFirstAdd){
                    mBanner.setImageLoader(new BannerImageLoader());
                    List<Classify> url = new ArrayList<>();
                    // The banner appears only when topList exists and the article list is not
                    // empty. For example, a topList of 3 with an empty list hides the banner, and
                    // setImages then gets an empty list.
                    if (mAllClassifyList.getTopList() != null&&mAllClassifyList.getList() != null&&mAllClassifyList.getList().size()>0) {
                        mBanner.setVisibility(View.VISIBLE);
                        for (int i = 0; i < mAllClassifyList.getTopList().size(); i++) {
                            Classify bannerInfo = mAllClassifyList.getTopList().get(i);
                            url.add(bannerInfo);
                            mBanner.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mBanner.setVisibility(View.GONE);
                    }
                    mBanner.setImages(url);
                    mBanner.start();
                    mBanner.requestFocus();
                    isFirstAdd = false;
                }
                if (mAllClassifyList.getList() != null) {
                    // A new adapter is built on every successful reply, so a refresh replaces the
                    // shown list instead of adding to it.
                    mArticleAdapter = new ArticleAdapter(getActivity(), mAllClassifyList.getList());
                    mLvGoods.setAdapter(mArticleAdapter);
                }
            }
        }
        @Override
        public void onFinished() {
            // Stops the refresh spinner once the request is finished.
            mPtrsGoods.setRefreshing(false);
        }
    };
}
