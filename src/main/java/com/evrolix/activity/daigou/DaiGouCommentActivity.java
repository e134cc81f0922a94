/*
 * Lists the comments on one daigou release and lets the user add, delete and open them. onCreate
 * reads the release id, then requests page 1. Each response is appended to mComments, and pulling
 * up asks for the next page until ALLPAGECOUNT is reached. A new comment and a deletion share one
 * callback, which adjusts mCommentNum, broadcasts "daigouComment" and reloads from page 1. Tapping
 * a comment opens its reply screen and remembers it, so that a later "daigouCommentReply" event
 * can update that row's reply count.
 */
package com.evrolix.activity.daigou;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.View.MyInput;
import com.evrolix.View.PullHeadView;
import com.evrolix.View.PullLoadMoreView;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.adapter.daigou.DaiGouCommentAdapter;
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

import jiguang.chat.activity.ChatActivity;

public class DaiGouCommentActivity extends BaseObserveActivity implements
		View.OnClickListener {

	private ListView mListComment;

	private DaiGouCommentAdapter mCommentAdapter;
	/**
	 * Holds the last parsed response.
	 */
	public NotesCommentList mCommentList;
	private Gson gson;
	private PullToRefreshLayout mPrlComment;
	/**
	 * Stays 0 until the first successful parse, so a pull-up before then only shows the last-page
	 * toast.
	 */
	private int ALLPAGECOUNT;
	/**
	 * Kept as a string and parsed on each use; it holds the last page requested.
	 */
	private String mCurrentPage = "1";
	private String mObjectId;
	private View mViewNoComment;
	private View mIcReply;
	private List<Comment> mComments;
	/**
	 * Comment count passed in by the caller; it is raised after a new comment and lowered after a
	 * deletion.
	 */
	private String mCommentNum;
	/**
	 * The comment last tapped, whose reply count the "daigouCommentReply" event updates.
	 */
	private Comment mComment;
	/**
	 * Null for a new comment and set for a deletion; mReplyOther uses it to pick the sign of the
	 * count change.
	 */
	private Comment comment;

	/**
	 * 回复
	 */
	private MyInput.Reply reply = new MyInput.Reply() {
		@Override
		public void send(String comment) {
			replyOther(comment);
		}
	};
	private PopupWindow.OnDismissListener popDiss = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			hideInputSoft();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initView();
		// initView must come first, since this uses mPrlComment and mComments.
		initRefresh();
		initHttp();
		// initHttp must run before this so releaseId carries the id from the intent.
		getComment();
	}

	@Override
	public void softKeyBordShow() {

	}

	@Override
	public void softKeyBordDown() {

	}

	@Override
	public void onChange(String type, String content) {
		if ("daigouCommentReply" == type) {
			try {
				// If no comment has been tapped yet, mComment is null and the exception is
				// ignored.
				mComment.setReplyCount(content);
				mCommentAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected String[] getObserverEventType() {
		return new String[] { "daigouCommentReply" };
	}

	private void initView() {

		ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1)
				.statusBarDarkFont(true, 0.2f).init();
		View mReturn = findViewById(R.id.ic_return);
		mReturn.setOnClickListener(this);
		mListComment = (ListView) findViewById(R.id.lv_comment);
		mListComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mComments.get(position)
						.getIsOwnComment().equals("1")) {
					Intent intent = new Intent();
					intent.setClass(DaiGouCommentActivity.this,
							DaiGouCommentReplyActivity.class);
					intent.putExtra("GoodsId", mObjectId);
					intent.putExtra(
							"CommentId",
							mComments.get(position)
									.getCommentId());
					// Remembered before the reply screen opens so the reply-count event can update
					// this row.
					mComment = mComments.get(position);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(DaiGouCommentActivity.this,
							DaiGouCommentReplyActivity.class);
					intent.putExtra("GoodsId", mObjectId);
					intent.putExtra(
							"CommentId",
							mComments.get(position)
									.getCommentId());
					mComment = mComments.get(position);
					startActivity(intent);
				}
			}
		});
		mIcReply = findViewById(R.id.ic_reply);
		mIcReply.setOnClickListener(this);
		mComments = new ArrayList<Comment>();
		mPrlComment = (PullToRefreshLayout) findViewById(R.id.prl_comment);
		mViewNoComment = findViewById(R.id.rl_no_comment);
	}

	private void initRefresh() {
		mPrlComment.setHeaderView(new PullHeadView(this));
		mPrlComment.setFooterView(new PullLoadMoreView(this));
		mPrlComment.setRefreshListener(new BaseRefreshListener() {

			@Override
			public void refresh() {
				// Pull-down only ends the animation; it does not reload the list.
				mPrlComment.finishRefresh();
			}

			@Override
			public void loadMore() {
				int currentpage = Integer.parseInt(mCurrentPage);
				// mCurrentPage is the last page requested. Loading stops with a toast once it has
				// reached ALLPAGECOUNT.
				if (currentpage >= ALLPAGECOUNT) {
					Toast.makeText(DaiGouCommentActivity.this, "已经是最后一页",
							Toast.LENGTH_SHORT).show();
					mPrlComment.finishLoadMore();
				} else {
					loadMore1();
				}
			}
		});
		mCommentAdapter = new DaiGouCommentAdapter(this, mComments);
		mListComment.setAdapter(mCommentAdapter);
	}

	/**
	 * 通信
	 * 
	 * @param comment
	 */
	public void toChat(Comment comment) {
		// Chat needs a logged-in JMessage user; otherwise only a toast is shown.
		if (JMessageClient.getMyInfo() != null) {
			Intent intent = new Intent();
			intent.putExtra("conv_title", comment
					.getUserBasicsInfo().getNickName());
			intent.putExtra("targetId", comment
					.getUserBasicsInfo().getId());
			intent.setClass(this, ChatActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(this, "用户登录异常,暂时不能通信,请退出重新登录",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void loadMore1() {
		// The page is advanced before the request; if the request fails, the toast callback steps
		// it back. For example, "2" becomes "3", and a failure returns it to "2".
		int currentpage = Integer.parseInt(mCurrentPage);
		currentpage++;
		mCurrentPage = currentpage + "";
		getComment();
	}

	private void refresh1() {
		mCurrentPage = "1";
		// The list is cleared because parseComment appends; without this, page 1 would show twice.
		mComments.clear();
		mCommentAdapter.notifyDataSetChanged();
		getComment();
	}

	private void getComment() {

		gson = new Gson();
		Map<String, Object> map = PostTool.getPostMap();
		map.put("releaseId", mObjectId);
		// Six comments per page.
		map.put("pageSize", 6);
		map.put("type", "1");
		map.put("currentPage", mCurrentPage);
		HttpTool.Post(UrlTool1.AccessAddress1
				+ UrlTool1.GetHotboomCommentByReleaseId, map, mGetGoodsComment);
	}

	private void initHttp() {
		Intent intent = getIntent();
		mObjectId = intent.getStringExtra(Key.DaigouId);
		mCommentNum = intent.getStringExtra(Key.CommentNum);
	}

	private PostClass mGetGoodsComment = new PostClass() {

		@Override
		public void success(String result) {
			parseComment(result);
		}

		@Override
		public void toast(String toast) {
			int currentpage = Integer.parseInt(mCurrentPage);
			// It never goes below page 1, so a failure on the first load leaves "1".
			if (currentpage > 1) {
				mCurrentPage = (currentpage - 1) + "";
			}
			mPrlComment.finishLoadMore();
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Network errors take the same rollback path as a server toast.
			toast("网络异常，请稍后重试");
		}
	};

	/**
	 * 回复楼主
	 */
	private void replyComment() {
		MyInput input = new MyInput(this, reply, true);
		input.showAtLocation(mPrlComment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		input.setNickName("回复楼主");
		input.setOnDismissListener(popDiss);
	}

	private PostClass mReplyOther = new PostClass() {

		@Override
		public void success(String result) {
			try {
				// Example: with mCommentNum "4", a new comment makes it "5" and a deletion makes
				// it "3". If the count is missing or not a number, the exception is ignored and
				// the list still reloads.
				mCommentNum = (Integer.parseInt(mCommentNum) + (comment != null ? -1 : 1)) + "";
				Notify.getInstance().NotifyActivity("daigouComment", "");
			} catch (Exception e) {

			}
			refresh1();
		}

		@Override
		public void toast(String toast) {

		}
	};

	private void replyOther(String comment) {
		Map<String, Object> map = PostTool.getPostMap();
		map.put("objectId", mObjectId);
		map.put("contents", comment);
		map.put("type", "1");
		// Cleared so the shared success callback counts this as an addition.
		this.comment = null;
		HttpTool.Post(UrlTool1.AccessAddress1
				+ UrlTool1.SaveHotboomCommentInfo, map, mReplyOther);
	}

	public void deleteComment(Comment comment) {
		Map<String, Object> map = PostTool.getPostMap();
		map.put("commentId", comment.getCommentId());
		// Set so the shared success callback counts this as a removal.
		this.comment = comment;
		HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DelectHotboomComment,
				map, mReplyOther);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ic_return:
			hideInputSoft(view);
			finish();
			break;
		case R.id.ic_reply:
			replyComment();
			break;
		default:
			break;
		}
	}

	private void parseComment(String result) {
		try {
			mCommentList = gson.fromJson(result.toString(),
					NotesCommentList.class);
			if (mCommentList.getErrCode().equals("10001")) {
				ALLPAGECOUNT = Integer.parseInt(mCommentList.getPagecount());
				if (mCommentList.getReleaseCommentInfo() != null) {
					// Pages pile up in mComments; the empty view shows only when the whole list is
					// still empty.
					mComments.addAll(mCommentList.getReleaseCommentInfo());
					if (mComments.size() < 1) {
						mViewNoComment.setVisibility(View.VISIBLE);
					} else {
						mViewNoComment.setVisibility(View.INVISIBLE);
					}
					mCommentAdapter.notifyDataSetChanged();
				}
			}
			// Ends the load-more animation whatever errCode the server returned.
			mPrlComment.finishLoadMore();
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
	}
}
