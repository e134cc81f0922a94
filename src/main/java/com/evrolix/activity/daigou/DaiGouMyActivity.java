/*
 * Shows the user's own entries in a paged, pull-to-refresh list, fetched ten rows at a time from
 * the server. initHttp posts the current page number, and mGetGoods routes each reply. A success
 * goes to parseGoods, which replaces or extends the list the adapter renders. A failure goes to
 * toast, which stops the spinners and rolls the page counter back. Pull-to-refresh and the delete,
 * add and update events restart from page 1, while load-more asks for the next page. Tapping a row
 * opens its detail screen, and the add button and the empty-state link open the add screen.
 */
package com.evrolix.activity.daigou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.adapter.daigou.DaigouGoodsMyAdapter;
import com.evrolix.bean.DaiGou.DaiGouList;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DaiGouMyActivity extends BaseObserveActivity implements View.OnClickListener {

    private ListView mLvDaiGou;
    private DaigouGoodsMyAdapter mDaiGouGoodsMyAdapter;
    /**
     * Row data shared with the adapter. It is only cleared and appended to, never reassigned, so a
     * ListView position indexes straight into it.
     */
    private List<NotesDetail> mDaiGouList;
    private PullToRefreshLayout mPrlDaiGou;
    /**
     * Page the next request asks for, starting at 1. Refresh resets it, load-more raises it, and a
     * failed request above page 1 lowers it again.
     */
    private int mCurrentPage = 1;
    /**
     * Created on the first response and reused for every later one.
     */
    private Gson gson;
    /**
     * Empty-state view that parseGoods swaps in for the refresh layout when no rows remain.
     */
    private View mIvNoQiuGou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daigou_my);
        initView();
        initHttp();
    }

    @Override
    public void onChange(String eventType, String value) {
        // Each of the three observed changes reloads from page 1, so edits made on other screens
        // show up here; other event types do nothing.
        if (eventType.equals("daigouDelete")) {
            refreshGoods();
        }
        if (eventType.equals("daigouAdd")) {
            refreshGoods();
        }
        if (eventType.equals("daigouUpdate")) {
            refreshGoods();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        // These are the same three names that onChange handles.
        return new String[]{"daigouDelete",
                "daigouAdd",
                "daigouUpdate",
        };
    }

    @Override
    public void softKeyBordShow() {
    }

    @Override
    public void softKeyBordDown() {
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View returnView = findViewById(R.id.ic_return);
        returnView.setOnClickListener(this);
        mPrlDaiGou = (PullToRefreshLayout) findViewById(R.id.prl_my_daigou);
        mPrlDaiGou.setRefreshListener(mListener);
        mDaiGouList = new ArrayList<>();
        mLvDaiGou = (ListView) findViewById(R.id.lv_my_daigou);
        mLvDaiGou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter draws from, so the tapped row's id
                // goes to the detail screen.
                toDaiGou(mDaiGouList.get(position).getId());
            }
        });
        mDaiGouGoodsMyAdapter = new DaigouGoodsMyAdapter(this, mDaiGouList);
        mLvDaiGou.setAdapter(mDaiGouGoodsMyAdapter);
        View addView = findViewById(R.id.ic_add_daigou);
        addView.setOnClickListener(this);
        mIvNoQiuGou = findViewById(R.id.ll_no_qiugou);
        View createView = findViewById(R.id.ll_create);
        createView.setOnClickListener(this);
    }

    private void initHttp() {
        // Every request sends pageSize 10 and status 1 along with mCurrentPage, and the reply is
        // handled by mGetGoods.
        Map<String, Object> map = PostTool.getPostMap();
        map.put("currentPage", mCurrentPage);
        map.put("pageSize", 10);
        map.put("status", 1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetUserHotboomInfo, map, mGetGoods);
    }

    private BaseRefreshListener mListener = new BaseRefreshListener() {

        @Override
        public void refresh() {
            refreshGoods();
        }

        @Override
        public void loadMore() {
            loadMoreGoods();
        }
    };

    private void toAddDaiGou() {
        Intent intent = new Intent();
        intent.setClass(this, DaiGouAddActivity.class);
        startActivity(intent);
    }

    private void toDaiGou(String id) {
        Intent intent = new Intent();
        intent.putExtra(Key.DaigouId, id);
        intent.setClass(this, DaiGouDetailActivity.class);
        startActivity(intent);
    }

    private void refreshGoods() {
        // The list is cleared when the page-1 response arrives, so it replaces old rows instead
        // of being appended to them.
        mCurrentPage = 1;
        initHttp();
    }

    private void loadMoreGoods() {
        // The counter is raised before the request, so parseGoods sees a page above 1 and appends;
        // if the call fails, toast undoes the raise.
        mCurrentPage = mCurrentPage + 1;
        initHttp();
    }

    /**
     * Both spinners are stopped, whichever one started the request. A page-1 response replaces
     * the rows; any later page is appended:
     * after page 2 returns 10 rows on top of page 1's 10, the list holds 20. When the whole list
     * is empty, the placeholder replaces the refresh layout. Pull-to-refresh is then unreachable
     * until an event or a new entry triggers a reload.
     */
    private void parseGoods(String result) {
        mPrlDaiGou.finishLoadMore();
        mPrlDaiGou.finishRefresh();
        if (gson == null) {
            gson = new Gson();
        }
        DaiGouList daiGouList = gson.fromJson(result.toString(), DaiGouList.class);
        if (mCurrentPage == 1) {
            mDaiGouList.clear();
        }
        mDaiGouList.addAll(daiGouList.getReleaseList());
        if (mDaiGouList.size() > 0) {
            mPrlDaiGou.setVisibility(View.VISIBLE);
            mIvNoQiuGou.setVisibility(View.GONE);
        } else {
            mPrlDaiGou.setVisibility(View.GONE);
            mIvNoQiuGou.setVisibility(View.VISIBLE);
        }
        mDaiGouGoodsMyAdapter.notifyDataSetChanged();
    }

    private PostClass mGetGoods = new PostClass() {
        @Override
        public void success(String result) {
            parseGoods(result);
        }

        @Override
        public void toast(String toast) {
            mPrlDaiGou.finishLoadMore();
            mPrlDaiGou.finishRefresh();
            // Undoes a failed load-more. If page 3 fails, the counter drops back to 2, so the next
            // pull asks for page 3 again. Page 1 is never lowered.
            if (mCurrentPage > 1) {
                mCurrentPage = mCurrentPage - 1;
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors take the same path as a server toast, so they also stop the spinners
            // and restore the page counter.
            toast("网络异常，请稍后重试");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                finish();
                break;
            case R.id.ic_add_daigou:
                toAddDaiGou();
                break;
            // The create link in the empty-state view opens the same add screen as the header
            // button.
            case R.id.ll_create:
                toAddDaiGou();
                break;
        }
    }
}
