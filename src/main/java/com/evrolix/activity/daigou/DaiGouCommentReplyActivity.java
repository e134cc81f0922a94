/*
 * Shows one comment with its replies, one page at a time, and lets the user reply to the comment
 * or to a reply, delete a reply, or open a chat with a replier. onCreate sets up the views and the
 * pull layout, then initHttp asks for a page of replies for the comment id in the launching
 * Intent. parseComment fills the header, appends that page to mReplyComments and broadcasts the
 * reply count. Paging lives in mCurrentPage and ALLPAGECOUNT: load-more moves the page forward
 * before the request, and the failure callback moves it back. Sending or deleting a reply uses one
 * shared callback, which resets to page one and reloads the whole list.
 */
package com.evrolix.activity.daigou;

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

import cn.jpush.im.android.api.JMessageClient;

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
import com.evrolix.adapter.daigou.DaiGouCommentReplyAdapter;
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

import jiguang.chat.activity.ChatActivity;

public class DaiGouCommentReplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both ids are read again from the Intent on every initHttp call, so they stay set for
     * replyOther and deleteComment after the first load.
     */
    private String mCommentId;
    private NoteReplyComment mComment;
    private String mGoodsId;

    private ImageView mUserIcon;
    private TextView mTvUserName;
    private TextView mTvCreateTime;
    private TextView mTvCommentContent;
    private TextView mTvReplyCount;
    private ListView mLvReply;
    private PullToRefreshLayout mPrlComment;
    private View mIcReply;
    private List<ReplyComment> mReplyComments;
    private DaiGouCommentReplyAdapter mNotesCommentReplyAdapter;
    private Gson gson;
    private View mTvAll;
    /**
     * Set from the server's pagecount and stays 0 until the first successful load. A load-more
     * before then finds 1 >= 0 and shows the last-page toast.
     */
    private int ALLPAGECOUNT;
    /**
     * Kept as a string because it goes into the request map as is. It is parsed back to int
     * wherever it is moved.
     */
    private String mCurrentPage = "1";
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comment);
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
                .titleBar(R.id.rl_change_order_name1)  //标题栏
                .statusBarDarkFont(true, 0.2f)   //状态栏字体是深色，不写默认为亮色
                .init();

        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        mUserIcon = (ImageView) findViewById(R.id.iv_comment_use);
        mTvUserName = (TextView) findViewById(R.id.tv_comment_use_name);
        mTvCreateTime = (TextView) findViewById(R.id.tv_comment_time);
        mTvCommentContent = (TextView) findViewById(R.id.tv_comment_content);
        mTvReplyCount = (TextView) findViewById(R.id.tv_reply_count);
        mLvReply = (ListView) findViewById(R.id.lv_reply);
        mLvReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ReplyComment replyComment = mReplyComments.get(i);
                // Replies flagged "1" (the user's own) open no input. mReplyId is set here, before
                // the user can send, so the message goes to this reply rather than the main
                // comment.
                if (!replyComment.getIsOwnComment().toString().equals("1")) {
                    replyComment(replyComment.getUserBasicsInfo().getNickName());
                    mReplyId = replyComment.getId();
                }
            }
        });
        mIcReply = findViewById(R.id.ic_reply);
        mIcReply.setOnClickListener(this);
        mReplyComments = new ArrayList<>();
        mPrlComment = (PullToRefreshLayout) findViewById(R.id.prl_comment);
        mTvAll = findViewById(R.id.tv_all);
    }

    private void initRefresh() {
        mPrlComment.setHeaderView(new PullHeadView(this));
        mPrlComment.setFooterView(new PullLoadMoreView(this));
        // Pulling down only closes the header. The list is rebuilt by refresh1, which runs only
        // after a successful send or delete.
        mPrlComment.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                mPrlComment.finishRefresh();
            }

            @Override
            public void loadMore() {
                int temp = Integer.parseInt(mCurrentPage);
                // Example: mCurrentPage "3" with ALLPAGECOUNT 3 stops here, with no request.
                if (temp >= ALLPAGECOUNT) {
                    Toast.makeText(DaiGouCommentReplyActivity.this,"已经是最后一页",Toast.LENGTH_SHORT).show();
                    mPrlComment.finishLoadMore();
                } else {
                    loadMore1();
                }
            }
        });
        mNotesCommentReplyAdapter = new DaiGouCommentReplyAdapter(this, mReplyComments);
        mLvReply.setAdapter(mNotesCommentReplyAdapter);
    }

    private void loadMore1() {
        // The page moves forward before the request is sent, e.g. "2" becomes "3".
        // mGetCommentInfo.toast moves it back if the request fails.
        int i = Integer.parseInt(mCurrentPage);
        i++;
        mCurrentPage = "" + i;
        initHttp();
    }

    /**
     * The list is cleared first because parseComment only appends. Without this, page one would be
     * added again below the old items.
     */
    private void refresh1() {
        mCurrentPage = "1";
        mReplyComments.clear();
        mNotesCommentReplyAdapter.notifyDataSetChanged();
        initHttp();
    }


    /**
     * A new Gson is made on each call. parseComment relies on this field, so it must be set before
     * any response arrives.
     */
    private void initHttp() {
        gson = new Gson();
        Intent intent = getIntent();
        mCommentId = intent.getStringExtra("CommentId");
        mGoodsId=intent.getStringExtra("GoodsId");
        Map<String, Object> map = PostTool.getPostMap();
        map.put("commentId", mCommentId);
        map.put("pageSize", 10);
        map.put("currentPage", mCurrentPage);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetHotboomCommentReplyInfo, map, mGetCommentInfo);
    }

    /**
     * Null means the reply goes to the main comment. It is set by a list-item click and cleared by
     * the reply button.
     */
    private String mReplyId;

    private void replyComment(String name) {
        MyInput myInput = new MyInput(this, reply, true);
        myInput.showAtLocation(mPrlComment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        myInput.setNickName(name);
        myInput.setOnDismissListener(popDiss);
    }

    /**
     * Closing the input popup also hides the soft keyboard.
     */
    private PopupWindow.OnDismissListener popDiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            hideInputSoft();
        }
    };
    private MyInput.Reply reply = new MyInput.Reply() {
        @Override
        public void send(String msg) {
            replyOther(msg);
        }
    };

    /**
     * replyId is sent only when a specific reply is being answered. Without it the server gets a
     * reply to the comment itself.
     */
    private void replyOther(String msg) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("objectId", mGoodsId);
        map.put("contents", msg);
        map.put("commentId", mCommentId);
        if (mReplyId != null) {
            map.put("replyId", mReplyId);
        }
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.SaveHotboomCommentReplyInfo, map, mReplyOther);
    }

    /**
     * Shared by reply and delete. success does not read the response body, and toast is empty, so
     * failures give the user no feedback.
     */
    private PostClass mReplyOther = new PostClass() {
        @Override
        public void success(String success) {
            // An empty value is broadcast first. refresh1 then reloads page one, and parseComment
            // broadcasts the real count.
            Notify.getInstance().NotifyActivity("daigouCommentReply","");
            refresh1();
        }

        @Override
        public void toast(String toast) {

        }
    };
    private ReplyComment replyComment;


    /**
     * Uses the same mReplyOther callback as sending, so a successful delete also clears and
     * reloads the list from page one.
     */
    public void deleteComment(ReplyComment replyComment) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("commentId", mCommentId);
        map.put("replyId", replyComment.getId());
        this.replyComment = replyComment;
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DelectHotboomComment, map, mReplyOther);
    }


    public void toChat(ReplyComment replyComment) {
        // A chat opens only when JMessageClient has a logged-in user. Otherwise a toast asks the
        // user to log out and log in again.
        if (JMessageClient.getMyInfo() != null) {
            Intent intent = new Intent();
            intent.putExtra("conv_title", replyComment.getUserBasicsInfo().getNickName());
            intent.putExtra("targetId", replyComment.getUserBasicsInfo().getId());
            intent.setClass(DaiGouCommentReplyActivity.this, ChatActivity.class);
            startActivity(intent);
        }else {
            Toast.makeText(DaiGouCommentReplyActivity.this,"用户登录异常,暂时不能通信,请退出重新登录",Toast.LENGTH_SHORT).show();
        }
    }


    private PostClass mGetCommentInfo = new PostClass() {
        @Override
        public void success(String success) {
            parseComment(success);
        }

        @Override
        public void toast(String toast) {
            // The page is stepped back so the next load-more retries the same page, e.g. a failed
            // page "3" returns to "2". Page "1" is never lowered.
            int i = Integer.parseInt(mCurrentPage);
            if (i > 1) {
                mCurrentPage = "" + (i - 1);
            }
            mPrlComment.finishLoadMore();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors go through toast, so they also step the page back and stop the
            // load-more spinner.
            toast("网络异常，请稍后重试");
        }
    };
    private int COUNT;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_return:
                hideInputSoft(view);
                finish();
                break;
            case R.id.ic_reply:
                // Clearing the target makes the next send a reply to the main comment, not to a
                // reply picked earlier.
                mReplyId = null;
                replyComment("");
                break;
            default:
                break;
        }
    }


    private void parseComment(String success) {
        NotesReplyCommentList notesReplyCommentList = gson.fromJson(success.toString(), NotesReplyCommentList.class);
        // Only error code "10001" is treated as success. Any other code skips the update but still
        // ends the load-more below.
        if (notesReplyCommentList.getErrCode().equals("10001")) {
            ALLPAGECOUNT = Integer.parseInt(notesReplyCommentList.getPagecount());

            // The "all" label is hidden when the server reports zero pages.
            if (ALLPAGECOUNT == 0) {
                mTvAll.setVisibility(View.GONE);
            } else {
                mTvAll.setVisibility(View.VISIBLE);
            }

            mComment = notesReplyCommentList.getReleaseCommentInfo();
            mTvUserName.setText(mComment.getUserBasicsInfo().getNickName());
            mTvCommentContent.setText(mComment.getContents());
            mTvCreateTime.setText(mComment.getCreateTime());
            String replyCount1 = mComment.getReplyCount();
            // The total reply count from the server, not the size of the loaded list. It is
            // broadcast below so other screens can show it.
            COUNT = Integer.parseInt(replyCount1);
            Glide.with(DaiGouCommentReplyActivity.this).load(mComment.getUserBasicsInfo().getHeadImage()).into(mUserIcon);
            // Each page is appended after the earlier ones. Reloads rely on refresh1 having
            // emptied the list first.
            mReplyComments.addAll(mComment.getReleaseCommentReply());
            mNotesCommentReplyAdapter.notifyDataSetChanged();
            Notify.getInstance().NotifyActivity("daigouCommentReply", "" + COUNT);
        }
        // Runs for every parsed response, so the footer spinner stops even when the error code is
        // not a success.
        mPrlComment.finishLoadMore();
    }
}
