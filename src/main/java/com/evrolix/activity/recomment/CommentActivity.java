/*
 * Shows the paged comment list for one goods item, article or shop, and lets the user post a
 * top-level comment or delete one. After either action the list reloads from page 1. onCreate runs
 * initView, initRefresh (which attaches the adapter), initHttp (which picks mObjectId and
 * mCommentType from the intent) and then getComment, in that order, because the request needs the
 * object id. Each response goes through parseComment, which appends only while ISADD is set and
 * then clears it. Tapping a row opens CommentReplyActivity and remembers that row in mComment, so
 * a later "replyComment" event can update its reply count.
 */
package com.evrolix.activity.recomment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.View.MyInput;
import com.evrolix.View.PullHeadView;
import com.evrolix.View.PullLoadMoreView;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.adapter.GoodsCommentAdapter;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.bean.Recomment.CommentList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseObserveActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ListView mListComment;
    private List<Comment> mComments;
    private View mIcReply;
    private GoodsCommentAdapter mCommentAdapter; //评论
    private PullToRefreshLayout mPrlComment;

    private String mGoodsId;
    private String mArticleId;
    private String mCommentType;
    /**
     * One-based page sent as currentPage. loadMore raises it by one, and a successful post or
     * delete sets it back to 1.
     */
    private int PAGE = 1;
    /**
     * Gate for parseComment: each request sets it to true and a successful parse sets it to false,
     * so one response is appended at most once.
     */
    private boolean ISADD = true;
    private Gson gson;
    public  CommentList mCommentList;
    private View mViewNoComment;
    private String mEventType;
    private String mShopId;
    private String mObjectId;
    private String mCommentNum;
    /**
     * Set only by deleteComment. While it is non-null, the next mReplyOther success counts as a
     * deletion rather than a post, and that success sets it back to null.
     */
    private Comment comment;
    /**
     * The row last opened in CommentReplyActivity; onChange writes that activity's reply count
     * into it.
     */
    private Comment mComment;

    private MyInput.Reply reply = new MyInput.Reply() {
        @Override
        public void send(String message) {
            replyOther(message);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
        initRefresh();
        initHttp();
        getComment();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * Copies the reply count broadcast by CommentReplyActivity into the last-opened row and
     * redraws the list. If no row has been opened, mComment is null and the exception is
     * swallowed.
     */
    @Override
    public void onChange(String eventType, String value) {
        if("replyComment"==eventType){
            try {
                mComment.setReplyCount(value);
                mCommentAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }

        }
    }

    /**
     * Subscribes to the single event that CommentReplyActivity posts after loading a comment's
     * replies.
     */
    @Override
    protected String[] getObserverEventType() {
        return new String[]{"replyComment"};
    }

    private PopupWindow.OnDismissListener popDiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            CommentActivity.this.hideInputSoft();
        }
    };

    private void initView() {
        View view = findViewById(R.id.rl_change_order_name1);
        ImmersionBar.with(this).titleBar(view).statusBarDarkFont(true, 0.2f).init();  // 0.2f是对颜色加深
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mListComment = (ListView) findViewById(R.id.lv_comment);
        mListComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(CommentActivity.this, CommentReplyActivity.class);
                intent.putExtra("GoodsId", mObjectId);
                intent.putExtra("CommentType", mCommentType);
                // The click position is used directly as an index into mComments, the list that
                // backs the adapter.
                intent.putExtra("CommentId", mComments.get(position).getCommentId());
                mComment=mComments.get(position);
                CommentActivity.this.startActivity(intent);
            }
        });


        mIcReply = findViewById(R.id.ic_reply);
        mIcReply.setOnClickListener(this);

        mComments = new ArrayList<>();
        mPrlComment = (PullToRefreshLayout) findViewById(R.id.prl_comment);
        mViewNoComment = findViewById(R.id.rl_no_comment);
    }

    private void initRefresh() {
        mPrlComment.setHeaderView(new PullHeadView(this));
        mPrlComment.setFooterView(new PullLoadMoreView(this));
        mPrlComment.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pulling down only closes the header; it does not reload the list.
                mPrlComment.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Asks for the next page. Setting ISADD lets parseComment append the result, for
                // example PAGE 2 after the first pull-up.
                PAGE = PAGE + 1;
                ISADD = true;
                getComment();
            }
        });
        mCommentAdapter=new GoodsCommentAdapter(this,mComments);
        mListComment.setAdapter(mCommentAdapter);
    }

    /**
     * 评论入口1
     */
    private void getComment() {
        // gson is created here and then read by parseComment, so a request must go out before any
        // response can be parsed.
        gson = new Gson();

        Map<String, Object> map = PostTool.getPostMap();
        map.put("objectID", mObjectId);
        map.put("objectType", mCommentType);
        // Pages hold six comments each; the page number comes from PAGE.
        map.put("pageSize", 6);
        map.put("currentPage", PAGE);
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetCommentInfoByObjectId, map, mGetGoodsComment);

    }

    private void initHttp() {
        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra(Key.GoodsId);
        mArticleId = intent.getStringExtra(Key.ArticleID);
        mShopId = intent.getStringExtra(Key.ShopID);
        mCommentNum= intent.getStringExtra(Key.CommentNum);
        // Goods take precedence over articles, and articles over shops. The shop branch leaves
        // mEventType null. With none of the three extras, mObjectId and mCommentType stay null.
        if (null != mGoodsId) {
            mEventType= "goodsComment";
            mCommentType="1";
            mObjectId=mGoodsId;

        } else if (null != mArticleId) {
            mEventType= "articleComment";
            mCommentType="2";
            mObjectId=mArticleId;
        } else if(null != mShopId){
            mCommentType="3";
            mObjectId=mShopId;
        }
    }

    private void replyComment() {
        // Opens the input popup at the bottom of the screen. Text the user sends reaches
        // replyOther through the reply callback.
        MyInput input = new MyInput(this, reply, false);
        input.showAtLocation(mPrlComment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        input.setNickName("回复楼主");
        input.setOnDismissListener(popDiss);
    }

    /**
     * 回复楼主
     * @param message
     */
    private void replyOther(String message) {
        // Posts a new top-level comment on the current object; unlike a reply, it sends no
        // commentID.
        Map<String, Object> map = PostTool.getPostMap();
        map.put("objectID", mObjectId);
        map.put("objectType", mCommentType);
        map.put("contents", message);
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.SaveCommentInfo, map, mReplyOther);
    }

    /**
     * 删除评论
     * @param comment
     */
    public void deleteComment(Comment comment) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("commentID", comment.getCommentId());
        // Remembered so that mReplyOther, shared with replyOther, can tell a deletion apart and
        // lower the count.
        this.comment=comment;
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DeleteCommentInfo, map, mReplyOther);
    }

    /**
     * 回复或删除评论结果返回
     */
    private PostClass mReplyOther = new PostClass() {
        @Override
        public void success(String result) {
            // The list is emptied and paging restarts at 1, so the reload replaces the old rows
            // instead of adding to them.
            mComments.clear();
            PAGE = 1;
            ISADD = true;
            try {
                // mCommentNum arrives as a string: a post makes "12" "13", a delete (comment set by
                // deleteComment) makes it "11". A missing or non-numeric value leaves it unchanged.
                mCommentNum=""+(Integer.parseInt(mCommentNum)+(comment==null?1:-1));
            }catch (Exception e){

            }
            // Cleared so the next success is counted as a post again.
            comment=null;
            getComment();
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * 收到评论信息后解析数据
     */
    private PostClass mGetGoodsComment = new PostClass() {
        @Override
        public void success(String result) {
            parseComment(result);
        }

        @Override
        public void toast(String toast) {
        }
    };

    /**
     * 解析数据
     */
    private void parseComment(String result) {
        mCommentList = gson.fromJson(result.toString(), CommentList.class);
        //评论数据不为空
        if (mCommentList.getErrCode().equals("10001")&&ISADD&&null != mCommentList.getCommentInfoList()) {
            // Appends only when errCode is "10001", ISADD is set and the list is non-null; any
            // other response adds nothing.
            mComments.addAll(mCommentList.getCommentInfoList());
            // Checked after appending, so an empty first page shows the no-comment placeholder.
            if (mComments.size() < 1) {
                mViewNoComment.setVisibility(View.VISIBLE);
            } else {
                mViewNoComment.setVisibility(View.INVISIBLE);
            }
            // Broadcasts the current comment count under mEventType, which is "goodsComment" or
            // "articleComment".
            Notify.getInstance().NotifyActivity(mEventType,""+mCommentNum);
            mCommentAdapter.notifyDataSetChanged();

            ISADD = false;

        }
        // Runs for every parsed response, including rejected ones, so the load-more footer always
        // closes.
        mPrlComment.finishLoadMore();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                hideInputSoft(v);
                finish();
                break;
            case R.id.ic_reply:
                replyComment();
                break;
        }
    }

}
