/*
 * Shows one user's published notes in a two-column staggered grid, fetched from the server six at
 * a time. The user id and name come from the launching intent. initHttp posts a request for the
 * page held in mCurrentPage, and the getNotes callback passes the JSON to parseNotes, which
 * appends to mListNotes, the same list NotesAdapter draws from. Pulling up advances the page
 * through loadMore1, while the observed "addNotes", "UPDATENOTES" and "delectNotes" events restart
 * from page one through refresh1. onCreate must call initView before initHttp, because the request
 * writes the title and its response fills the adapter.
 */
package com.evrolix.activity.notes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.View.PullHeadView;
import com.evrolix.View.PullLoadMoreView;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.adapter.NotesAdapter;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.bean.Squre.NotesList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotesUserActivity extends BaseObserveActivity {
    private RecyclerView mLvNotes;
    private List<NotesDetail> mListNotes;
    private NotesAdapter mNotesAdapter;
    private PullToRefreshLayout mPrlNotes;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Page number kept as text; loadMore1 and the failure callback parse it, change it and write
     * it back, and initHttp sends it as "currentPage".
     */
    private String mCurrentPage = "1";
    private Gson gson;
    /**
     * Total page count from the last parsed response; it is 0 until one arrives, so a pull-up
     * before then compares 1 >= 0 and shows the last-page toast.
     */
    private int ALLPAGECOUNT;
    private View mViewNoNotes;
    private int POSITION;
    private TextView mTvUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_second_notes);
        initView();
        initRefresh();
        initHttp();
    }

    private void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mLvNotes = (RecyclerView) findViewById(R.id.rv_notes);
        // Two vertical columns; GAP_HANDLING_NONE keeps the layout manager from moving items
        // between columns by itself, so the scroll listener below calls invalidateSpanAssignments
        // on each scroll state change to let columns be reassigned.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mLvNotes.setLayoutManager(staggeredGridLayoutManager);
        mLvNotes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        ((SimpleItemAnimator) mLvNotes.getItemAnimator()).setSupportsChangeAnimations(false);
        mPrlNotes = (PullToRefreshLayout) findViewById(R.id.prl_notes);

        mListNotes = new ArrayList<>();
        // The adapter gets this same list object, so parseNotes and refresh1 update the grid by
        // changing mListNotes and then notifying the adapter.
        mNotesAdapter = new NotesAdapter(this, mListNotes, staggeredGridLayoutManager);
        mNotesAdapter.setOnItemClickListener(listener);
        mLvNotes.setAdapter(mNotesAdapter);
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        View addNotes = findViewById(R.id.ll_add_notes);
        addNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNotes();
            }
        });
        mViewNoNotes = findViewById(R.id.arl_no_notes);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
    }

    private void addNotes(){
        Intent intent = new Intent();
        intent.setClass(this,NotesAddActivity.class);
        startActivity(intent);
    }

    private void initRefresh() {
        mPrlNotes.setHeaderView(new PullHeadView(this));
        mPrlNotes.setFooterView(new PullLoadMoreView(this));
        mPrlNotes.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                    // A pull-down only closes the header; no request is made here, and reloading
                    // happens through refresh1 when an observed event arrives.
                    mPrlNotes.finishRefresh();

            }

            @Override
            public void loadMore() {
                int currentPage = Integer.parseInt(mCurrentPage);
                // With a page count of 3, page "3" shows the last-page toast and closes the
                // footer, while page "2" goes to loadMore1, which requests page "3".
                if (currentPage >= ALLPAGECOUNT) {
                    Toast.makeText(NotesUserActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                    mPrlNotes.finishLoadMore();
                } else {
                    loadMore1();
                }
            }
        });
    }

    /**
     * 刷新
     */
    private void refresh1() {
        // Clearing and notifying before the request removes the old items at once; parseNotes then
        // appends page one and redraws everything.
        mCurrentPage = "1";
        mListNotes.clear();
        mNotesAdapter.notifyDataSetChanged();
        initHttp();
    }

    private void loadMore1() {
        int currentPage = Integer.parseInt(mCurrentPage);
        // The page is advanced before the request is sent; if the request fails, the toast
        // callback moves it back.
        currentPage++;
        mCurrentPage = "" + currentPage;
        initHttp();
    }



    /**
     * 点击了哪一个获得它的id
     *
     * @param position
     */
    private void learnMore(int position) {
        Intent intent = new Intent();
        intent.setClass(this, NoteDetailActivity.class);
        // The click position indexes mListNotes directly, which works because the adapter shows
        // this list in the same order.
        intent.putExtra(Key.NoteId, mListNotes.get(position).getId());
        startActivity(intent);
    }

    private void initHttp() {
        Intent intent = getIntent();
        String userId = intent.getStringExtra(Key.UserId);
        String userName = intent.getStringExtra(Key.UserName);
        // The title is set again on every request from the same intent extras.
        mTvUserName.setText(userName+"的发布");
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("currentPage", mCurrentPage);
        // Six notes per page.
        map.put("pageSize", 6);
        map.put("status", 1);
        map.put("userId", userId);
        // The response goes to getNotes: success to parseNotes, failure to its toast method.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetUserReleaseInfoByUserId, map, getNotes);

    }
    private NotesAdapter.OnRecyclerItemClickListener listener = new NotesAdapter.OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            learnMore(position);
        }
    };

    private PostClass getNotes = new PostClass() {
        @Override
        public void success(String result) {
            parseNotes(result);
        }

        @Override
        public void toast(String toast) {
            Toast.makeText(NotesUserActivity.this, toast, Toast.LENGTH_SHORT).show();
            // Both pull states are closed so the layout stops spinning after a failure.
            mPrlNotes.finishLoadMore();
            mPrlNotes.finishRefresh();
            // Rolls the page back so the next pull-up asks for the failed page again: "3" becomes
            // "2", while "1" stays "1".
            int currentPage = Integer.parseInt(mCurrentPage);
            if (currentPage > 1) {
                mCurrentPage = "" + (currentPage - 1);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors use the toast path with a fixed message, so they close the spinners
            // and roll back the page the same way.
            toast("网络异常，请稍后重试");
        }
    };


    /**
     * 解析获取新文章接口返回的数据
     *
     * @param result
     */
    private void parseNotes(String result) {
        Log.w("note",result.toString());
        // Spinners are closed before parsing, whatever the error code turns out to be.
        mPrlNotes.finishLoadMore();
        mPrlNotes.finishRefresh();
        NotesList notesList = gson.fromJson(result.toString(), NotesList.class);
        // The page count is taken from every response, before the error code is checked.
        ALLPAGECOUNT = Integer.parseInt(notesList.getPagecount());
        // Only "10001" adds notes; any other code leaves the list and the grid unchanged.
        if (notesList.getErrCode().equals("10001")) {
            mListNotes.addAll(notesList.getReleaseList());
            Integer currenctpage = Integer.parseInt(mCurrentPage);
            // The empty-state view depends on the whole list after appending, so it shows only
            // when page one returned nothing.
            if (mListNotes.size() < 1) {
                mViewNoNotes.setVisibility(View.VISIBLE);
            } else {
                mViewNoNotes.setVisibility(View.INVISIBLE);
            }
            if (currenctpage > 1) {
                // The appended notes are reported as inserted. Page 1 redraws everything instead.
                int added = notesList.getReleaseList().size();
                // If the list held 6 notes and page 2 brings 4, size is 10 and the range starts at
                // 6 with a count of 4.
                mNotesAdapter.notifyItemRangeInserted(mListNotes.size() - added, added);
            } else {
                mNotesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected String[] getObserverEventType() {
        // Events this screen subscribes to; onChange receives them with their event type.
        return new String[]{"addNotes", "UPDATENOTES","delectNotes"};
    }

    @Override
    public void onChange(String eventType, String value) {
        // Each handled event type leads to the same full reload from page one.
        if (eventType.equals("changeCountry")) {
            refresh1();
        } else if (eventType.equals("delectNotes")) {
            refresh1();
        }else if (eventType.equals("UPDATENOTES")) {
            refresh1();
        }else if(eventType.equals("addNotes")){
            refresh1();
        }
    }
}
