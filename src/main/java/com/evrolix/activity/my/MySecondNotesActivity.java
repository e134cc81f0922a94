/*
 * Shows the current user's released notes in a two-column staggered grid. Notes are fetched six
 * per page and appended as the user pulls up for more. initHttp posts the page held in
 * mCurrentPage. The getNotes callback then either passes the reply to parseNotes, which fills
 * mListNotes, or rolls the page number back on failure. mListNotes is the list NotesAdapter draws
 * from, so every change to it is followed by an adapter notification. Most observed events reset
 * the list to page one and fetch it again; a changeNotesCount event instead patches only the note
 * last opened.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.View.PullHeadView;
import com.evrolix.View.PullLoadMoreView;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.notes.NotesAddActivity;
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

public class MySecondNotesActivity extends BaseObserveActivity {

    private PullToRefreshLayout mPrlNotes;
    private RecyclerView mLvNotes;
    private View mViewNoNotes;

    private NotesAdapter mNotesAdapter;
    /**
     * The same list instance is handed to NotesAdapter and is only cleared or appended to, never
     * replaced, so the adapter always reads the current contents.
     */
    private List<NotesDetail> mListNotes;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private NotesAdapter.OnRecyclerItemClickListener listener=new NotesAdapter.OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            learnMore(position);
        }
    };
    /**
     * Total page count from the latest reply; it stays 0 until a reply arrives, so a pull-up
     * before then finds 1 >= 0 and stops at the last-page toast.
     */
    private int ALLPAGECOUNT;
    /**
     * Kept as a string because it goes into the request map as it is; it is parsed to an int
     * wherever it is compared or stepped.
     */
    private String mCurrentPage = "1";
    /**
     * Index of the note last opened, or -1 when none is tracked; refresh1 resets it because
     * indices no longer match once the list is reloaded.
     */
    private int POSITION = -1;
    /**
     * Created in initHttp before each request and used by parseNotes, so a reply can only be
     * parsed after initHttp has run.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_second_notes);
        initView();
        initRefresh();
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
        mLvNotes = (RecyclerView) findViewById(R.id.rv_notes);
        // Two vertical columns with GAP_HANDLING_NONE; the scroll listener below calls
        // invalidateSpanAssignments whenever the scroll state changes, so span assignments are
        // computed again.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(
                StaggeredGridLayoutManager.GAP_HANDLING_NONE);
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
        mNotesAdapter = new NotesAdapter(this, mListNotes,staggeredGridLayoutManager);
        mNotesAdapter.setOnItemClickListener(listener);
        mLvNotes.setAdapter(mNotesAdapter);
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View addNotes=findViewById(R.id.ll_add_notes);
        addNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNotes();
            }
        });

        // Placeholder shown by parseNotes when no notes have been loaded.
        mViewNoNotes = findViewById(R.id.arl_no_notes);
    }
    private void addNotes() {
        Intent intent=new Intent();
        intent.setClass(MySecondNotesActivity.this, NotesAddActivity.class);
        startActivity(intent);
    }

    private void initRefresh() {
        mPrlNotes.setHeaderView(new PullHeadView(this));
        mPrlNotes.setFooterView(new PullLoadMoreView(this));

        mPrlNotes.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pulling down only closes the header; the list is reloaded through refresh1 when
                // one of the observed events arrives.
                mPrlNotes.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Example: with page 3 loaded and ALLPAGECOUNT 3, 3 >= 3 holds, so the footer
                // closes with a last-page toast and no request is sent; at page 2 the next page is
                // fetched.
                int        currentPage = Integer.parseInt(mCurrentPage);
                if (currentPage >= ALLPAGECOUNT) {
                    Toast.makeText(MySecondNotesActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                    mPrlNotes.finishLoadMore();
                } else {
                    loadMore1();
                }
            }
        });
    }

    /**
     * Starts over from page one by clearing the tracked position and the list, and notifying the
     * adapter before the new request, so stale rows are gone while the request runs.
     */
    private void refresh1() {
        mCurrentPage = "1";
        POSITION = -1;
        mListNotes.clear();
        mNotesAdapter.notifyDataSetChanged();
        initHttp();

    }

    /**
     * Steps the page before the request so the reply is treated as an appended page. Example: "2"
     * becomes "3" and page 3 is requested; getNotes.toast steps it back if the request fails.
     */
    private void loadMore1() {
        Integer currentPage = Integer.parseInt(this.mCurrentPage);
        currentPage++;
        mCurrentPage = currentPage + "";
        initHttp();
    }


    private PostClass getNotes = new PostClass() {
        @Override
        public void success(String result) {
            parseNotes(result);
        }

        @Override
        public void toast(String toast) {
            Toast.makeText(MySecondNotesActivity.this, toast, Toast.LENGTH_SHORT).show();
            mPrlNotes.finishLoadMore();
            mPrlNotes.finishRefresh();
            int currentPage = Integer.parseInt(mCurrentPage);
            if (currentPage > 1) {
                mCurrentPage = "" + (currentPage - 1);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            toast("网络异常，请稍后重试");
        }
    };


    private void learnMore(int position) {
        // Remembered so that a later changeNotesCount event updates this same item.
        POSITION = position;
        Intent intent = new Intent();
        intent.setClass(MySecondNotesActivity.this, NoteDetailActivity.class);
        intent.putExtra(Key.NoteId,mListNotes.get(position).getId());
        startActivity(intent);
    }

    private void initHttp() {
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("currentPage", mCurrentPage);
        // Six notes are requested per page.
        map.put("pageSize", 6);
        map.put("status", 1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetUserReleaseInfo, map, getNotes);
    }

    private void parseNotes(String result) {
        mPrlNotes.finishLoadMore();
        mPrlNotes.finishRefresh();
        // ALLPAGECOUNT is read before the error code is checked, so it is updated from any reply
        // that parses.
        NotesList notesList = gson.fromJson(result.toString(), NotesList.class);
        ALLPAGECOUNT = Integer.parseInt(notesList.getPagecount());
        // Only the 10001 code appends notes; for any other code the loaders are closed and the
        // list and placeholder stay as they were.
        if (notesList.getErrCode().equals("10001")) {
            mListNotes.addAll(notesList.getReleaseList());
            Integer currenctpage = Integer.parseInt(mCurrentPage);
            if (mListNotes.size()<1){
                mViewNoNotes.setVisibility(View.VISIBLE);
            }else{
                mViewNoNotes.setVisibility(View.INVISIBLE);
            }
            // Page one always follows a cleared list, so the whole data set is redrawn; later
            // pages only append. Example: 6 notes shown and 6 more arrive gives size 12, so the
            // inserted range starts at 6 with count 6.
            if (currenctpage > 1) {
                // Notifies the items just appended, starting after those already loaded.
                mNotesAdapter.notifyItemRangeInserted(mListNotes.size() - notesList.getReleaseList().size(), notesList.getReleaseList().size());
            } else {
                mNotesAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected String[] getObserverEventType() {
        // Names of the events this activity has passed to onChange.
        return new String[]{"addNotes", "UPDATENOTES", "delectNotes", "changeNotesCount", "changeNotesCount1"};
    }

    @Override
    public void onChange(String eventType, String value) {
        if (eventType.equals("changeCountry")) {
            refresh1();
        } else if (eventType.equals("delectNotes")) {
            refresh1();
        } else if (eventType.equals("UPDATENOTES")) {
            refresh1();
        } else if (eventType.equals("addNotes")) {
            refresh1();
        } else if (eventType.equals("changeNotesCount")) {
            // The praise count carried in value goes to the note last opened, and only that item
            // is redrawn; nothing happens when no note has been opened since the last reset.
            if (POSITION == -1) {
                return;
            }
            mListNotes.get(POSITION).setPraiseCount(value);
            mNotesAdapter.notifyItemChanged(POSITION);

        } else if (eventType.equals("changeNotesCount1")) {
            refresh1();
        }
    }
}
