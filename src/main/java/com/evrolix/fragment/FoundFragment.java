/*
 * Shows a discovery screen that loads a paged goods feed, a banner of activities and a horizontal
 * row of categories from the server, and lets the user flip the feed between a grid and a list.
 * onCreateView wires the views, then sends the first goods page request and the category request.
 * Each reply is parsed into shared fields (mFoundGoodsList, mClassifyList, mWebMap) that the
 * adapters and the banner read. Picking a category resets paging and refetches the feed, and
 * pulling up loads the next page until the server's page count is reached. Each grid/list toggle
 * is stored back on the user's custom record on the server.
 */
package com.evrolix.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gxz.PagerSlidingTabStrip;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.R;
import com.evrolix.activity.found.FoundClassifyActivity;
import com.evrolix.activity.found.FoundGoodsActivity;
import com.evrolix.activity.found.FoundGoodsBaseActivity;
import com.evrolix.activity.found.FoundHuiLvActivity;
import com.evrolix.activity.found.FoundYouHuiActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.adapter.found.FoundClassifyAdapter1;
import com.evrolix.adapter.search.FoundGoodsAdapter;
import com.evrolix.adapter.search.FoundGoodsChangeAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Found.Action;
import com.evrolix.bean.Found.Classify;
import com.evrolix.bean.Found.ClassifyInfo;
import com.evrolix.bean.Found.Custom;
import com.evrolix.bean.Found.CustomInfo;
import com.evrolix.bean.Found.FoundGoodsInfo;
import com.evrolix.bean.Found.FoundGoodsList;
import com.evrolix.bean.TongJi.StatisticsInfo;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.ShareTool;
import com.evrolix.tool.UrlTool1;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every tap target set up in initView goes through onClick, while feed, category and banner state
 * lives in the fields below and is changed by the network callbacks.
 */
public class FoundFragment extends BaseObserverFragment implements View.OnClickListener{
    private Banner mBanner;
    private ImageView mIvSwitch;
    /**
     * Guards initBanner so the banner images and mWebMap are filled from the first parsed feed
     * reply only; later pages and category changes leave the banner as it was.
     */
    private boolean isFirstAdd=true;
    private PullToRefreshLayout mPrlFound;
    private ViewPager mVpVoucher;
    private PagerSlidingTabStrip tabs;
    /**
     * Layout value that changeState sends to the server: "2" while the list is shown, "1" while
     * the grid is shown.
     */
    private String RECOMMEND;
    private Gson gson;
    /**
     * 1-based page sent by initHttp; a category pick resets it to 1 and loadMoreFound raises it.
     */
    private int mCurrentPage=1;
    /**
     * Page count from the last parsed reply; loadMoreFound stops asking for pages once
     * mCurrentPage reaches it.
     */
    private int AllPAGESIZE;
    private DialogFragmentTool mTool;
    private ListView mLv;
    /**
     * Goods shared by the grid and list adapters; each page is appended here, a category change
     * clears it, and item clicks index into it by position.
     */
    private List<FoundGoodsInfo> mFoundGoodsList;
    /**
     * Maps each banner image string to its activity, so a banner click, which only knows the image
     * path, can find the title and URL to open.
     */
    private Map<String, Action> mWebMap;
    private List<ClassifyInfo> mClassifyList;
    private GridView mGv;
    /**
     * Label id sent with every feed request; null until a category is picked, and empty when the
     * first category is picked.
     */
    private String mClassifyId;
    private FoundGoodsAdapter mFoundGoodsAdapter;
    /**
     * True while the grid is shown; changeState flips it on every call.
     */
    private boolean isSwich=true;
    private RecyclerView mRlClassify;
    private FoundClassifyAdapter1 mFoundClassifyAdapter;
    /**
     * List-style adapter over the same mFoundGoodsList that mFoundGoodsAdapter uses for the grid.
     */
    private FoundGoodsChangeAdapter mFoundGoodsAdapter1;
    private View mRlSwitch;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found1, null);
        // initView has to run first, because initHttp shows the dialog held in mTool and both
        // reply handlers write into the views it looks up.
        initView(view);
        // Requests page 1 of the feed with no label; initHttp1 then requests the category row.
        initHttp();
        initHttp1();
        return view;
    }

    @Override
    protected String[] getObserverEventType() {
        // Supplies no event types to the observer base class, which is why onChange is left empty.
        return new String[0];
    }

    @Override
    public void onChange(String eventType, String text) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause under the same page name.
        MobclickAgent.onPageStart("发现");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现");
    }

    private void initView(View view) {
        gson=new Gson();
        View statusBar = view.findViewById(R.id.rl_change_order_name1);
        // Pads the header view so it clears the status bar and asks for dark status bar icons.
        ImmersionBar.with(this)
                .titleBar(statusBar)
                .statusBarDarkFont(true,0.2f)
                .init();
        mPrlFound = (PullToRefreshLayout) view.findViewById(R.id.prl_found);
        // Pull-down only ends the refresh animation; pull-up goes to loadMoreFound.
        mPrlFound.setRefreshListener(mPrlFoundListener);
        mIvSwitch = (ImageView) view.findViewById(R.id.iv_switch);
        View all_found_classify = view.findViewById(R.id.all_found_classify);
        View all_found_huilv = view.findViewById(R.id.all_found_huilv);
        View all_found_fanli = view.findViewById(R.id.all_found_fanli);
        View all_found_youhui = view.findViewById(R.id.all_found_youhui);
        View ivGoodsMore = view.findViewById(R.id.iv_found_more);
        View all_found_search = view.findViewById(R.id.all_found_search);
        mAllSwitch = view.findViewById(R.id.all_switch);
        mAllSwitch.setOnClickListener(this);
        mRlSwitch = view.findViewById(R.id.rl_switch);
        all_found_search.setOnClickListener(this);
        all_found_classify.setOnClickListener(this);
        all_found_huilv.setOnClickListener(this);
        all_found_fanli.setOnClickListener(this);
        all_found_youhui.setOnClickListener(this);
        ivGoodsMore.setOnClickListener(this);
        mGv = (GridView) view.findViewById(R.id.gv_found_goods);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mFoundGoodsList directly because the grid's adapter is built
                // over that same list.
                toGoods(mFoundGoodsList.get(i).getId());
            }
        });
        mLv = (ListView) view.findViewById(R.id.lv_found_goods);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toGoods(mFoundGoodsList.get(i).getId());
            }
        });
        mFoundGoodsList = new ArrayList<>();
        mBanner = (Banner) view.findViewById(R.id.banner_found);
        mBanner.setFocusableInTouchMode(true);
        mBanner.setFocusable(true);
        mBanner.setOnClickListener(this);
        mBanner.setBannerStyle(0);
        mWebMap = new HashMap<>();
        mRlClassify = (RecyclerView) view.findViewById(R.id.rl_classify);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(getContext());
        mlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRlClassify.setLayoutManager(mlayoutManager);
        mClassifyList = new ArrayList<>();
        // Bound to an empty list at first; pareClassify later replaces both the list and the
        // adapter once categories arrive.
        mFoundClassifyAdapter = new FoundClassifyAdapter1(getContext(), mClassifyList, mListener);
        mRlClassify.setAdapter(mFoundClassifyAdapter);
        mTool=new DialogFragmentTool();
        // Restores the saved layout: a stored recommend value of "2" means list mode, and since
        // isSwich starts true, one changeState call moves from grid to list and posts that choice
        // again. Any exception here is swallowed and the grid stays.
        try{
            if (MyApp.user.getUserCustom()!=null) {
                if (MyApp.user.getUserCustom().getRecommend()!=null){
                    if (MyApp.user.getUserCustom().getRecommend().equals("2")) {
                        changeState();
                    }
                }
            }
        }catch (Exception e){

        }
    }

    private void initHttp1() {
        Map<String, Object> map = PostTool.getPostMap();
        // Loads the category row; both cached and live replies go to mGetClassify.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetGoodsLibraryClassifyInfo, map, mGetClassify);
    }

    private void initHttp() {
        // Shows the loading dialog, which pareResult or mGetFound's onFinished dismisses.
        mTool.tan(getContext());
        Map<String, Object> map = PostTool.getPostMap();
        // Asks for six goods per page, for the current label and page.
        map.put("pageSize",6);
        map.put("labelId", mClassifyId);
        map.put("currentPage",mCurrentPage);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetDiscoverHomePageInfo, map, mGetFound);
    }

    private void refreshFound() {
        // Drops the loaded goods and restarts from page 1.
        mFoundGoodsList.clear();
        mCurrentPage=1;
        initHttp();
    }

    private void loadMoreFound() {
        // With AllPAGESIZE 3, pages 2 and 3 are fetched in turn; once mCurrentPage is 3, the
        // load-more spinner is stopped and a last-page toast is shown instead.
        if (mCurrentPage< AllPAGESIZE) {
            mCurrentPage++;
            initHttp();
        }else {
            mPrlFound.finishLoadMore();
            Toast.makeText(getContext(),"已经是最后一页",Toast.LENGTH_SHORT).show();
        }
    }

    private void toGoods(String goodsId) {

        Intent intent = new Intent();
        intent.setClass(getContext(), FoundGoodsActivity.class);
        intent.putExtra(Key.GoodsId,goodsId);
        startActivity(intent);
    }

    private void toClassify() {
        Intent intent = new Intent();
        intent.setClass(getContext(), FoundClassifyActivity.class);
        startActivity(intent);
    }

    private void toFanli() {
        ShareTool.toXcx(getContext());
    }

    private void toHuiLv() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FoundHuiLvActivity.class);
        startActivity(intent);
    }

    private void toYouHui() {
        Intent intent = new Intent();
        intent.setClass(getContext(), FoundYouHuiActivity.class);
        startActivity(intent);
    }

    private void toWebView(String url) {
        // The banner image string is the key, and the matching activity supplies the title and
        // URL; one specific title goes to ShareTool.toXcx instead of the web view.
        Action action = mWebMap.get(url);
        if (action.getTitle().toString().equals("马克返利")){
            ShareTool.toXcx(getContext());
        }else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewActivity.class);
            intent.putExtra("title", action.getTitle());
            intent.putExtra("url", action.getUrl());
            startActivity(intent);
        }
    }

    private void toGoodsBase() {
        Intent intent = new Intent();
        intent.setClass(getContext(), FoundGoodsBaseActivity.class);
        startActivity(intent);
    }

    private ImageLoader mBannerLoader = new ImageLoader() {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // initBanner hands the banner image strings, so path is cast back to String and also
            // serves as the mWebMap key in the click handler.
            final String s = (String) path;
            Uri uri = Uri.parse(s);
            imageView.setImageURI(uri);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toWebView(s);
                }
            });
        }

        @Override
        public ImageView createImageView(Context context) {
            // A drawee view is returned so that setImageURI in displayImage goes through that
            // view's own image loading.
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            return simpleDraweeView;
        }
    };
    private View mAllSwitch;

    private void initBanner(FoundGoodsList foundGoodsList) {
        if (isFirstAdd) {
            mBanner.setImageLoader(mBannerLoader);
            List<String> url = new ArrayList<>();
            // With no activities the banner is hidden but is still started with an empty image
            // list.
            if (foundGoodsList.getActivityList() != null && foundGoodsList.getActivityList().size() > 0) {
                Log.w("url",foundGoodsList.getActivityList().get(0).getImage());
                mBanner.setVisibility(View.VISIBLE);
                for (int i = 0; i < foundGoodsList.getActivityList().size(); i++) {
                    String s = foundGoodsList.getActivityList().get(i).getImage();
                    url.add(s);
                    mBanner.setVisibility(View.VISIBLE);
                    mWebMap.put(s, foundGoodsList.getActivityList().get(i));
                }
            } else {
                mBanner.setVisibility(View.GONE);
            }
            mBanner.setImages(url);
            mBanner.start();
            mBanner.requestFocus();
            isFirstAdd=false;
        }
    }
    private BaseRefreshListener mPrlFoundListener=new BaseRefreshListener() {
        @Override
        public void refresh() {
            mPrlFound.finishRefresh();
        }

        @Override
        public void loadMore() {
            loadMoreFound();
        }
    };

    private PostClass mGetFound=new PostClass() {
        @Override
        public boolean onCache(String result) {
            pareResult(result);
            return true;
        }

        @Override
        public void success(String result) {
            Log.w("result",result.toString());
            pareResult(result);

        }

        @Override
        public void toast(String toast) {

        }

        @Override
        public void onFinished() {
            super.onFinished();
            mPrlFound.finishLoadMore();
            mPrlFound.finishRefresh();
            mTool.dismiss();
        }
    };

    private void pareResult(String result) {
        // Spinners are stopped before parsing, so a reply that fails to parse does not leave them
        // running.
        mPrlFound.finishLoadMore();
        mPrlFound.finishRefresh();
        if (gson==null){
            gson=new Gson();
        }
        FoundGoodsList foundGoodsList = gson.fromJson(result.toString(),FoundGoodsList.class);
        // The page count is taken before the goods are appended, and loadMoreFound compares
        // mCurrentPage against it.
        AllPAGESIZE = foundGoodsList.getPageCount();
        try {
            // Appends this page, then rebuilds both adapters over the whole list so the grid and
            // list show the same goods; a null goods list lands in the catch, which also skips the
            // banner.
            mFoundGoodsList.addAll(foundGoodsList.getSearchGoodsList());
            mFoundGoodsAdapter = new FoundGoodsAdapter(getContext(), mFoundGoodsList);
            mFoundGoodsAdapter1 = new FoundGoodsChangeAdapter(getContext(), mFoundGoodsList);
            mGv.setAdapter(mFoundGoodsAdapter);
            mLv.setAdapter(mFoundGoodsAdapter1);
            mTool.dismiss();
            // Acts only on the first reply, because isFirstAdd gates it.
            initBanner(foundGoodsList);
        }catch (Exception e){
            Log.w("exception",e.toString());
        }

    }
    private PostClass mGetClassify=new PostClass() {
        @Override
        public boolean onCache(String result) {
            // Cached and live category replies are parsed the same way.
            pareClassify(result);
            return super.onCache(result);
        }

        @Override
        public void success(String result) {
            Log.w("result",result.toString());
            pareClassify(result);
        }

        @Override
        public void toast(String toast) {

        }
    };
    /**
     * The reply to the click statistics post is ignored.
     */
    private PostClass mTongJi=new PostClass() {
        @Override
        public void success(String result) {

        }

        @Override
        public void toast(String toast) {

        }
    };

    private void pareClassify(String result) {
        if (gson == null){
            gson=new Gson();
        }
        try {
            Classify classify = gson.fromJson(result.toString(), Classify.class);
            List<ClassifyInfo> classifyList = classify.getClassifyList();
            // The first category starts out selected; an empty list throws here and is only
            // logged, so the previous categories remain.
            classifyList.get(0).setSelected(true);
            mClassifyList= classifyList;
            // A new adapter is needed because mClassifyList now refers to a different list object
            // from the one the old adapter holds.
            mFoundClassifyAdapter = new FoundClassifyAdapter1(getContext(), mClassifyList, mListener);
            mRlClassify.setAdapter(mFoundClassifyAdapter);
        }catch (Exception e){
            Log.w("exception",e.toString());
        }
    }
    private FoundClassifyAdapter1.OnRecyclerItemClickListener mListener=new FoundClassifyAdapter1.OnRecyclerItemClickListener() {

        @Override
        public void onItemClick(View view, int pos) {
            // Example: tapping position 3 sets page 1, takes item 3's id as the label, marks only
            // item 3 selected, and empties the goods so both views go blank. It then requests page
            // 1 for that label and reports item 3's id to the statistics endpoint. Tapping
            // position 0 sends an empty label instead.
            mCurrentPage=1;
            if (pos == 0) {
                mClassifyId ="";
            } else {
                mClassifyId = mClassifyList.get(pos).getId();
            }
            for (int i = 0; i < mClassifyList.size(); i++) {
                mClassifyList.get(i).setSelected(false);
            }
            mClassifyList.get(pos).setSelected(true);
            mFoundClassifyAdapter.notifyDataSetChanged();
            mFoundGoodsList.clear();
            // Both goods adapters exist only after the first feed reply has been parsed.
            if (mFoundGoodsAdapter != null) {
                mFoundGoodsAdapter.notifyDataSetChanged();
                mFoundGoodsAdapter1.notifyDataSetChanged();
            }
            initHttp();
            tongJi(mClassifyList.get(pos).getId());
        }
    };
    private void changeState() {
        // Grid to list slides left, shows the list and stores "2"; the else branch is the reverse
        // and stores "1". fillAfter keeps the switch at the animation's end position.
        if (isSwich){
            Animation trans = AnimationUtils.loadAnimation(getContext(), R.anim.trans_left);
            trans.setFillAfter(true);
            mRlSwitch.startAnimation(trans);
            mLv.setVisibility(View.VISIBLE);
            mGv.setVisibility(View.GONE);
            mIvSwitch.setImageResource(R.mipmap.fx_btn_lb_s);
            RECOMMEND="2";
            isSwich=false;
        }else {
            Animation trans = AnimationUtils.loadAnimation(getContext(), R.anim.trans_right);
            trans.setFillAfter(true);
            mRlSwitch.startAnimation(trans);
            mLv.setVisibility(View.GONE);
            mGv.setVisibility(View.VISIBLE);
            mIvSwitch.setImageResource(R.mipmap.fx_btn_tw_s);
            isSwich=true;
            RECOMMEND="1";
        }
        // The chosen layout is saved on the user's custom record: an update when that record
        // already has an id, otherwise a save.
        Map<String, Object> map = PostTool.getPostMap();
        Custom custom = MyApp.user.getUserCustom();
        // When the user has no record yet, a fresh Custom is sent with only the layout value set
        // here.
        if (custom==null) {
            custom=new Custom();
        }
        custom.setRecommend(RECOMMEND);
        map.put("userCustom",gson.toJson(custom));
        if (MyApp.user.getUserCustom()!=null&& MyApp.user.getUserCustom().getId()!=null) {
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateUserCustomInfo,map,callback);
        }else {
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveUserCustomInfo,map,callback);
        }
    }
    /**
     * Both cached and live replies replace the in-memory custom record, so the id returned by a
     * save is there to pick the update path next time.
     */
    private PostClass callback=new PostClass() {
        @Override
        public boolean onCache(String result) {
            CustomInfo myCustom = gson.fromJson(result.toString(), CustomInfo.class);
            MyApp.user.setUserCustom(myCustom.getUserCustom());
            return super.onCache(result);
        }

        @Override
        public void success(String result) {
            Log.w("result",result.toString());
            CustomInfo myCustom = gson.fromJson(result.toString(), CustomInfo.class);
            MyApp.user.setUserCustom(myCustom.getUserCustom());
        }

        @Override
        public void toast(String toast) {

        }
    };

    private void tongJi(String id) {
        // Reports a category click with type "1", the category id and the current user's id;
        // mTongJi drops the reply.
        Map<String, Object> map = PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo=new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType("1");
        statisticsInfo.setObjectId(id);
        map.put("statisticsInfo",gson.toJson(statisticsInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddLibraryClickStatistics,map,mTongJi);

    }

    @Override
    public void onClick(View v) {
        // Search and the more button both open the same goods base screen.
        switch (v.getId()) {
            case R.id.all_found_classify:
                toClassify();
                break;
            case R.id.all_found_fanli:
                toFanli();
                break;
            case R.id.all_found_huilv:
                toHuiLv();
                break;
            case R.id.all_found_youhui:
                toYouHui();
                break;
            case R.id.iv_found_more:
                toGoodsBase();
                break;
            case R.id.all_found_search:
                toGoodsBase();
                break;
            case R.id.all_switch:
                changeState();
                break;
        }
    }
}
