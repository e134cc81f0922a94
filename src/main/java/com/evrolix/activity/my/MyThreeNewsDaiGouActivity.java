/*
 * Lists the user's messages, fetched page by page from the GetHotboomMessageByUser endpoint, and
 * lets a row be opened or deleted. onCreate sets up the views, then the refresh layout and
 * adapter, then requests page 1. The hotboom list of each successful response is appended to
 * mUserMessageList, which the adapter wraps. A tap posts a mark-as-seen request and, once it
 * succeeds, opens DaiGouDetailActivity for the row. A long press opens a confirm dialog whose
 * confirmation posts a delete, and both flows reach the row through the shared mUserMessage field.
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

public class MyThreeNewsDaiGouActivity extends BaseActivity implements View.OnClickListener,DelectDialogFragment.DelectEnsureListener{

    private ListView mLvComment;
    private View mIcDeleteNews;
    private View mIcNoNews;
    private PullToRefreshLayout mPrlComment;
    /**
     * The adapter built in initFresh wraps this list. Responses append to it and deletes remove
     * from it, and each change is followed by notifyDataSetChanged.
     */
    private List<UserMessage> mUserMessageList;
    private MyNewsCommentAdapter mCommentNewsAdapter;
    /**
     * This is the 1-based page index; loadMore raises it before a request and a failed request
     * lowers it back.
     */
    private int mCurrentPage=1;
    private Gson gson;
    /**
     * This stays 0 until a page succeeds, so a load-more gesture before then only shows the
     * last-page toast.
     */
    private int mAllPageSize;
    private DialogFragmentTool mDialogFragmentTool;
    /**
     * This is the row last tapped or long-pressed. The delete callback reads it when its response
     * arrives; the detail callback acts on the row tapped for that request.
     */
    private UserMessage mUserMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three_news_daigou);
        // initView must run first, because it creates the list and finds the refresh layout that
        // initFresh uses, and the response to initHttp notifies the adapter that initFresh
        // creates.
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
               updateUserMessageState();
            }
        });
        mLvComment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
              mUserMessage=mUserMessageList.get(i);
              showDeleteView();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        mUserMessageList=new ArrayList<>();
        mIcNoNews=findViewById(R.id.rl_no_news);
        mPrlComment=findViewById(R.id.prl_new_comment);
        mDialogFragmentTool=new DialogFragmentTool();
    }

    private void initHttp() {
        // This also creates the Gson that the delete and mark-as-seen requests use; onCreate calls
        // this method before any tap is possible.
        gson=new Gson();
        Map<String, Object> mapPost = PostTool.getPostMap();
        // Only pageSize, fixed at 20, and currentPage are added to the common post map.
        // currentPage is read now, so loadMore bumps the index before calling this method.
        mapPost.put("pageSize",20);
        mapPost.put("currentPage",mCurrentPage);
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.GetHotboomMessageByUser,mapPost,mGetMessage);

    }

    private void parseMessage(String s){
        mPrlComment.finishLoadMore();
        mPrlComment.finishRefresh();
        // Any exception from parsing or from the steps below is caught and logged instead of
        // reaching the caller.
        try {
            UserMessageList userMessageList=gson.fromJson(s,UserMessageList.class);
            if (userMessageList.getErrCode().equals("10001")){
                // Rows come from the hotboom list of the response, and only an errCode of "10001"
                // applies them.
                mUserMessageList.addAll(userMessageList.getHotboomMessageList());
                mAllPageSize=Integer.parseInt(userMessageList.getPageCount());
                // Visibility follows only the page just received, so an empty later page shows the
                // no-news view again even though earlier rows remain.
                if (userMessageList.getHotboomMessageList().size()>0){
                    mIcNoNews.setVisibility(View.GONE);
                    mCommentNewsAdapter.notifyDataSetChanged();
                }else {
                    mIcNoNews.setVisibility(View.VISIBLE);
                }

            }
        }catch (Exception e){
            Log.w("exception",e.toString());
        }

    }

    private PostClass mGetMessage=new PostClass() {
        @Override
        public void success(String s) {
            Log.w("result",s.toString());
            parseMessage(s);
        }

        @Override
        public void toast(String s) {
            mPrlComment.finishLoadMore();
            mPrlComment.finishRefresh();
            // This rolls back the bump made by loadMore; for example, a failed page 3 returns the
            // index to 2, so the next pull asks for page 3 again. No message is shown on this
            // path.
            if (mCurrentPage>1){
                mCurrentPage--;
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors reuse toast, which closes the indicators and rolls back the page; the
            // message passed in is not displayed.
            toast("网络异常，请稍后重试");
        }
    };

    private void initFresh() {
        mPrlComment.setHeaderView(new PullHeadView(this));
        mPrlComment.setFooterView(new PullLoadMoreView(this));
        mPrlComment.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pull-down only closes its indicator and does not fetch the list again.
                mPrlComment.finishRefresh();

            }

            @Override
            public void loadMore() {
                // With mCurrentPage 2 and mAllPageSize 2 nothing is requested, and the footer is
                // closed here because no response will arrive to close it.
                if (mCurrentPage<mAllPageSize){
                    mCurrentPage++;
                    initHttp();
                }else {
                    Toast.makeText(MyThreeNewsDaiGouActivity.this,"已经到最后一页",Toast.LENGTH_SHORT).show();
                    mPrlComment.finishLoadMore();
                }
            }
        });
        // This must follow initView, which created the list that the adapter is given.
        mCommentNewsAdapter=new MyNewsCommentAdapter(mUserMessageList,MyThreeNewsDaiGouActivity.this);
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
        list.add(userMessage.getId());
        // The id is sent as a JSON array, so a single row with id 42 goes out as ["42"].
        mapPost.put("messageIdList",gson.toJson(list));
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.DelectUserMessage,mapPost,mDelectMessage);
    }


    private PostClass mDelectMessage=new PostClass() {
        @Override
        public void success(String s) {
            // The dialog closes on any successful response, before the code is checked; failures
            // reach the empty toast, which does not dismiss it.
            dissMissDeleteView();
            CommonBack commonBack=gson.fromJson(s,CommonBack.class);
            // Only errCode "10001" removes the row; any other code keeps it listed.
            if (commonBack.getErrCode().equals("10001")){
            mUserMessageList.remove(mUserMessage);
            mCommentNewsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void toast(String s) {

        }
    };

    private void toDetail(){
        // Rows with objectClassify "1" open nothing. Other rows open DaiGouDetailActivity with
        // objectId when isOverdue is "2", and show the expired toast otherwise.
        if (!mUserMessage.getObjectClassify().equals("1")){
                    if (mUserMessage.getIsOverdue().equals("2"))
                        toDaiGou(mUserMessage.getObjectId());
                    else {
                        Toast.makeText(MyThreeNewsDaiGouActivity.this,"消息已过期",Toast.LENGTH_SHORT).show();
                    }

        }
    }

    //将信息状态移至已看
    private void updateUserMessageState(){
        Map<String, Object> mapPost = PostTool.getPostMap();
        List<String> list=new ArrayList<>();
        list.add(mUserMessage.getId());
        mapPost.put("messageIdList",gson.toJson(list));
        // The row is captured now, because another tap or long press may replace mUserMessage
        // before the response arrives.
        final UserMessage message = mUserMessage;
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.UpdateUserMessageIsLook,mapPost,new PostClass() {
            @Override
            public void success(String result) {
                // The field holds the captured row only while toDetail runs and is then restored,
                // so a pending delete still targets the row that was long-pressed.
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
     * This callback reads mUserMessage through toDetail, so it is called through the wrapper
     * above, which sets that field first.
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
        // Article ids travel in a Bundle under the extra key "data", while goods, notes and daigou
        // ids go directly on the intent.
        intent.putExtra("data",bundle);
        startActivity(intent);
    }

    private void toShop(String id){
        Intent intent=new Intent();
        intent.setClass(this, ShopDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString(Key.ShopID,id);
        // Shop ids use the same Bundle nesting as articles, but under the extra key "shop".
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
        // Only the back icon is registered with this listener, and it finishes the activity.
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
