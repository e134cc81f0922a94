/*
 * Shows a paged list of comments on one note, fetched six per page and appended to a single list
 * that backs the adapter. onCreate sets up the views, then the pull-to-refresh layout, then reads
 * the note id and comment count from the intent, and only then sends the first request so it
 * carries the id. Pulling up raises mCurrentPage and fetches the next page, and a failed fetch
 * steps the page back. Posting or deleting a comment adjusts the local count, broadcasts
 * "notesComment" and reloads from page one. Tapping a comment opens the reply screen and remembers
 * that comment, so a later "replyComment" event can update its reply count.
 */
package com.evrolix.activity.notes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.View.MyInput;
import com.evrolix.View.PullHeadView;
import com.evrolix.View.PullLoadMoreView;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.adapter.NotesCommentAdapter;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.bean.Squre.NotesCommentList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens for observer events and for clicks on the return and reply icons.
 */
public class NotesCommentActivity extends BaseObserveActivity implements View.OnClickListener{

    private View mReturn;

    private ListView mListComment;

    private List<Comment> mComments;

    private Gson gson;

    private PullToRefreshLayout mPrlComment;

    /**
     * Kept as a string because it goes straight into the request map, so every step parses it with
     * Integer.parseInt.
     */
    private String mCurrentPage = "1";

    private NotesCommentAdapter mCommentAdapter;

    private View mViewNoComment;

    private View mIcReply;

    private String mObjectId;

    private String mCommentNum;

    /**
     * Total page count from the last successful response, and 0 until one arrives.
     */
    private int ALLPAGECOUNT;

    public NotesCommentList mCommentList;

    @Override
    protected String[] getObserverEventType() {
        // Only the reply screen's count update is observed here.
        return new String[] {
                "replyComment",
        };
    }

    @Override
    public void onChange(String eventType, String arg) {
        // arg is the reply count as a string, and mComment is the row last tapped. If nothing was
        // tapped yet, the resulting exception is swallowed and the list stays as it is.
        if ("replyComment" == eventType) {
            try {
                mComment.setReplyCount(arg);
                mCommentAdapter.notifyDataSetChanged();
            }
            catch (Exception e) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);

        // initView must run before initRefresh, because the adapter is built over the mComments
        // list that initView creates.
        initView();

        initRefresh();

        // Sets mObjectId, which getComment sends as releaseId, so it has to come before the first
        // fetch.
        initHttp();

        getComment();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView () {
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();

        mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);

        mListComment = findViewById(R.id.lv_comment);
        mListComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list shows every loaded page, so index into the accumulated comments
                if (mComments.get(i).getIsOwnComment().equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(NotesCommentActivity.this, NotesCommentReplyActivity.class);
                    intent.putExtra("GoodsId", mObjectId);
                    intent.putExtra("CommentId", mComments.get(i).getCommentId());
                    // Remembered so that onChange can write the reply count that the reply screen
                    // broadcasts back into this row.
                    mComment = mComments.get(i);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(NotesCommentActivity.this, NotesCommentReplyActivity.class);
                    intent.putExtra("GoodsId", mObjectId);
                    intent.putExtra("CommentId", mComments.get(i).getCommentId());
                    mComment = mComments.get(i);
                    startActivity(intent);
                }
            }
        });

        mIcReply = findViewById(R.id.ic_reply);
        mIcReply.setOnClickListener(this);

        mComments = new ArrayList<>();

        mPrlComment = findViewById(R.id.prl_comment);

        mViewNoComment = findViewById(R.id.rl_no_comment);
    }

    private void initRefresh() {
        mPrlComment.setHeaderView(new PullHeadView(this));
        mPrlComment.setFooterView(new PullLoadMoreView(this));
        mPrlComment.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                mPrlComment.finishRefresh();
            }

            @Override
            public void loadMore() {
                int now = Integer.parseInt(mCurrentPage);

                // Loading stops once the last requested page reaches the server's page count.
                // Before the first response ALLPAGECOUNT is 0, so a pull at page 1 already shows
                // the toast.
                if (now >= ALLPAGECOUNT) {
                    Toast.makeText(NotesCommentActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                    mPrlComment.finishLoadMore();
                } else {
                    loadMore1();
                }
            }
        });

        mCommentAdapter = new NotesCommentAdapter(this, mComments);
        mListComment.setAdapter(mCommentAdapter);
    }

    private void loadMore1() {
        // For example "2" becomes "3" before the fetch, and if that fetch fails the toast callback
        // puts it back to "2".
        int now = Integer.parseInt(mCurrentPage);
        now++;

        mCurrentPage = "" + now;

        getComment();
    }

    private void refresh1() {
        // Resets to page 1 and clears the list before fetching, so the fresh first page is not
        // appended after stale rows.
        mCurrentPage = "1";
        mComments.clear();
        mCommentAdapter.notifyDataSetChanged();
        getComment();
    }

    private void getComment() {
        // parseComment relies on this instance, so it has to be set before any response arrives.
        gson = new Gson();

        Map map = PostTool.getPostMap();

        map.put("releaseId", mObjectId);
        map.put("pageSize", 6);
        map.put("type", "1");
        map.put("currentPage", mCurrentPage);

        // The response goes to mGetGoodsComment, which either parses it or rolls the page back.
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetSquareCommentByReleaseId, map, mGetGoodsComment);
    }

    private void initHttp() {
        Intent intent = getIntent();
        // The same note id is sent as releaseId when fetching and as objectId when posting.
        mObjectId = intent.getStringExtra(Key.NoteId);
        mCommentNum = intent.getStringExtra(Key.CommentNum);
    }

    private void replyComment() {
        // When the user sends text from the popup, reply.send passes it to replyOther.
        MyInput input = new MyInput(this, reply, true);

        input.showAtLocation(mPrlComment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        input.setNickName("回复楼主");
        input.setOnDismissListener(popDiss);
    }

    private MyInput.Reply reply = new MyInput.Reply() {
        @Override
        public void send(String str) {
            replyOther(str);
        }
    };

    private PopupWindow.OnDismissListener popDiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            hideInputSoft();
        }
    };

    private void replyOther(String mString) {
        Map map = PostTool.getPostMap();

        map.put("objectId", mObjectId);
        map.put("contents", mString);
        map.put("type", "1");
        // A null comment marks the pending request as a post, so mReplyOther adds one to the count
        // instead of subtracting one.
        comment = null;

        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.SaveSquareCommentInfo, map, mReplyOther);
    }

    public void deleteComment(Comment comment) {
        Map map = PostTool.getPostMap();

        map.put("commentId", comment.getCommentId());
        // Stores the deleted comment, so the shared success callback treats this request as a
        // delete and subtracts one.
        this.comment = comment;
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DelectSquareComment, map, mReplyOther);
    }

    /**
     * Non-null only while the last mutation sent was a delete.
     */
    private Comment comment;

    private PostClass mGetGoodsComment = new PostClass() {
        @Override
        public void success(String mString) {
            parseComment(mString);
        }

        @Override
        public void toast(String mString) {
            // A failed fetch steps the page back. For example, a failure while loading page 3
            // leaves "2", so the next pull asks for page 3 again, and page 1 never drops below 1.
            int i = Integer.parseInt(mCurrentPage);
            if (i > 1) {
                mCurrentPage = "" + (i - 1);
            }
            mPrlComment.finishLoadMore();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Sends network errors down the same rollback path; the message text is not used.
            toast("网络异常，请稍后重试");
        }
    };

    private PostClass mReplyOther = new PostClass() {
        @Override
        public void success(String mString) {
            try {
                // For example, "5" becomes "6" after a post and "4" after a delete. If the count
                // is missing or not numeric, the parse throws and both the update and the notify
                // are skipped.
                mCommentNum = "" + ((comment != null ? -1 : 1) + Integer.parseInt(mCommentNum));
                Notify.getInstance().NotifyActivity("notesComment", "");
            }
            catch (Exception e) {

            }
            // Runs even when the count update failed, so the list always reloads from page one.
            refresh1();
        }

        @Override
        public void toast(String mString) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_return :
                hideInputSoft(view);
                finish();
                break;
            case R.id.ic_reply :
                replyComment();
                break;
        }
    }

    private Comment mComment;

    private void parseComment(String mString) {
        try {
            mCommentList = gson.fromJson(mString.toString(), NotesCommentList.class);

            // Only a response whose error code is "10001" updates the page count and the list. Any
            // other response just ends the load-more animation.
            if (mCommentList.getErrCode().equals("10001")) {
                ALLPAGECOUNT = Integer.parseInt(mCommentList.getPagecount());

                if (mCommentList.getReleaseCommentInfo() != null) {
                    // Each page is added to the end of the list, so page n follows page n-1.
                    mComments.addAll(mCommentList.getReleaseCommentInfo());

                    // Checked against the whole accumulated list, so the empty view appears only
                    // when nothing has loaded at all.
                    if (mComments.size() < 1) {
                        mViewNoComment.setVisibility(View.VISIBLE);
                    } else {
                        mViewNoComment.setVisibility(View.INVISIBLE);
                    }

                    mCommentAdapter.notifyDataSetChanged();
                }
            }

            // An exception while parsing skips this call and lands in the catch below.
            mPrlComment.finishLoadMore();
        }
        catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }
}
