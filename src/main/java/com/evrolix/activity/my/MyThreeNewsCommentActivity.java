/*
 * Shows the user's comment messages in a pull-to-refresh list, loads them page by page from the
 * server, and lets a row be opened or deleted. onCreate sets up the views, then the refresh layout
 * and adapter, then requests page 1. Each successful response is appended to mUserMessageList,
 * which the adapter wraps, so later pages extend the same list. A tap first posts a mark-as-seen
 * request and opens a detail screen only once that request succeeds. A long press opens a confirm
 * dialog whose confirmation posts a delete, and both flows reach the row through the shared
 * mUserMessage field.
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
import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.recomment.RecommentArticleGoodsActivity;
import com.evrolix.activity.recomment.RecommentGoodsDetailActivity1;
import com.evrolix.activity.recomment.ShopDetailActivity;
import com.evrolix.adapter.MyNewsCommentAdapter;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.bean.my.UserMessage;
import com.evrolix.bean.my.UserMessageList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能 评论消息
 */
public class MyThreeNewsCommentActivity extends BaseActivity implements View.OnClickListener,DelectDialogFragment.DelectEnsureListener {

    private ListView mLvComment;
    private View mIcDeleteNews;
    private View mIcNoNews;
    private PullToRefreshLayout mPrlComment;
    private List<UserMessage> mUserMessageList;
    /**
     * This is the 1-based page index sent as currentPage. loadMore raises it before a request and
     * the failure callback lowers it again, so it names the last page requested that has not
     * failed.
     */
    private int mCurrentPage=1;
    private MyNewsCommentAdapter mCommentNewsAdapter;
    private Gson gson;
    /**
     * This is the page count from the last successful response. It stays 0 until then, so a
     * load-more gesture before page 1 arrives only shows the last-page toast.
     */
    private int mAllPageSize;
    private DialogFragmentTool mDialogFragmentTool;
    /**
     * This is the row last tapped or long-pressed. The delete callback reads it when the response
     * arrives; the detail callback acts on the row tapped for that request.
     */
    private UserMessage mUserMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three_news_comment);
        // The order matters: initView creates the list and finds the refresh layout that initFresh
        // configures and wraps in the adapter, and the response to initHttp notifies that adapter.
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
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true,0.2f).init();
        View icReturn=findViewById(R.id.ic_return);
        icReturn.setOnClickListener(this);
        mLvComment=findViewById(R.id.lv_comment);
        mLvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
              // The position indexes mUserMessageList directly, because the adapter was built on
              // this same list.
              mUserMessage=mUserMessageList.get(i);
                // Opening the detail screen waits for the mark-as-seen request to succeed.
                updateUserMessageState();
            }
        });
        mLvComment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
              mUserMessage=mUserMessageList.get(i);
                showDeleteView();
                // Returning true consumes the long press, so no item click fires after it.
                return true;
            }
        });
        mUserMessageList=new ArrayList<>();
        mIcNoNews=findViewById(R.id.rl_no_news);
        mPrlComment=findViewById(R.id.prl_new_comment);
         mDialogFragmentTool=new DialogFragmentTool();
    }


    private void initHttp() {
        // This also creates the Gson that deleteNews and updateUserMessageState use; onCreate
        // calls this method before any tap is possible.
        gson=new Gson();
        Map<String, Object> mapPost = PostTool.getPostMap();
        mapPost.put("type",2);
        mapPost.put("pageSize",20);
        // currentPage is read at this moment, so loadMore must bump mCurrentPage before calling
        // this method; pageSize is fixed at 20 and type at 2.
        mapPost.put("currentPage",mCurrentPage);
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.GetUserMessageByUser,mapPost,mGetMessage);

    }

    private void parseMessage(String s){
        Log.w("result",s.toString());
        // Both indicators are closed before the error code is checked, so the spinner stops even
        // when the response is not applied.
        mPrlComment.finishLoadMore();
        mPrlComment.finishRefresh();
        UserMessageList userMessageList=gson.fromJson(s,UserMessageList.class);
        // Only an errCode of "10001" changes state; any other code leaves the list, the page count
        // and the empty view as they were.
        if (userMessageList.getErrCode().equals("10001")){
                mUserMessageList.addAll(userMessageList.getUserMessageList());
                // pageCount arrives as a string, so a value of "3" lets loadMore request pages 2
                // and 3 and then show the last-page toast.
                mAllPageSize=Integer.parseInt(userMessageList.getPageCount());
                // Visibility follows only the page just received, so an empty later page shows the
                // no-news view again even though earlier rows stay in the list.
                if (userMessageList.getUserMessageList().size()>0){
                    mIcNoNews.setVisibility(View.INVISIBLE);
                    // The adapter set in initFresh wraps this list, so it is only notified.
                    mCommentNewsAdapter.notifyDataSetChanged();
                }else {
                    mIcNoNews.setVisibility(View.VISIBLE);
                }

            }
        }


    /**
     * This single callback serves every page request; success hands the raw body to parseMessage.
     */
    private PostClass mGetMessage=new PostClass() {
        @Override
        public void success(String s) {
            parseMessage(s);
        }

        @Override
        public void toast(String s) {
            mPrlComment.finishLoadMore();
            mPrlComment.finishRefresh();
            // This rolls back the bump made by loadMore so that the failed page is asked for again
            // on the next pull. For example, if page 2 fails the index returns to 1, and it is
            // never lowered below 1.
            if (mCurrentPage>1){
                mCurrentPage--;
            }
            Toast.makeText(MyThreeNewsCommentActivity.this,s,Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors reuse toast, so they close the indicators, roll back the page and
            // show a fixed message.
            toast("网络异常，请稍后重试");
        }
    };

    private void initFresh() {
        mPrlComment.setHeaderView(new PullHeadView(this));
        mPrlComment.setFooterView(new PullLoadMoreView(this));
        mPrlComment.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pull-down only closes its indicator; it neither clears the list nor fetches page
                // 1 again.
                mPrlComment.finishRefresh();

            }

            @Override
            public void loadMore() {
                // With mCurrentPage 3 and mAllPageSize 3, no request is sent.
                if (mCurrentPage<mAllPageSize){
                    mCurrentPage++;
                    initHttp();
                }else {
                    Toast.makeText(MyThreeNewsCommentActivity.this,"已经到最后一页",Toast.LENGTH_SHORT).show();
                    // No request goes out on this path, so the footer has to be closed here
                    // instead of in parseMessage.
                    mPrlComment.finishLoadMore();
                }
            }
        });
         // This must run after initView, which created the list that the adapter is given.
         mCommentNewsAdapter=new MyNewsCommentAdapter(mUserMessageList,MyThreeNewsCommentActivity.this);
        mLvComment.setAdapter(mCommentNewsAdapter);
    }

    private void showDeleteView(){
        // This passes the activity, which implements DelectEnsureListener through ensureDelect.
        mDialogFragmentTool.delect(this,"是否删除这条信息");
    }

    private void dissMissDeleteView(){
        mDialogFragmentTool.dismiss();
    }

    private void deleteNews(UserMessage userMessage){
        Map<String, Object> mapPost = PostTool.getPostMap();
        List<String> list=new ArrayList<>();
        // The id is sent as a JSON array, so a single row with id 42 goes out as ["42"].
        list.add(userMessage.getId());
        mapPost.put("messageIdList",gson.toJson(list));
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.DelectUserMessage,mapPost,mDelectMessage);
    }
    private PostClass mDelectMessage=new PostClass() {
        @Override
        public void success(String s) {
          // The dialog closes on any successful response, before the error code is checked.
          dissMissDeleteView();
            CommonBack commonBack=gson.fromJson(s,CommonBack.class);
            if (commonBack.getErrCode().equals("10001")){
                // List.remove matches by equals, and the notify then drops the row from the
                // screen; no row is removed for any other code.
                mUserMessageList.remove(mUserMessage);
                mCommentNewsAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void toast(String s) {

        }
    };

    private void toDetail(){
        // Rows with objectClassify "1" open nothing. For other rows, objectType "1" opens an
        // article, "2" goods, "3" a shop and "4" notes, and any other value does nothing. Each
        // branch navigates only when isOverdue is "2" and shows the expired toast otherwise.
        if (!mUserMessage.getObjectClassify().equals("1")){
            switch (mUserMessage.getObjectType()){
                case "1":
                    if (mUserMessage.getIsOverdue().equals("2"))
                    toArticle(mUserMessage.getObjectId());
                    else {
                        Toast.makeText(MyThreeNewsCommentActivity.this,"消息已过期",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "2":
                    if (mUserMessage.getIsOverdue().equals("2"))
                    toGoods(mUserMessage.getObjectId());
                    else {
                        Toast.makeText(MyThreeNewsCommentActivity.this,"消息已过期",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "3":
                    if (mUserMessage.getIsOverdue().equals("2"))
                    toShop(mUserMessage.getObjectId());
                    else {
                        Toast.makeText(MyThreeNewsCommentActivity.this,"消息已过期",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "4":
                    if (mUserMessage.getIsOverdue().equals("2"))
                    toNotes(mUserMessage.getObjectId());
                    else {
                        Toast.makeText(MyThreeNewsCommentActivity.this,"消息已过期",Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    }
    //将信息状态移至已看
    private void updateUserMessageState(){
        Map<String, Object> mapPost = PostTool.getPostMap();
        List<String> list=new ArrayList<>();
        list.add(mUserMessage.getId());
        mapPost.put("messageIdList",gson.toJson(list));
        // The tapped row is captured now, because another tap or long press may replace
        // mUserMessage before the response arrives.
        final UserMessage message = mUserMessage;
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.UpdateUserMessageIsLook,mapPost,new PostClass() {
            @Override
            public void success(String result) {
                // mUserMessage holds the captured row only while toDetail runs, and is then
                // restored, so a long press made in the meantime still targets its own row for
                // deletion.
                UserMessage current = mUserMessage;
                mUserMessage = message;
                mUpdateUserMessage.success(result);
                mUserMessage = current;
            }

            @Override
            public void toast(String toast) {
                // Failures go to the empty toast of mUpdateUserMessage, so no detail screen opens
                // and nothing is shown.
                mUpdateUserMessage.toast(toast);
            }
        });
    }
    /**
     * toDetail reads mUserMessage, so this callback is reached through the wrapper in
     * updateUserMessageState, which sets that field first.
     */
    private PostClass mUpdateUserMessage=new PostClass() {
        @Override
        public void success(String s) {
           toDetail();
        }

        @Override
        public void toast(String s) {

        }
    };

    private void toArticle(String id){
        Intent intent=new Intent();
        intent.setClass(this, RecommentArticleGoodsActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString(Key.ArticleID,id);
        // The article id travels inside a Bundle under the extra key "data", while goods and notes
        // ids go directly on the intent.
        intent.putExtra("data",bundle);
        startActivity(intent);
    }

    private void toShop(String id){
        Intent intent=new Intent();
        intent.setClass(this, ShopDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString(Key.ShopID,id);
        // This uses the same nesting as toArticle, but under the extra key "shop".
        intent.putExtra("shop",bundle);
        startActivity(intent);
    }

    private void toGoods(String id){
        Intent intent=new Intent();
        intent.setClass(this, RecommentGoodsDetailActivity1.class);
        intent.putExtra(Key.GoodsId,id);
        startActivity(intent);
    }

    private void toNotes(String id){
        Intent intent=new Intent();
        intent.setClass(this, NoteDetailActivity.class);
        intent.putExtra(Key.NoteId,id);
        startActivity(intent);
    }

    private void toDaiGou(String id){
        Intent intent=new Intent();
        intent.setClass(this, DaiGouDetailActivity.class);
        intent.putExtra(Key.DaigouId,id);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener in initView, and it closes the
        // activity.
        switch (view.getId()){
            case R.id.ic_return:
                finish();
                break;
        }
    }

    @Override
    public void ensureDelect() {
        // This deletes the row last long-pressed, as held in mUserMessage.
        deleteNews(mUserMessage);

    }

}
