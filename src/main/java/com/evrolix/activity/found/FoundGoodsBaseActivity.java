/*
 * Searches a goods library by name and classify, showing paged results. Suggested labels are shown
 * while the search box is empty. onCreate builds the views, reads the intent extras, then posts
 * two independent requests: one for the suggestion labels and one for the classify strip. Goods
 * are fetched only when the user types, pulls to refresh, loads more or taps a classify; each of
 * these sets or advances mCurrentPage and calls initHttp. latestOnly lets only the newest goods
 * response reach mGetGoods, and pareResult appends it to the single mFoundGoodsList that a grid
 * and a list adapter both display. Choosing a result opens FoundGoodsActivity and closes this
 * screen, as do the observed "searchGoods" and "addGoods" events.
 */
package com.evrolix.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.View.LabelView3;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.adapter.found.FoundClassifyAdapter1;
import com.evrolix.adapter.search.FoundGoodsAdapter;
import com.evrolix.adapter.search.FoundGoodsChangeAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Found.Classify;
import com.evrolix.bean.Found.ClassifyInfo;
import com.evrolix.bean.Found.FoundGoodsBaseInfo;
import com.evrolix.bean.Found.FoundGoodsInfo;
import com.evrolix.bean.Search.SearchDefaultName;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoundGoodsBaseActivity extends BaseObserveActivity implements View.OnClickListener{
    private EditText mEtSearch;
    private View mViewNoSearch;
    private View mViewHaveSearch;
    private View mViewIcSearchFail;
    private GridView mGv;
    private ListView mLv;
    private PullToRefreshLayout mPrlFound;
    /**
     * A 1-based page index sent as currentPage; new search text, refresh and a classify tap reset
     * it to 1, and only loadMoreFound advances it.
     */
    private int mCurrentPage =1;
    /**
     * One list backs both the grid and the list adapter, so every change to it is followed by
     * notifying both adapters.
     */
    private List<FoundGoodsInfo> mFoundGoodsList;
    private FoundGoodsAdapter mFoundGoodsAdapter;
    private FoundGoodsChangeAdapter mFoundGoodsChangeAdapter;
    private FlowLayout mFlNoSearch;
    private TextView mTvGoodsName;
    private RecyclerView mRlClassify;
    /**
     * Null when no ClassifyId extra arrived; tapping strip position 0 sets it to "" instead. It is
     * sent to the server unchanged.
     */
    private String mClassifyId;
    private List<ClassifyInfo> mClassifyList;
    private Gson gson;
    private FoundClassifyAdapter1 mFoundClassifyAdapter;
    private boolean isSHowClassify =false;
    private View mViewSearchFail;
    private LabelView3 mSelectLabel;
    private String mIsFromOrder;
    private String mOrderId;
    private View mViewSearchFail1;
    /**
     * Page count from the latest goods response. It is 0 before any response, so load-more then
     * only shows the last-page toast.
     */
    private int AllPAGESIZE;
    private View mIvWhite;
    /**
     * Request generation counter: each goods request takes the next value in latestOnly, and
     * clearing the search text also bumps it. A response is delivered only while its captured
     * value is still current.
     */
    private int mGoodsRequestSeq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getFromMessage, because getFromMessage toggles the failure
        // views that initView looks up. No goods request is made here; results wait for input,
        // refresh or a classify tap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_base);
        initView();
        getFromMessage();
        initDefault();
        initHttp1();
    }

    @Override
    public void onChange(String eventType, String value) {
        // Either observed event closes the screen after a 200 ms delay.
        if(eventType.equals("searchGoods")||eventType.equals("addGoods")){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FoundGoodsBaseActivity.this.finish();
                }
            }, 200);

        }
    }

    @Override
    protected String[] getObserverEventType() {
        // These must match the types handled in onChange, or the events are never delivered.
        return new String[]{"searchGoods","addGoods"};

    }

    private void initView(){
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        mEtSearch = (EditText)findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(searchChange);
        mEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the box moves the cursor to the end of the existing text.
                mEtSearch.setSelection(mEtSearch.getText().length());
            }
        });
        mViewHaveSearch = findViewById(R.id.ic_have_search);
        mPrlFound = (PullToRefreshLayout)findViewById(R.id.prl_search_base);
        mPrlFound.setRefreshListener(mPrlFoundListener);
        mFoundGoodsList = new ArrayList<>();
        mGv = (GridView)findViewById(R.id.gv_found_goods);
        mFoundGoodsAdapter = new FoundGoodsAdapter(this,mFoundGoodsList);
        mGv.setAdapter(mFoundGoodsAdapter);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toGoods(mFoundGoodsList.get(i).getId());
            }
        });

        mLv = (ListView)findViewById(R.id.lv_found_goods);
        mFoundGoodsChangeAdapter = new FoundGoodsChangeAdapter(this, mFoundGoodsList);
        mLv.setAdapter(mFoundGoodsChangeAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toGoods(mFoundGoodsList.get(i).getId());
            }
        });
        // A recommend value of "2" shows the list layout; null or any other value shows the grid.
        // Both views read the same list, so only visibility differs.
        if (MyApp.user.getUserCustom().getRecommend() != null) {
            if (MyApp.user.getUserCustom().getRecommend().equals("2"))
            {
                mLv.setVisibility(View.VISIBLE);
                mGv.setVisibility(View.GONE);
            } else {
                mGv.setVisibility(View.VISIBLE);
                mLv.setVisibility(View.GONE);
            }
        }else
        {
            mGv.setVisibility(View.VISIBLE);
            mLv.setVisibility(View.GONE);
        }
        mViewNoSearch = findViewById(R.id.ic_no_search);
        mFlNoSearch = (FlowLayout)findViewById(R.id.fl_no_search);
        mViewIcSearchFail = findViewById(R.id.ic_search_fail);
        mViewSearchFail1 = findViewById(R.id.all_search_fail1);
        mViewSearchFail = findViewById(R.id.all_search_fail);
        View createName = findViewById(R.id.tv_create);
        createName.setOnClickListener(this);
        mTvGoodsName = (TextView)findViewById(R.id.tv_goods_name);
        mRlClassify = (RecyclerView)findViewById(R.id.rl_classify);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRlClassify.setLayoutManager(linearLayoutManager);
        // Starts with an empty adapter; pareClassify later replaces both the list and the adapter.
        // mListener reads the mClassifyList field, so it sees the replacement.
        mClassifyList = new ArrayList<>();
        mFoundClassifyAdapter = new FoundClassifyAdapter1(this,mClassifyList,mListener);
        mRlClassify.setAdapter(mFoundClassifyAdapter);
        mIvWhite = findViewById(R.id.iv_white);
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void getFromMessage(){
        Intent intent = getIntent();
        mClassifyId = intent.getStringExtra(Key.ClassifyId);
        mOrderId = intent.getStringExtra(Key.OrderID);
        // Only presence is checked here; the IsFromOrder value itself is forwarded to
        // FoundGoodsActivity in toGoods.
        if(mClassifyId ==null){
            isSHowClassify = false;
        }else
        {
            isSHowClassify = true;
        }
        mIsFromOrder = intent.getStringExtra(Key.IsFromOrder);
        // The presence of IsFromOrder chooses which of the two search-failure panels can appear.
        if(mIsFromOrder!=null){
            mViewSearchFail1.setVisibility(View.GONE);
            mViewSearchFail.setVisibility(View.VISIBLE);
        }else
        {
            mViewSearchFail1.setVisibility(View.VISIBLE);
            mViewSearchFail.setVisibility(View.GONE);
        }
    }

    private void initHttp1(){
        Map<String, Object> map = PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.GetGoodsLibraryClassifyInfo,map,mGetClassify);
    }


    private PostClass mGetClassify = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result",result.toString());
            pareClassify(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    private TextWatcher searchChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text bumps mGoodsRequestSeq so any goods response still in flight is dropped.
            // It then clears the results and shows the suggestion panel. Exceptions in this branch
            // are caught and ignored.
            if(mEtSearch.getText().toString().equals("")){
                try {
                    mGoodsRequestSeq++;
                    mFoundGoodsList.clear();
                    mFoundGoodsAdapter.notifyDataSetChanged();
                    mFoundGoodsChangeAdapter.notifyDataSetChanged();
                    mViewNoSearch.setVisibility(View.VISIBLE);
                    mViewHaveSearch.setVisibility(View.VISIBLE);
                    mViewIcSearchFail.setVisibility(View.GONE);
                }catch (Exception p){

                }
            }else
            {
                // Every non-empty edit restarts at page 1 and posts a new request. Responses to
                // earlier keystrokes are discarded by latestOnly.
                mFoundGoodsList.clear();
                mFoundGoodsAdapter.notifyDataSetChanged();
                mFoundGoodsChangeAdapter.notifyDataSetChanged();
                mCurrentPage = 1;
                initHttp();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initHttp(){
        // Either branch posts pageSize 10, the current page, mClassifyId as it stands (null, "" or
        // an id) and the current search text.
        if(mClassifyId!=null){
            Log.w("init","initHttp");
            Map<String, Object> map = PostTool.getPostMap();
            map.put("pageSize",10);
            map.put("currentPage",mCurrentPage);
            map.put("classifyId",mClassifyId);
            map.put("goodsName",mEtSearch.getText().toString());
            HttpTool.Post(UrlTool1.AccessAddress1+UrlTool1.GetGoodsLibraryInfo,map,latestOnly(mGetGoods));
        }else
        {
            Map<String, Object> map = PostTool.getPostMap();
            map.put("pageSize",10);
            map.put("currentPage",mCurrentPage);
            map.put("classifyId",mClassifyId);
            map.put("goodsName",mEtSearch.getText().toString());
            HttpTool.Post(UrlTool1.AccessAddress1+UrlTool1.GetGoodsLibraryInfo,map,latestOnly(mGetGoods));
        }

    }

    /**
     * Captures the next sequence number and forwards callbacks only if no newer request or text
     * clear has happened since. For example, request A takes 3 and request B takes 4; when A's
     * reply arrives the counter is 4, so A is ignored and only B's reply is shown.
     */
    private PostClass latestOnly(final PostClass target){
        final int seq = ++mGoodsRequestSeq;
        return new PostClass() {
            @Override
            public void success(String result) {
                if(seq==mGoodsRequestSeq) target.success(result);
            }

            @Override
            public void toast(String toast) {
                if(seq==mGoodsRequestSeq) target.toast(toast);
            }
        };
    }

    private PostClass mGetGoods  = new PostClass() {
        @Override
        public void success(String result) {
            // Both spinners are stopped whichever gesture started the request, then the page is
            // parsed and appended.
            mPrlFound.finishLoadMore();
            mPrlFound.finishRefresh();
            pareResult(result);
        }

        @Override
        public void toast(String toast) {

        }

        @Override
        public void onFinished() {
            super.onFinished();

        }
    };

    private void initDefault(){
        // Posts the request for the suggestion labels that fill mFlNoSearch.
        Map<String, Object> map = PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.GetShopGoodsInitializeFields,map,mGetDefault);
    }

    private PostClass mGetDefault = new PostClass() {
        @Override
        public void success(String result) {
           Log.w("result",result.toString());
            parseDefaultGoods(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    private void toGoods(String goodsId){
        Intent intent = new Intent();
        // Only the IsFromOrder extra is conditional, despite the indentation. GoodsId and OrderID
        // are always added. This screen then finishes, so back navigation skips it.
        if(mIsFromOrder!=null)
            intent.putExtra(Key.IsFromOrder,mIsFromOrder);
            intent.putExtra(Key.GoodsId,goodsId);
            intent.putExtra(Key.OrderID,mOrderId);
        intent.setClass(this,FoundGoodsActivity.class);
        startActivity(intent);
        finish();
    }

    public void setSelectLabel(LabelView3 selectLabel){
        // Setting the text fires searchChange, which starts a page-1 search for the label's text;
        // the label is kept in mSelectLabel.
        mEtSearch.setText(selectLabel.getLabelInfo().getObjectInfo());
        mEtSearch.setSelection(mEtSearch.getText().length());
        mSelectLabel = selectLabel;
        hideInputSoft(mEtSearch);

    }

    private BaseRefreshListener mPrlFoundListener = new BaseRefreshListener() {
        @Override
        public void refresh() {
            refreshFound();
        }

        @Override
        public void loadMore() {
            loadMoreFound();
        }
    };

    private void refreshFound() {
        // Pull-to-refresh discards all loaded pages and refetches page 1.
        mFoundGoodsList.clear();
        mFoundGoodsAdapter.notifyDataSetChanged();
        mFoundGoodsChangeAdapter.notifyDataSetChanged();
        mCurrentPage = 1;
        initHttp();
    }

    private void loadMoreFound() {
        // With AllPAGESIZE 3: pages 1 and 2 advance and fetch. On page 3 the spinner is stopped
        // and a last-page toast is shown instead.
        if(mCurrentPage<AllPAGESIZE){
            mCurrentPage = mCurrentPage+1;
            initHttp();
        }else {
            mPrlFound.finishLoadMore();
            Toast.makeText(this,"已经是最后一页",Toast.LENGTH_SHORT).show();
        }

    }

    private void pareClassify(String result){
        if(gson==null){
            gson = new Gson();
        }
        try {
            // Marks the first classify as selected and swaps in a new adapter. A missing or empty
            // classify list throws at get(0); the exception is only logged, and the earlier empty
            // adapter stays.
            Classify classify = gson.fromJson(result.toString(),Classify.class);
            List<ClassifyInfo> classifyList = classify.getClassifyList();
            classifyList.get(0).setSelected(true);
            mClassifyList = classifyList;
            mFoundClassifyAdapter = new FoundClassifyAdapter1(this,mClassifyList,mListener);
            mRlClassify.setAdapter(mFoundClassifyAdapter);
        }catch (Exception p){
            Log.w("exception",p.toString());
        }
    }

    private FoundClassifyAdapter1.OnRecyclerItemClickListener mListener = new FoundClassifyAdapter1.OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0 clears the classify filter to ""; any other position filters by that
            // entry's id. Only the tapped entry stays selected. The results are cleared and page 1
            // is fetched through initHttp, which also supersedes older requests.
            mCurrentPage = 1;
            if(position==0){
                mClassifyId = "";
            }else
            {
                mClassifyId = mClassifyList.get(position).getId();
            }

            for (int i = 0 ;i<mClassifyList.size();i++){
                mClassifyList.get(i).setSelected(false);
            }
            mClassifyList.get(position).setSelected(true);
            mFoundClassifyAdapter.notifyDataSetChanged();
            mFoundGoodsList.clear();
            mFoundGoodsAdapter.notifyDataSetChanged();
            mFoundGoodsChangeAdapter.notifyDataSetChanged();
            initHttp();
        }
    };

    private void parseDefaultGoods(String result){
        try {
            if(gson==null) {
                gson = new Gson();
            }

            SearchDefaultName searchDefaultName = gson.fromJson(result.toString(),SearchDefaultName.class);
            // Each initializeRecord entry becomes a LabelView3 appended to the flow layout. This
            // runs once, from onCreate, so labels are not duplicated. Parse errors are logged and
            // leave the panel as it was.
            for(int i =0;i<searchDefaultName.getInitializeRecord().size();i++){
                LabelView3 labelView3 = new LabelView3(this,searchDefaultName.getInitializeRecord().get(i));
                mFlNoSearch.addView(labelView3);
            }
        }catch (Exception p){
            Log.w("exception",p.toString());
        }

    }

    private void pareResult(String result){
        if(gson==null){
            gson = new Gson();
        }
        // The JSON parse and the page-count read happen before the try block; only the list update
        // and view switching are guarded.
        FoundGoodsBaseInfo foundGoodsList = gson.fromJson(result.toString(),FoundGoodsBaseInfo.class);
        AllPAGESIZE = foundGoodsList.getPageCount();
        try {
            if(mFoundGoodsList == null){
                mFoundGoodsList = new ArrayList<>();
            }
            // A response without a goods list adds nothing but still updates AllPAGESIZE.
            if(foundGoodsList.getLibraryGoodsInfo()!=null)
            mFoundGoodsList.addAll(foundGoodsList.getLibraryGoodsInfo());
            // Because pages are appended, the size counts every loaded page. The empty branch is
            // reached only when the list was cleared and the reply held no goods; the failure
            // panel then quotes the search text.
            if(mFoundGoodsList.size()>0){
                mViewNoSearch.setVisibility(View.GONE);
                mViewHaveSearch.setVisibility(View.VISIBLE);
                mViewIcSearchFail.setVisibility(View.GONE);

            }else
            {
                mViewIcSearchFail.setVisibility(View.VISIBLE);
                mViewNoSearch.setVisibility(View.GONE);
                mViewHaveSearch.setVisibility(View.GONE);
                String name = mEtSearch.getText().toString();
                mTvGoodsName.setText("\""+name+"\"");
            }
            mFoundGoodsAdapter.notifyDataSetChanged();
            mFoundGoodsChangeAdapter.notifyDataSetChanged();

        }catch (Exception p){
            Log.w("exception1",p.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the screen leaves the foreground.
        hideInputSoft(mEtSearch);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_return:
                finish();
                break;
            case R.id.tv_create:
                // Non-empty text is broadcast as "searchGoodsName" and the screen closes; empty
                // text does nothing.
                if(!mEtSearch.getText().toString().equals("")){
                    Notify.getInstance().NotifyActivity("searchGoodsName",mEtSearch.getText().toString());
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
