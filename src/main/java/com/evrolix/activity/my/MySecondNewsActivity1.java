/*
 * Message-category screen that loads the user's message classifications and opens a category
 * screen when a row is tapped. Loading happens in onCreate, again in every onStart and after
 * onNewIntent. A fresh launch therefore sends two requests. Only a response whose errCode is
 * "10001" replaces the adapter and hides the no-news view. Row taps map the category code to one
 * of four screens.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.MyUserMessageAdapter;
import com.evrolix.bean.my.UserMessageClassify;
import com.evrolix.bean.my.UserMessageClassifyList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.List;
import java.util.Map;

public class MySecondNewsActivity1 extends BaseActivity implements View.OnClickListener{
    private View mIvNoNews;
    private ListView mLvNews;
    private Gson gson;
    private View mNoNewsView;
    /**
     * Set only by a successful parseNews; getMore reads rows from it by position.
     */
    private List<UserMessageClassify> mMyMessageList;
    private PostClass mGetNewsList=new PostClass() {
        @Override
        public void success(String result) {
            parseNews(result);
        }

        @Override
        public void toast(String toast) {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_second_news1);
        initView();
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }
    /**
     * Reloads each time the screen comes back to the foreground, so the categories refresh after
     * returning from a detail screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initHttp();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-inflating the layout discards the old views, so initView must bind them again. The
        // following load reattaches an adapter.
        setContentView(R.layout.activity_my_second_news1);
        initView();
        initHttp();
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true,0.2f).init();
        View mRetrurn=findViewById(R.id.iv_return);
        mRetrurn.setOnClickListener(this);
        mNoNewsView=findViewById(R.id.all_no_news);
        mLvNews=(ListView)findViewById(R.id.lv_news);
        mLvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    getMore(i);
            }
        });
    }

    private  void initHttp(){
        gson=new Gson();
        Map<String,Object> map= PostTool.getPostMap();
        // Uses AccessAddress, not the AccessAddress1 prefix used by the goods screens.
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.GetUserMessageClassify,map,mGetNewsList);
    }

    private void getMore(int i){
        UserMessageClassify userMessageClassify=mMyMessageList.get(i);
        // Codes "1" to "4" open toSystem, toComment, toNews and toDaiGou in that order. Any other
        // code does nothing.
        switch (userMessageClassify.getInfoClassify()){
            case  "1":
                toSystem();
                break;
            case  "2":
                toComment();
                break;
            case  "3":
                toNews();
                break;
            case  "4":
                toDaiGou();
                break;

        }
    }

    private  void toComment(){
        Intent intent=new Intent();
        intent.setClass(this,MyThreeNewsCommentActivity.class);
        startActivity(intent);
    }

    private  void toNews(){
        Intent intent=new Intent();
        intent.setClass(this,MyThreeNewsActionActivity.class);
        startActivity(intent);
    }

    private  void toSystem(){
        Intent intent=new Intent();
        intent.setClass(this,MyThreeNewsSystemActivity.class);
        startActivity(intent);
    }

    private  void toDaiGou(){
        Intent intent=new Intent();
        intent.setClass(this,MyThreeNewsDaiGouActivity.class);
        startActivity(intent);
    }


    private void parseNews(String str){
        UserMessageClassifyList news=gson.fromJson(str.toString(),UserMessageClassifyList.class);
        // Any other errCode leaves the previous list and the no-news view unchanged.
        if(news.getErrCode().equals("10001")){
            MyUserMessageAdapter myNewsAdapter=new MyUserMessageAdapter(news.getUserMessageClassify(),this);
            mMyMessageList=news.getUserMessageClassify();
            mLvNews.setAdapter(myNewsAdapter);
            // INVISIBLE hides the no-news view but keeps its layout space.
            mNoNewsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_return:
                finish();
                break;
        }
    }



}
