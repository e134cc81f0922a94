/*
 * Shows one comment together with its paged replies, ten per page. initHttp both reads CommentId
 * and GoodsId from the intent and sends the fetch for mCurrentPage, so it serves the first load,
 * load-more and refresh alike. Each successful response redraws the header with the comment,
 * appends that page of replies, and broadcasts "replyComment" with the server's reply count, which
 * the comment list uses to update the tapped row. Posting a reply, either to the comment or to a
 * tapped reply through mReplyId, or deleting one broadcasts "notesComment" and reloads from page
 * one.
 */
package com.evrolix.activity.notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.View.MyInput;
import com.evrolix.View.PullHeadView;
import com.evrolix.View.PullLoadMoreView;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.NotesCommentReplyAdapter;
import com.evrolix.bean.Recomment.ReplyComment;
import com.evrolix.bean.Squre.NoteReplyComment;
import com.evrolix.bean.Squre.NotesReplyCommentList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reply screen that is opened from the comment list with CommentId and GoodsId extras.
 */
public class NotesCommentReplyActivity extends BaseActivity implements View.OnClickListener{

    private View mReturn;

    private ImageView mUserIcon;

    private TextView mTvUserName;

    private TextView mTvCreateTime;

    private TextView mTvCommentContent;

    private TextView mTvReplyCount;

    private ListView mLvReply;

    private View mIcReply;

    private PullToRefreshLayout mPrlComment;

    private String mCommentId;

    private Gson gson;

    /**
     * Total page count from the last successful response, and 0 before the first one.
     */
    private int ALLPAGECOUNT;

    private String mCurrentPage = "1";

    private String mGoodsId;

    /**
     * The comment's reply count as parsed from the latest response.
     */
    private int COUNT;

    /**
     * Id of the reply being answered, where null means the answer goes to the comment itself.
     * Tapping another user's reply sets it, and the reply icon clears it.
     */
    private String mReplyId;

    private TextView mTitle;

    private String mCommentType;

    private NotesCommentReplyAdapter mNotesCommentReplyAdapter;

    private List<ReplyComment> mReplyComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comment);

        initView();

        initRefresh();

        // Sends the first request as well, so it must come after initRefresh has attached the
        // adapter.
        initHttp();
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

        mUserIcon = findViewById(R.id.iv_comment_use);
        mTvUserName = findViewById(R.id.tv_comment_use_name);
        mTvCreateTime = findViewById(R.id.tv_comment_time);
        mTvCommentContent = findViewById(R.id.tv_comment_content);
        mTvReplyCount = findViewById(R.id.tv_reply_count);

        mLvReply = (ListView) findViewById(R.id.lv_reply);
        mLvReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list shows every loaded page, so index into the accumulated replies
                ReplyComment comment = mReplyComments.get(i);

                // Only other users' replies can be answered, so tapping your own reply does
                // nothing. mReplyId is read later, when the popup sends.
                if (!comment.getIsOwnComment().toString().equals("1")) {
                    replyComment(comment.getUserBasicsInfo().getNickName());
                    mReplyId = comment.getId();
                }
            }
        });

        mIcReply = findViewById(R.id.ic_reply);
        mIcReply.setOnClickListener(this);

        mReplyComments = new ArrayList<>();

        mPrlComment = (PullToRefreshLayout) findViewById(R.id.prl_comment);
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

                // The same last-page guard as the comment list, which also fires before the first
                // response while the count is still 0.
                if (now >= ALLPAGECOUNT) {
                    Toast.makeText(NotesCommentReplyActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                    mPrlComment.finishLoadMore();
                } else {
                    loadMore1();
                }
            }
        });

        mNotesCommentReplyAdapter = new NotesCommentReplyAdapter(this, mReplyComments);
        mLvReply.setAdapter(mNotesCommentReplyAdapter);
    }

    private void loadMore1() {
        int now = Integer.parseInt(mCurrentPage);
        now++;

        // If the fetch fails, the toast callback moves the page back by one.
        mCurrentPage = "" + now;

        initHttp();
    }

    private void refresh1() {
        mCurrentPage = "1";
        // Clears the list first, because parseComment appends to it.
        mReplyComments.clear();
        mNotesCommentReplyAdapter.notifyDataSetChanged();
        initHttp();
    }

    private void initHttp() {
        gson = new Gson();

        Intent intent = getIntent();
        // Re-read on every request, and the values are the same each time.
        mCommentId = intent.getStringExtra("CommentId");
        mGoodsId = intent.getStringExtra("GoodsId");

        Map map = PostTool.getPostMap();

        map.put("commentId", mCommentId);
        // Ten replies per page, while the page count comes from the server.
        map.put("pageSize", 10);
        map.put("currentPage", mCurrentPage);

        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetSquareCommentReplyInfo, map, mGetCommentInfo);
    }

    private void replyComment(String mString) {
        MyInput input = new MyInput(this, reply, true);

        input.showAtLocation(mPrlComment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        input.setNickName(mString);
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

        map.put("objectId", mGoodsId);
        map.put("contents", mString);
        map.put("commentId", mCommentId);

        // replyId is sent only when answering a specific reply.
        if (mReplyId != null) {
            map.put("replyId", mReplyId);
        }

        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.SaveSquareCommentReplyInfo, map, mReplyOther);
    }

    public void deleteComment(ReplyComment mComment) {
        Map map = PostTool.getPostMap();

        // Deleting a reply sends the parent comment id together with the reply's own id.
        map.put("commentId", mCommentId);
        map.put("replyId", mComment.getId());
        this.replyComment = mComment;
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DelectSquareComment, map, mReplyOther);
    }

    private ReplyComment replyComment;

    /**
     * Shared by posting and deleting. No count is kept locally, because the reload brings the
     * server's reply count.
     */
    private PostClass mReplyOther = new PostClass() {
        @Override
        public void success(String mString) {
            Notify.getInstance().NotifyActivity("notesComment", "");
            refresh1();
        }

        @Override
        public void toast(String mString) {

        }
    };

    private PostClass mGetCommentInfo = new PostClass() {
        @Override
        public void success(String mString) {
            parseComment(mString);
        }

        @Override
        public void toast(String mString) {
            // The same rollback as the comment list: a failed page 3 leaves "2", and page 1 stays
            // at 1.
            int i = Integer.parseInt(mCurrentPage);
            if (i > 1) {
                mCurrentPage = "" + (i - 1);
            }
            mPrlComment.finishLoadMore();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            toast("网络异常，请稍后重试");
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
                // Cleared so that this post targets the comment and not a reply tapped earlier.
                mReplyId = null;
                replyComment("");
                break;
        }
    }

    private NoteReplyComment mComment;

    private void parseComment(String mString) {
        NotesReplyCommentList mCommentInfo = gson.fromJson(mString.toString(), NotesReplyCommentList.class);

        if (mCommentInfo.getErrCode().equals("10001")) {
            ALLPAGECOUNT = Integer.parseInt(mCommentInfo.getPagecount());
            // Every page's response carries the parent comment, so the header is redrawn on each
            // load.
            mComment = mCommentInfo.getReleaseCommentInfo();

            mTvUserName.setText(mComment.getUserBasicsInfo().getNickName());
            mTvCommentContent.setText(mComment.getContents());
            mTvCreateTime.setText(mComment.getCreateTime());
            // For example, a replyCount of "7" makes the broadcast argument "7", which the comment
            // list stores on the tapped row.
            COUNT = Integer.parseInt(mComment.getReplyCount());

            Glide.with(this).load(mComment.getUserBasicsInfo().getHeadImage()).into(mUserIcon);

            // Appended to the end, so earlier pages stay above the new ones.
            mReplyComments.addAll(mComment.getReleaseCommentReply());

            mNotesCommentReplyAdapter.notifyDataSetChanged();
            Notify.getInstance().NotifyActivity("replyComment", "" +COUNT);
        }

        // Runs whether or not the error code matched, which stops the footer animation.
        mPrlComment.finishLoadMore();
    }
}
