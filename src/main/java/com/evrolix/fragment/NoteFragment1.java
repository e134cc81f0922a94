/*
 * Shows a country's notes in a two-column staggered list, paged from the server, with an activity
 * banner above it and shortcuts that open other screens. onCreateView builds the views, wires
 * pull-to-refresh and then calls initHttp, which posts the page number, a page size of 6 and
 * MyApp.countryId; getNotes hands the reply to parseNotes, which appends rows and records the page
 * count. mCurrentPage, ALLPAGECOUNT, mListNotes and POSITION are shared by the refresh, load-more,
 * failure and event paths. Events named in getObserverEventType arrive in onChange, which either
 * reloads from page 1 or updates one row in place.
 */
package com.evrolix.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.activity.daigou.DaiGouActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.notes.NotesAddActivity;
import com.evrolix.activity.recomment.RecommentArticleActivity;
import com.evrolix.activity.recomment.RecommentChooseCountryActivity;
import com.evrolix.activity.voucher.VoucherMoreActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.adapter.NotesAdapter1;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Squre.Action;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.bean.Squre.NotesList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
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
 * The event names returned by getObserverEventType are the ones onChange acts on; the same object
 * also handles clicks for the header, shortcut and mask views registered in initView.
 */
public class NoteFragment1 extends BaseObserverFragment implements View.OnClickListener {
    //请求码
    private int RequestCountryChooseCode = 1;
    //保存点击的position
    private int POSITION=-1;
    //国家ID
    private String mCountryID = "73beb9f3-6d82-470e-b43f-649b194e4c04";
    private String changeCountry;
    //笔记的页数
    private String mCurrentPage = "1";
    //判断是否第一次加载
    private boolean isFirstAdd = true;
    //判断是否第一次删除
    private Object isFirstRemove = "1";
    /**
     * Stays 0 until the first reply; loadMore stops when the current page reaches it, e.g. with
     * pagecount "3" a pull at page 3 only shows the last-page toast.
     */
    private int ALLPAGECOUNT;
    //笔记类
    private List<NotesDetail> mListNotes;
    //笔记适配
    private NotesAdapter1 mNotesAdapter;
    //笔记
    private NotesDetail mNotesDetail;
    /**
     * Recreated by each initHttp call before the request whose reply parseNotes decodes with it.
     */
    private Gson gson;
    //笔记列表
    private RecyclerView mLvNotes;
    //活动的点击跳转(key:活动图片地址 value 活动)
    private Map<String, Action> mWebMap;
    //国家名称
    private TextView mTvCountryName;

    private TextView mTvCountryName1;
    //Banner
    private Banner mBanner;
    private View mView;
    //瀑布流布局
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private View mViewNoNotes;
    private PullToRefreshLayout mPrlNotes;
    private View mIvPrompt;
    private View mIvMask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first: initRefresh uses mPrlNotes, and the reply handled through
        // initHttp needs the banner, list and adapter.
        mView = inflater.inflate(R.layout.fragment_note, null, false);
        initView(mView);
        initRefresh();
        initHttp();
        return mView;
    }
    /**
     * Builds the fragment with the given bundle attached as its arguments.
     */
    public static Fragment getInstance(Bundle bundle) {
        NoteFragment1 fragment = new NoteFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page spans exactly the visible time.
        MobclickAgent.onPageStart("广场");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("广场");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the picked country in MyApp, stores it through SharePrefenceTool, updates both
        // labels and announces "changeCountry", an event this fragment lists among its own.
        if (data != null) {
            //国家ID
            mCountryID = data.getStringExtra("countryID");
            String countryName = data.getStringExtra("countryName");
            mTvCountryName.setText(countryName);
            MyApp.countryId = mCountryID;
            MyApp.countryName = countryName;
            Map<String, String> map = new HashMap<>();
            map.put(SharePrefenceTool.COUNTRYID, mCountryID);
            map.put(SharePrefenceTool.COUNTRYNAME, countryName);
            SharePrefenceTool.saveString(map, getContext());
            mTvCountryName1.setText("官方精选 ："+"去" + MyApp.countryName + "玩,什么值得买?");
            Notify.getInstance().NotifyActivity("changeCountry", mCountryID);
        }
    }

    private void initView(View view) {

        View view1 = view.findViewById(R.id.rl_change_order_name1);
        // Fits the header to the status bar and switches to dark status-bar text.
        ImmersionBar.with(this).titleBar(view1).statusBarDarkFont(true, 0.2f).init();
        //初始化布局
        mLvNotes = (RecyclerView) view.findViewById(R.id.rv_notes);
        //设置布局管理器
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        mLvNotes.setLayoutManager(staggeredGridLayoutManager);
        mLvNotes.setNestedScrollingEnabled(false);
        mLvNotes.setHasFixedSize(true);
        // Invalidating span assignments on every scroll lets the staggered grid rearrange items
        // between the two columns as cells of new heights come into view.
        mLvNotes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        ((SimpleItemAnimator) mLvNotes.getItemAnimator()).setSupportsChangeAnimations(false);
        mPrlNotes = (PullToRefreshLayout) view.findViewById(R.id.prl_notes);
        //初始化笔记列表
        mListNotes = new ArrayList<>();
        // The adapter gets the same list object that refresh1 clears and parseNotes fills, so
        // those changes only need a notify call.
        mNotesAdapter = new NotesAdapter1(getActivity(), mListNotes, staggeredGridLayoutManager);
        mNotesAdapter.setOnItemClickListener(listener);
        mLvNotes.setAdapter(mNotesAdapter);
        //无笔记时
        mViewNoNotes = view.findViewById(R.id.arl_no_notes);
        //初始化广告栏
        mBanner = (Banner) view.findViewById(R.id.banner_article);
        //加载获取焦点
        mBanner.setFocusableInTouchMode(true);
        mBanner.setFocusable(true);
        mBanner.setOnClickListener(this);
        //设置样式
        mBanner.setBannerStyle(0);
        //切换国家
        View changeCountry = view.findViewById(R.id.ic_change_country);
        changeCountry.setOnClickListener(this);
        mTvCountryName = (TextView) view.findViewById(R.id.tv_countryname);

        mTvCountryName1 = (TextView) view.findViewById(R.id.tv_countryname1);
        ImageView view2 = (ImageView) view.findViewById(R.id.iv_countryname1);

        mTvCountryName1.setText("官方精选 ："+"去" + MyApp.countryName + "玩,什么值得买?");
        mTvCountryName.setText(MyApp.countryName);
        //添加笔记
        View addNotes = view.findViewById(R.id.ll_add_notes);
        addNotes.setOnClickListener(this);
        //引导遮罩
        mIvMask = view.findViewById(R.id.iv_mask);
        mIvMask.setOnClickListener(this);
        //提示
        mIvPrompt = view.findViewById(R.id.iv_prompt);
        ImmersionBar.with(this).titleBar(mIvPrompt).statusBarDarkFont(true, 0.2f).init();
        String isPrompt = SharePrefenceTool.get(SharePrefenceTool.ISPROMPT, getActivity());
        // The guide prompt and mask show until a value is stored under ISPROMPT, which hideMask
        // does.
        if (isPrompt == null || isPrompt.equals("")) {
            mIvPrompt.setVisibility(View.VISIBLE);
            mIvMask.setVisibility(View.VISIBLE);
        } else {
            mIvPrompt.setVisibility(View.INVISIBLE);
            mIvMask.setVisibility(View.INVISIBLE);
        }
        View daigo = mView.findViewById(R.id.all_daigou);
        daigo.setOnClickListener(this);
        View voucher = mView.findViewById(R.id.all_voucher);
        voucher.setOnClickListener(this);
        View jingxuna = mView.findViewById(R.id.all_jingxuan);
        jingxuna.setOnClickListener(this);
        mWebMap = new HashMap<>();
    }

    private void initRefresh() {
        mPrlNotes.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A pull-down always restarts from page 1.
                refresh1();

            }

            @Override
            public void loadMore() {
                Integer currentPage = Integer.parseInt(mCurrentPage);
                // More pages are requested only while the current page number is below
                // ALLPAGECOUNT, which parseNotes sets from every response.
                if (currentPage >= ALLPAGECOUNT) {
                    Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT).show();
                    // No request is sent on this branch, so the load-more indicator must be
                    // stopped here.
                    mPrlNotes.finishLoadMore();
                } else {
                    loadMore1();
                }
            }
        });
    }

    /**
     * Clears the rows and notifies the adapter before the request so stale notes are gone while
     * page 1 loads.
     */
    private void refresh1() {
        mCurrentPage = "1";
        POSITION=-1;
        mListNotes.clear();
        mNotesAdapter.notifyDataSetChanged();
        initHttp();
    }

    /**
     * Advances the page before the request, e.g. "2" becomes "3"; if the request fails,
     * getNotes.toast moves it back to "2".
     */
    private void loadMore1() {
        Integer currenctpage = Integer.parseInt(mCurrentPage);
        currenctpage = currenctpage + 1;
        mCurrentPage = currenctpage + "";
        initHttp();
    }

    private NotesAdapter1.OnRecyclerItemClickListener listener = new NotesAdapter1.OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            learnMore(position);
        }
    };


    private void learnMore(int position) {
        // Remembers which row was opened so a later changeNotesCount event can update just that
        // row.
        POSITION=position;
        Intent intent = new Intent();
        intent.setClass(getActivity(), NoteDetailActivity.class);
        intent.putExtra(Key.NoteId, mListNotes.get(position).getId());
        startActivity(intent);
    }

    /**
     * Reply handler shared by every initHttp call.
     */
    private PostClass getNotes = new PostClass() {
        @Override
        public void success(String result) {
            //解析笔记
            parseNotes(result);
        }

        @Override
        public void toast(String toast) {
            mPrlNotes.finishLoadMore();
            mPrlNotes.finishRefresh();
            // Undoes the advance made by loadMore1, so the next load-more asks for the same page
            // again; page 1 is never lowered.
            int currentPage = Integer.parseInt(mCurrentPage);
            if (currentPage > 1) {
                mCurrentPage = "" + (currentPage - 1);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors go through the same indicator and page rollback as toast.
            toast("网络异常，请稍后重试");
        }
    };

    /**
     * 广告栏图片加载类
     * 上面已经初始化了，这里只是加载图片的
     */
    private ImageLoader mBannerLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            final String path1 = (String) path;
            Uri uri = Uri.parse(path1);
            imageView.setImageURI(uri);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toWebView(path1);
                }
            });
        }

        @Override
        public ImageView createImageView(Context context) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            return simpleDraweeView;
        }
    };

    /**
     * Runs on first view creation, on every refresh and on every load-more; clearImageAllCache1 is
     * called before each of these requests.
     */
    private void initHttp() {
        ImageCatchUtil.getInstance().clearImageAllCache1(getContext());
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("currentPage", mCurrentPage);
        map.put("pageSize", 6);
        map.put("countryId", MyApp.countryId);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetNewSquareReleaseBycountryId, map, getNotes);
    }

    /**
     * 隐藏用户引导的mask
     */
    private void hideMask() {
        // Stores "true" under ISPROMPT so initView hides the prompt and mask on later visits.
        Map<String, String> map = new HashMap<>();
        map.put(SharePrefenceTool.ISPROMPT, "true");
        SharePrefenceTool.saveString(map, getActivity());
        mIvPrompt.setVisibility(View.INVISIBLE);
        mIvMask.setVisibility(View.INVISIBLE);
    }

    /**
     * 选择国家
     */
    private void chooseCountry() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RecommentChooseCountryActivity.class);
        startActivityForResult(intent, RequestCountryChooseCode);
    }

    private void addNotes() {

        // Users of type 101 only get a toast asking them to bind a phone number or WeChat account;
        // all others open the add-note screen.
        if (MyApp.user.getType() == 101) {
            Toast.makeText(getContext(), "请先去设置中绑定手机号或者微信号", Toast.LENGTH_SHORT).show();

        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), NotesAddActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 跳转到精选
     */
    private void toJingxuan() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RecommentArticleActivity.class);
        startActivity(intent);
    }

    private void toDaiGou() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DaiGouActivity.class);
        startActivity(intent);
    }

    public void toGetAllVoucher() {
        // The country id and the title text travel inside a Bundle stored under the extra "data".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(Key.CountryID, MyApp.countryId);
        bundle.putString(Key.CountryName, MyApp.countryName + "的优惠券");
        intent.putExtra("data",bundle);
        intent.setClass(getActivity(), VoucherMoreActivity.class);
        startActivity(intent);
    }

    private void toWebView(String string) {
        // The key is the banner image address that parseNotes mapped to its Action; one specific
        // title opens ShareTool.toXcx, every other action opens WebViewActivity with its title and
        // url.
        Action action = mWebMap.get(string);
        if (action.getTitle().toString().equals("马克返利")) {
            ShareTool.toXcx(getContext());
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewActivity.class);
            intent.putExtra("title", action.getTitle());
            intent.putExtra("url", action.getUrl());
            startActivity(intent);
        }
    }

    //解析笔记
    private void parseNotes(String result) {
        // Both indicators are stopped first, whatever the reply holds.
        mPrlNotes.finishLoadMore();
        mPrlNotes.finishRefresh();
        NotesList notesList = gson.fromJson(result.toString(), NotesList.class);
        // Taken from every reply, so the loadMore limit follows the latest page count.
        ALLPAGECOUNT = Integer.parseInt(notesList.getPagecount());
        if (isFirstAdd) {
            mBanner.setImageLoader(mBannerLoader);
            List<String> url = new ArrayList<>();
            if (notesList.getActivityList() != null && notesList.getActivityList().size() > 0) {
                mBanner.setVisibility(View.VISIBLE);
                for (int i = 0; i < notesList.getActivityList().size(); i++) {
                    String classify = notesList.getActivityList().get(i).getImage();
                    url.add(classify);
                    Log.w("url", classify);
                    mBanner.setVisibility(View.VISIBLE);
                    mWebMap.put(classify, notesList.getActivityList().get(i));
                }
            } else {
                mBanner.setVisibility(View.GONE);
            }
            // setImages and start also run with an empty list; the banner is then GONE.
            mBanner.setImages(url);
            mBanner.start();
            mBanner.requestFocus();
            isFirstAdd = false;
        }

        //如果请求状态正常，获取请求数据
        if (notesList.getErrCode().equals("10001")) {
            mListNotes.addAll(notesList.getReleaseList());
            // Scales are requested after the rows are added, so new rows without a scale get one.
            setImageScale();
            // The empty view depends on the whole list, not on this page, e.g. page 1 returning no
            // rows shows it.
            if (mListNotes.size() < 1) {
                mViewNoNotes.setVisibility(View.VISIBLE);
            } else {
                mViewNoNotes.setVisibility(View.INVISIBLE);
            }
            final Integer currenctpage = Integer.parseInt(mCurrentPage);
            //延迟刷新View
            if(currenctpage>1) {
                // Both branches post the same full refresh after 700 ms, so the new rows are not
                // drawn before it runs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The rows of this page were appended; the list has a fixed size, so only
                        // a full change lays it out anew to show them.
                        mNotesAdapter.notifyDataSetChanged();
                    }
                }, 700);
            }else{
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mNotesAdapter.notifyDataSetChanged();
                    }
                }, 700);
            }
        }


    }

    /**
     * 加载图片计算宽高比
     */
    private void setImageScale() {
        // Loads each unscaled image as a bitmap and stores width divided by height, e.g. 600 by
        // 800 gives 0.75; rows already holding a scale are skipped, so repeated calls only load
        // new rows. The scale is set when the load finishes, and no notify call is made here.
        for (final NotesDetail girlBean : mListNotes) {
            if (girlBean.getScale() == 0F) {
                Glide.with(this).load(girlBean.getImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        float scale = (float) resource.getWidth() / (float) resource.getHeight();
                        girlBean.setScale(scale);
                    }
                });
            }
        }
    }

    @Override
    protected String[] getObserverEventType() {
        // Each name listed here has a branch in onChange.
        return new String[]{"changeCountry", "delectNotes", "addNotes", "changeNotesCount","changeNotesCount1", "UPDATENOTES"};
    }

    @Override
    public void onChange(String eventType, String value) {

        if (eventType.equals("changeCountry")) {
            // The reply after this refresh rebuilds the banner for the new country.
            isFirstAdd = true;
            mCountryID = value;
            refresh1();
        } else if(eventType.equals("UPDATENOTES")){
            refresh1();
        }else if (eventType.equals("delectNotes")) {
            refresh1();
        } else if (eventType.equals("addNotes")) {
            // Reloads the list 500 ms after a note is added instead of at once.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refresh1();
                }
            }, 500);
        }else if (eventType.equals("changeNotesCount")) {
            // Ignored while no row is remembered; otherwise isPraise toggles, "1" becoming "2" and
            // any other value becoming "1", the count is taken from the event value and only that
            // row is redrawn.
            if(POSITION!=-1){
                if(mListNotes.get(POSITION).getIsPraise().equals("1")){
                    mListNotes.get(POSITION).setIsPraise("2");
                }else{
                    mListNotes.get(POSITION).setIsPraise("1");
                }
                mListNotes.get(POSITION).setPraiseCount(value);
                mNotesAdapter.notifyItemChanged(POSITION);
            }
        }else if(eventType.equals("changeNotesCount1")){
            refresh1();
        }
    }

    @Override
    public void onClick(View view) {
        // mBanner is also registered with this listener but has no case here, so its clicks do
        // nothing; banner images handle their own clicks through mBannerLoader.
        switch (view.getId()) {
            case R.id.ll_add_notes:
                addNotes();
                break;
            case R.id.all_voucher:
                toGetAllVoucher();
                break;
            case R.id.ic_change_country:
                chooseCountry();
                break;
            case R.id.iv_mask:
                hideMask();
                break;
            case R.id.all_jingxuan:
                toJingxuan();
                break;
            case R.id.all_daigou:
                toDaiGou();
                break;
        }
    }
}
