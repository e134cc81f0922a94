/*
 * Lists the user's type-3 messages in pages of 20, appending each page to one list when the user
 * pulls up to load more. Tapping a message marks it read on the server and, once that succeeds,
 * opens a web view or a plain content screen based on the message's classify value. Long-pressing
 * asks for confirmation, and ensureDelect then deletes that message on the server and removes it
 * from the list. mCurrentPage, mAllPageSize and mLoadingPage together keep a single page request
 * in flight and roll the page number back when a request fails.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.R;
import com.evrolix.View.PullHeadView;
import com.evrolix.View.PullLoadMoreView;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.adapter.MyNewsActivityAdapter;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.bean.my.UserMessage;
import com.evrolix.bean.my.UserMessageList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyThreeNewsActionActivity extends BaseActivity implements View.OnClickListener, DelectDialogFragment.DelectEnsureListener{
    private ListView mLvComment;
    private View mIcNoNews;
    private Gson gson;
    /**
     * One-based number of the page last requested; loadMore raises it and pageFailed lowers it
     * again.
     */
    private int mCurrentPage = 1;
    /**
     * Page count reported by the server; it stays 0 until the first page arrives, so loadMore
     * treats the list as ended until then.
     */
    private int mAllPageSize;
    private PullToRefreshLayout mPrlAction;
    private List<UserMessage> mUserMessageList;
    private View mIcDeleteNews;
    private MyNewsActivityAdapter mActionNewsAdapter;
    /**
     * The message last tapped or long-pressed. The delete callback acts on whatever it holds when
     * its response arrives; the read-state callback acts on the message tapped for that request.
     */
    private UserMessage mUserMessage;
    private DialogFragmentTool mDialogFragmentTool;
    /**
     * True from the moment a page request is sent until it succeeds or fails; loadMore will not
     * start another request while it is set.
     */
    private boolean mLoadingPage;

    private PostClass mGetMessage = new PostClass() {
        @Override
        public void success(String result) {
            parseMessage(result);
        }

        @Override
        public void toast(String toast) {
            pageFailed();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            pageFailed();
        }
    };
    private PostClass mDelectMessage = new PostClass() {
        @Override
        public void success(String result) {
            // The confirmation dialog is closed whatever the result; the list changes only when
            // errCode is "10001".
            dissMissDeleteView();
            CommonBack commonBack = gson.fromJson(result,CommonBack.class);
            if (commonBack.getErrCode().equals("10001")){
                // Removes the message held in mUserMessage when the response arrives, then redraws
                // the list.
                mUserMessageList.remove(mUserMessage);
                mActionNewsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };
    private PostClass mUpdateUserMessage = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result",result.toString());
            CommonBack commonBack = gson.fromJson(result.toString(),CommonBack.class);
            if (commonBack.getErrCode().equals("10001")){
                toDetail();
            }
        }
        @Override
        public void toast(String toast) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three_news_action);
        initView();
        initFresh();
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
        View icReturn = findViewById(R.id.ic_return);
        icReturn.setOnClickListener(this);
        mLvComment = (ListView) findViewById(R.id.lv_comment);
        mLvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mUserMessage = mUserMessageList.get(position);
                updateUserMessageState();
            }
        });
        mLvComment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mUserMessage = mUserMessageList.get(position);
                showDeleteView();
                return true;
            }
        });
        mUserMessageList = new ArrayList<>();
        mIcNoNews = findViewById(R.id.rl_no_news);
        mPrlAction = (PullToRefreshLayout) findViewById(R.id.prl_action);
        mDialogFragmentTool = new DialogFragmentTool();
    }

    private void initFresh() {
        mPrlAction.setHeaderView(new PullHeadView(this));
        mPrlAction.setFooterView(new PullLoadMoreView(this));
        mPrlAction.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pull-down refresh only ends the animation; it neither clears the list nor
                // reloads it.
                mPrlAction.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Example: with 3 pages and page 2 loaded, page 3 is requested; once mCurrentPage
                // reaches 3, the last-page toast is shown instead. Either way the spinner is
                // stopped right away, without waiting for the response.
                if (mCurrentPage < mAllPageSize) {
                    if (!mLoadingPage) {
                        mCurrentPage++;
                        initHttp();
                    }
                    mPrlAction.finishLoadMore();
                } else {
                    Toast.makeText(MyThreeNewsActionActivity.this, "已经到最后一页", Toast.LENGTH_SHORT).show();
                    mPrlAction.finishLoadMore();
                }
            }
        });
        mActionNewsAdapter = new MyNewsActivityAdapter(mUserMessageList, this);
        mLvComment.setAdapter(mActionNewsAdapter);
    }

    private void initHttp() {
        // This also runs on every page load, so gson is replaced by a new instance each time.
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("type", 3);
        map.put("pageSize", 20);
        map.put("currentPage", mCurrentPage);
        mLoadingPage = true;
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetUserMessageByUser, map, mGetMessage);
    }

    private void pageFailed() {
        // Undoes the increment made by loadMore: if page 2 fails, mCurrentPage goes back to 1 and
        // the next pull asks for page 2 again. Page 1 is never lowered further.
        if (mLoadingPage && mCurrentPage > 1) {
            mCurrentPage--;
        }
        mLoadingPage = false;
    }

    private void parseMessage(String result) {
        Log.w("result",result.toString());
        UserMessageList userMessageList = gson.fromJson(result, UserMessageList.class);
        if (userMessageList.getErrCode().equals("10001")) {
            mLoadingPage = false;
            // Pages are appended, never replaced, so the list keeps every page loaded so far.
            mUserMessageList.addAll(userMessageList.getUserMessageList());
            mAllPageSize = Integer.parseInt(userMessageList.getPageCount());
            mActionNewsAdapter.notifyDataSetChanged();
            // The empty-state view is hidden once any non-empty page arrives; nothing here shows
            // it again.
            if (userMessageList.getUserMessageList().size() > 0) {
                mIcNoNews.setVisibility(View.INVISIBLE);
            }
        } else {
            pageFailed();
        }
    }

    private void showDeleteView(){
        mDialogFragmentTool.delect(this, "是否删除这条信息");
    }

    private void dissMissDeleteView(){
        mDialogFragmentTool.dismiss();
    }

    private void deleteNews(UserMessage userMessage){
        Map<String,Object> map = PostTool.getPostMap();
        List<String> messageList = new ArrayList<>();
        messageList.add(userMessage.getId());
        // The id list is sent as a JSON array string holding a single id.
        map.put("messageIdList",gson.toJson(messageList));
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.DelectUserMessage,map,mDelectMessage);
    }

    private void updateUserMessageState(){
        Map<String,Object> map = PostTool.getPostMap();
        List<String> messageList = new ArrayList<>();
        messageList.add(mUserMessage.getId());
        map.put("messageIdList",gson.toJson(messageList));
        // The tapped message is captured because mUserMessage can change, through another tap or
        // long press, before the response arrives.
        final UserMessage message = mUserMessage;
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.UpdateUserMessageIsLook,map,new PostClass() {
            @Override
            public void success(String result) {
                // mUserMessage is set to the captured message only while the shared callback runs,
                // so toDetail opens the message that was tapped; the newer selection is then put
                // back.
                UserMessage current = mUserMessage;
                mUserMessage = message;
                mUpdateUserMessage.success(result);
                mUserMessage = current;
            }

            @Override
            public void toast(String toast) {
                mUpdateUserMessage.toast(toast);
            }
        });
    }

    private void toDetail() {
        // Classify "4" opens the message URL in WebViewActivity, "5" passes its content to
        // MyFourNewsNoUrlActivity, and any other value opens nothing.
        switch (mUserMessage.getObjectClassify()) {
            case "4":
                Intent intent = new Intent();
                intent.putExtra("url", mUserMessage.getUrl());
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case "5":
                Intent intent1 = new Intent();
                intent1.setClass(this, MyFourNewsNoUrlActivity.class);
                intent1.putExtra("content", mUserMessage.getContent());
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                finish();
                break;
        }
    }

    @Override
    public void ensureDelect() {
        deleteNews(mUserMessage);
    }
}
