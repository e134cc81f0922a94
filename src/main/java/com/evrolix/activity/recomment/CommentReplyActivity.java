/*
 * Shows one comment together with its replies, loaded ten per page, and lets the user reply to the
 * comment, reply to a particular reply, or delete a reply. initHttp both reads the intent extras
 * and requests page PAGE; onCreate, loadMore and mReplyOther all go through it. parseComment fills
 * the header views, appends the replies, and broadcasts the reply count as "replyComment", which
 * CommentActivity uses to update its row. mReplyId decides whether a new reply is sent against
 * another reply or against the comment itself.
 */
package com.evrolix.activity.recomment;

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
import com.evrolix.adapter.GoodsCommentReplyAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.bean.Recomment.CommentInfo;
import com.evrolix.bean.Recomment.ReplyComment;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentReplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private ImageView mUserIcon; //头像
    private TextView mTvUserName;//昵称
    private TextView mTvCreateTime;//时间
    private TextView mTvCommentContent;//内容
    private TextView mTvReplyCount;
    private View mIcReply;
    private ListView mLvReply;
    private List<ReplyComment> mReplyComments;
    private Gson gson;
    /**
     * One-based page of replies. loadMore raises it, a failed request lowers it, and a successful
     * post or delete sets it back to 1.
     */
    public int PAGE = 1;
    private String mCommentId;
    /**
     * Reply count from the last accepted response, broadcast as text.
     */
    private int COUNT;
    /**
     * Lets parseComment append a response only once; it is set before each request and cleared
     * after a successful parse.
     */
    private boolean ISADD = true;
    private Comment mComment;
    private GoodsCommentReplyAdapter mGoodsCommentReplyAdapter;
    private PullToRefreshLayout mPrlComment;
    /**
     * Id of the reply being answered, or null when the reply is to the comment itself.
     */
    private String mReplyId;
    private String mCommentType;
    private String mGoodsId;
    private ReplyComment replyComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comment);
        initView();
        initRefresh();
        // initHttp also sends the first page request, so no separate load call is needed.
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private MyInput.Reply reply = new MyInput.Reply() {

        @Override
        public void send(String message) {
            replyOther(message);
        }


    };

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();  // 0.2f是对颜色加深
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReplyComment comment = mReplyComments.get(position);
                // Tapping your own reply does nothing. The flag is compared as the string "1".
                if (!comment.getIsOwnComment().toString().equals("1")) {
                    replyComment(comment.getUserBasicsInfo().getNickName());
                    // Set here; replying to the comment itself (ic_reply) clears it again.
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
                // Loads the next page; for example, after the first pull-up PAGE is 2.
                PAGE = PAGE + 1;
                ISADD = true;
                initHttp();
            }
        });
        mGoodsCommentReplyAdapter = new GoodsCommentReplyAdapter(this, mReplyComments);
        mLvReply.setAdapter(mGoodsCommentReplyAdapter);
    }

    /**
     * Re-reads the same intent extras on every call before building the page request.
     */
    private void initHttp() {
        gson = new Gson();
        Intent intent = getIntent();
        mCommentId = intent.getStringExtra("CommentId");
        mGoodsId = intent.getStringExtra("GoodsId");
        mCommentType = intent.getStringExtra("CommentType");


        Map<String, Object> map = PostTool.getPostMap();
        map.put("commentID", mCommentId);
        // The token comes from MyApp.user, which must be set when this runs.
        map.put("token", MyApp.user.getToken());
        map.put("pageSize", 10);
        map.put("currentPage", PAGE);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetCommentInfoByCommentId, map, mGetCommentInfo);
    }

    private void replyComment(String nickNeme) {
        MyInput input = new MyInput(this, reply, false);
        input.showAtLocation(mPrlComment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        input.setNickName(nickNeme);
        input.setOnDismissListener(popDiss);
    }

    /**
     * 回复楼主
     */
    private void replyOther(String message) {
        Map<String, Object> map = PostTool.getPostMap();
        // objectID is the goods, article or shop id that CommentActivity passes under the
        // "GoodsId" extra, and objectType is its type code.
        map.put("objectID", mGoodsId);
        map.put("objectType", mCommentType);
        map.put("contents", message);
        map.put("commentID", mCommentId);
        // replyID is added only when a particular reply was tapped; otherwise the post replies to
        // the comment itself.
        if (null != mReplyId) {
            map.put("replyID", mReplyId);
        }
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.SaveCommentInfo, map, mReplyOther);
    }

    /**
     * 删除评论
     * @param replyComment
     */
    public void deleteComment(ReplyComment replyComment) {
        Map<String, Object> map = PostTool.getPostMap();
        // A deletion names both the parent comment and the reply to remove.
        map.put("commentID", mCommentId);
        map.put("replyID", replyComment.getId());
        this.replyComment=replyComment;
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DeleteCommentInfo, map, mReplyOther);
    }

    /**
     * 回复或删除评论结果返回
     */
    private PostClass mReplyOther = new PostClass() {
        @Override
        public void success(String result) {
            // Clears the list and restarts at page 1, so the reloaded replies replace the old
            // ones.
            mReplyComments.clear();
            PAGE = 1;
            ISADD = true;
            initHttp();
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * 收到评论信息后解析数据
     */
    private PostClass mGetCommentInfo = new PostClass() {
        @Override
        public void success(String result) {
            parseComment(result);
        }

        @Override
        public void toast(String toast) {
            // Rolls the page back so the next pull-up retries it. For example, if page 3 fails
            // PAGE becomes 2, and the next loadMore asks for 3 again; page 1 is never lowered.
            if (PAGE > 1) {
                PAGE = PAGE - 1;
            }
            Toast.makeText(CommentReplyActivity.this, toast, Toast.LENGTH_SHORT).show();
            mPrlComment.finishLoadMore();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors reuse the toast path, so the page is rolled back and the footer
            // closes.
            toast("网络异常，请稍后重试");
        }
    };

    /**
     * 查询评论后返回的数据
     *
     * @param result
     */
    public void parseComment(String result) {
        CommentInfo commentInfo = gson.fromJson(result.toString(), CommentInfo.class);
        // Only a response with errCode "10001" that arrives while ISADD is set updates the views.
        if (commentInfo.getErrCode().equals("10001") && ISADD) {
            mComment = commentInfo.getComment();
            mTvUserName.setText(mComment.getUserBasicsInfo().getNickName());
            mTvCommentContent.setText(mComment.getContents());
            mTvCreateTime.setText(mComment.getCreateTime());
            // The server sends the reply count as a string, so it is parsed to an int here.
            COUNT = Integer.parseInt(mComment.getReplyCount()) ;
            Glide.with(this)
                    .load(mComment.getUserBasicsInfo().getHeadImage())
                    .into(mUserIcon);
            // Appended after the existing rows, so later pages add to earlier ones.
            mReplyComments.addAll(mComment.getzCommentReplies());

            mGoodsCommentReplyAdapter.notifyDataSetChanged();
            // notify all activity/fragment
            Notify.getInstance().NotifyActivity("replyComment", COUNT+"");
            ISADD = false;
        }
        // Closes the footer whether or not the response was applied.
        mPrlComment.finishLoadMore();
    }

    private PopupWindow.OnDismissListener popDiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            CommentReplyActivity.this.hideInputSoft();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                hideInputSoft(v);
                finish();
                break;

            case R.id.ic_reply:
                // Cleared so that a reply started from this button goes to the comment, not to a
                // reply tapped earlier.
                mReplyId = null;
                // An empty nickname is passed because no particular user is being answered.
                replyComment("");
                break;
        }
    }
}
