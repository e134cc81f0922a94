/*
 * Shows the user's type-1 messages in a paged list: 20 per request, each page appended to one
 * shared list that backs the ListView adapter. onCreate builds the views, wires pull-to-refresh
 * and asks for page 1. loadMore raises mCurrentPage and sends the request again, and the shared
 * mGetMessage callback either parses the reply or rolls the page back. A tap marks the row as read
 * on the server and then opens it. A long press asks for confirmation and deletes the row.
 * mUserMessage holds the row last picked by a tap or long press, and the delete and open paths
 * both read it.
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
import com.evrolix.adapter.MyNewsSystemAdapter;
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

public class MyThreeNewsSystemActivity extends BaseActivity implements View.OnClickListener ,DelectDialogFragment.DelectEnsureListener {

    private PullToRefreshLayout mPrlSystem;
    private ListView mLvNewsSystem;
    private MyNewsSystemAdapter mSystemNewsAdapter;
    private List<UserMessage> mUserMessageList;
    private View mIcNoNews;
    private int mCurrentPage = 1;
    private int mAllPageSize;
    private Gson gson;
    private View mIcDeleteNews;
    private DialogFragmentTool mDialogFragmentTool;
    private UserMessage mUserMessage;
    /**
     * Callback shared by every page request. On failure it closes both pull indicators and undoes
     * the page step, so the next loadMore asks for the same page again. For example, a failed page
     * 3 request leaves mCurrentPage at 2.
     */
    private PostClass mGetMessage = new PostClass() {
        @Override
        public void success(String body) {
            parseMessage(body);
        }

        @Override
        public void toast(String toast) {
            mPrlSystem.finishLoadMore();
            mPrlSystem.finishRefresh();
            // The guard keeps the page at 1 or above, because page 1 is never the result of an
            // increment.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors go through toast to get the same indicator cleanup and page rollback.
            toast("网络异常，请稍后重试");
        }
    };

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three_news_system);
        initView();
        initFresh();
        initHttp();
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        mLvNewsSystem = (ListView) findViewById(R.id.lv_news_system);
        mLvNewsSystem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mUserMessageList directly, which works because the adapter
                // is built on this same list and the ListView has no header rows.
                mUserMessage=mUserMessageList.get(position);
                // The row is only marked as read here; the detail screen opens later, from
                // mUpdateUserMessage, once the server accepts the change.
                updateUserMessageState();

            }
        });

        mLvNewsSystem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mUserMessage=mUserMessageList.get(position);
                showDeleteView();
                // Returning true consumes the long press, so the tap listener does not also fire
                // for it.
                return true;
            }
        });
        // The list must exist before initFresh passes it to the adapter, because parseMessage and
        // the adapter share this one instance.
        mUserMessageList = new ArrayList<>();
        mIcNoNews = findViewById(R.id.rl_no_news);
        mPrlSystem = (PullToRefreshLayout) findViewById(R.id.prl_system);

        mDialogFragmentTool=new DialogFragmentTool();
    }

    private void initFresh() {
        mPrlSystem.setHeaderView(new PullHeadView(this));
        mPrlSystem.setFooterView(new PullLoadMoreView(this));
        mPrlSystem.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pull-down sends no request; it only closes the header, so refreshing never
                // reloads or clears the list.
                mPrlSystem.finishRefresh();
            }

            @Override
            public void loadMore() {
                // mAllPageSize stays 0 until a successful reply, so loadMore before then shows the
                // last-page toast. With pageCount "3", pages 2 and 3 load, and the next pull shows
                // the toast.
                if (mCurrentPage < mAllPageSize) {
                    mCurrentPage++;
                    initHttp();

                } else {
                    Toast.makeText(MyThreeNewsSystemActivity.this, "已经到最后一页", Toast.LENGTH_SHORT).show();
                    mPrlSystem.finishLoadMore();
                }
            }
        });

        mSystemNewsAdapter = new MyNewsSystemAdapter(this.mUserMessageList, this);
        mLvNewsSystem.setAdapter(mSystemNewsAdapter);
    }

    private void initHttp() {
        // gson is created here, and deleteNews and all callbacks use this field, so they rely on
        // onCreate having called initHttp first.
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("type", 1);
        map.put("pageSize", 20);
        // mCurrentPage is read when the request is built, so loadMore must increment it before
        // calling this method.
        map.put("currentPage", mCurrentPage);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetUserMessageByUser, map, mGetMessage);

    }

    private void parseMessage(String body) {
        UserMessageList userMessageList = gson.fromJson(body, UserMessageList.class);
        // Only errCode "10001" fills the list. Any other code closes the footer and steps the
        // page back through toast, which a "10009" has reached already.
        if (userMessageList.getErrCode().equals("10001")) {
            // Each page is appended and the list is never cleared, so the list grows across pages.
            mUserMessageList.addAll(userMessageList.getUserMessageList());
            // pageCount arrives as a string; a non-numeric value throws NumberFormatException
            // here.
            mAllPageSize = Integer.parseInt(userMessageList.getPageCount());
            mSystemNewsAdapter.notifyDataSetChanged();
            mPrlSystem.finishLoadMore();
            // The empty-state view is hidden once a page brings rows, and nothing here makes it
            // visible again.
            if (userMessageList.getUserMessageList().size() > 0) {
                mIcNoNews.setVisibility(View.INVISIBLE);


            }
        } else if (!userMessageList.getErrCode().equals("10009")) {
            mGetMessage.toast(userMessageList.getErrDesc());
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

    private void showDeleteView() {

        // Passing this lets the dialog report confirmation back through ensureDelect.
        mDialogFragmentTool.delect(this,"是否要删除这条消息");

    }
    private void dissMissDeleteView(){
        mDialogFragmentTool.dismiss();
    }

    @Override
    public void ensureDelect() {
        // Deletes whichever message mUserMessage holds at confirm time, which is the last row
        // long-pressed or tapped.
        deleteNews(mUserMessage);
    }
    private void deleteNews(UserMessage userMessage) {
        Map<String, Object> map = PostTool.getPostMap();
        List<String> messageList = new ArrayList<>();
        messageList.add(userMessage.getId());
        // The ids are sent as a JSON array string, for example ["42"] for one message.
        map.put("messageIdList", gson.toJson(messageList));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DelectUserMessage, map, mDelectMessage);
    }
    private PostClass mDelectMessage = new PostClass() {
        @Override
        public void success(String body) {
            Log.w("result", body.toString());
            // The dialog is closed on any server reply, before the error code is checked.
            dissMissDeleteView();
            CommonBack commonBack = gson.fromJson(body, CommonBack.class);
            if (commonBack.getErrCode().equals("10001")) {
                // The message is removed by object identity using mUserMessage at reply time, so a
                // tap made while the delete is pending changes which row is removed.
                mUserMessageList.remove(mUserMessage);
                mSystemNewsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };
    private void toDetail(){
        // Classify "6" opens the web view with the message URL, and "7" opens a plain screen with
        // the message content; any other value opens nothing.
        switch (mUserMessage.getObjectClassify()){
            case "6":
                Intent i=new Intent();
                i.setClass(MyThreeNewsSystemActivity.this,WebViewActivity.class);
                i.putExtra("url",mUserMessage.getUrl());
                startActivity(i);
                break;
            case "7":
                Intent i1=new Intent();
                i1.setClass(MyThreeNewsSystemActivity.this,MyFourNewsNoUrlActivity.class);
                i1.putExtra("content",mUserMessage.getContent());
                startActivity(i1);
                break;
        }
    }
    private PostClass mUpdateUserMessage=new PostClass() {
        @Override
        public void success(String body) {
            Log.w("result", body.toString());

            CommonBack commonBack=gson.fromJson(body.toString(),CommonBack.class);
            if (commonBack.getErrCode().equals("10001")){
                toDetail();
            }

        }

        @Override
        public void toast(String toast) {

        }
    };
    private void updateUserMessageState(){
        Map<String, Object> map = PostTool.getPostMap();
        List<String> messageList = new ArrayList<>();
        messageList.add(0,mUserMessage.getId());
        map.put("messageIdList", gson.toJson(messageList));
        // The tapped message is captured so the reply acts on it even if another tap has changed
        // mUserMessage in the meantime.
        final UserMessage message = mUserMessage;
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateUserMessageIsLook, map, new PostClass() {
            @Override
            public void success(String result) {
                // The captured message is swapped in only while the shared handler runs, because
                // toDetail reads the field. The field is then restored, so a later delete still
                // targets the most recent pick.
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
}
