package com.evrolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.activity.daigou.DaiGouActivity;
import com.evrolix.activity.daigou.DaiGouAddActivity;
import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.activity.daigou.TalkActivty;
import com.evrolix.adapter.daigou.DaigouGoodsAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.DaiGou.DaiGouList;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows purchase requests six per page, with pull-to-refresh and load-more. It reloads when a
 * daigou item is added, updated or deleted elsewhere.
 */
public class DaiGouFragment extends BaseObserverFragment implements View.OnClickListener{
    private PullToRefreshLayout mPrlDaiGou;
    private ListView mlvDaigou;
    private List<NotesDetail> mNotesList;
    private DaigouGoodsAdapter mDaigouGoodsAdapter;
    private Gson gson;
    private View mIvToDaiGouOrder;
    private int mCurrentPage=1;
    private TextView mUnReadMessage;
    private TextView mTvGoodsCount;

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"daigouDelete","daigouAdd","daigouUpdate"};
    }

    @Override
    public void onChange(String eventType, String data) {
        // All three events reload the list from page 1.
        if (eventType.equals("daigouDelete")){
            refreshGoods();
        }
        if (eventType.equals("daigouAdd")){
            refreshGoods();
        }
        if (eventType.equals("daigouUpdate")){
            refreshGoods();
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the view is inflated with a null parent, the root's layout_* attributes are
        // ignored.
        View view =inflater.inflate(R.layout.fragment_daigou,null);
        initView(view);
        // The first request asks for page 0, but refreshGoods restarts at page 1. mCurrentPage
        // starts at 1, so the first load-more asks for page 2.
        initHttp(0);
        return view;
    }

    private void initView(View view) {

        View v = view.findViewById(R.id.rl_change_order_name1);
        ImmersionBar.with(this)
                .titleBar(v)
                .statusBarDarkFont(true, 0.2f).init();
        mPrlDaiGou = (PullToRefreshLayout) view.findViewById(R.id.prl_daigou);
        mPrlDaiGou.setRefreshListener(mListener);
        mlvDaigou = (ListView) view.findViewById(R.id.lv_daigou);
        mlvDaigou.setFocusable(false);
        mNotesList = new ArrayList<NotesDetail>();
        mDaigouGoodsAdapter = new DaigouGoodsAdapter(getContext(),mNotesList );
        mlvDaigou.setAdapter(mDaigouGoodsAdapter);
        mlvDaigou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ID = mNotesList.get(position).getId();
                toDaiGouDetail(ID);
            }
        });

        View tochat = view.findViewById(R.id.all_to_chat);
        tochat.setOnClickListener(this);
        mIvToDaiGouOrder = view.findViewById(R.id.iv_to_dai_order);
        mIvToDaiGouOrder.setOnClickListener(this);
        mUnReadMessage = (TextView) view.findViewById(R.id.all_unread_number);
        try {
            // The unread badge shows the chat's unread count. It is hidden when the count is zero
            // or the call throws.
            if (JMessageClient.getAllUnReadMsgCount()>0){
                mUnReadMessage.setText(String.valueOf(JMessageClient.getAllUnReadMsgCount()));
            }else {
                mUnReadMessage.setVisibility(View.GONE);
            }
        }catch (Exception e){
            mUnReadMessage.setVisibility(View.GONE);
        }
        mTvGoodsCount = (TextView) view.findViewById(R.id.tv_goods_count);
    }

    /**
     * 请求数据
     */
    private void initHttp(int currentpage) {
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("currentPage", currentpage);
        // currentPage is sent as a number, and pageSize as the string "6".
        map.put("pageSize", "6");
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetHotboomReleaseBycountryId, map, mGetReleaseInfo);


    }
    private PostClass mGetReleaseInfo = new PostClass() {


        @Override
        public void toast(String toast) {
        }

        @Override
        public boolean onCache(String result) {
            // A cached response is not shown: parseGoods appends, so the fresh one that follows
            // would list the rows twice.
            return super.onCache(result);
        }
        @Override
        public void success(String result) {
            parseGoods(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
        }

    };
    private BaseRefreshListener mListener = new BaseRefreshListener() {

        @Override
        public void refresh() {
            refreshGoods();
        }

        @Override
        public void loadMore() {
            loadMoreGoods();
        }
    };

    private void parseGoods(String result) {
        // Both indicators are stopped whichever action started the request.
        mPrlDaiGou.finishLoadMore();
        mPrlDaiGou.finishRefresh();
        DaiGouList daiGouList = gson.fromJson(result, DaiGouList.class);
        // Items are appended. refreshGoods clears the list first, so a refresh shows only the new
        // pages. getReleaseList must not be null.
        mNotesList.addAll(daiGouList.getReleaseList());
        // A non-numeric count throws NumberFormatException. The header text changes only above
        // 100: 150 shows "150件商品正在求购中", while 80 leaves the text from the layout.
        int count = Integer.parseInt(daiGouList.getCount());
        if (count>100){
            mTvGoodsCount.setText(count+"件商品正在求购中");
        }
        // The adapter is rebuilt on the whole accumulated list after every page.
        mDaigouGoodsAdapter = new DaigouGoodsAdapter(getContext(),mNotesList );
        mlvDaigou.setAdapter(mDaigouGoodsAdapter);
    }
    /**
     * 跳转至代购单详情
     */
    private void toDaiGouDetail(String id) {
        Intent intent = new Intent();
        intent.setClass(getContext(), DaiGouDetailActivity.class);
        intent.putExtra(Key.DaigouId,id);
        startActivity(intent);
    }

    private void toDaiGou() {
        Intent intent = new Intent();
        intent.setClass(getContext(), DaiGouActivity.class);
        startActivity(intent);
    }

    /**
     * 去聊天
     */
    private void toChat() {
        Intent intent = new Intent();
        intent.setClass(getContext(), TalkActivty.class);
        startActivity(intent);
    }

    /**
     * 去添加单代购
     */
    private void toAddDaiGou() {
        // Users whose type is 101 get a toast instead of the add screen.
        if (MyApp.user.getType()==101){
            Toast.makeText(getContext(),"请先去设置中绑定手机号或者微信号",Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent();
            intent.setClass(getContext(), DaiGouAddActivity.class);
            startActivity(intent);
        }

    }
    /**
     * 下拉刷新商品
     */
    private void refreshGoods() {
        // Clear the list before the request so the response replaces the old items instead of
        // adding to them.
        mNotesList.clear();
        mDaigouGoodsAdapter.notifyDataSetChanged();
        mCurrentPage = 1;
        initHttp(mCurrentPage);
    }

    /**
     * 加载更多
     */
    private void loadMoreGoods() {
        // The page number moves forward before the request is sent, whatever the request's
        // outcome.
        mCurrentPage = mCurrentPage + 1;
        initHttp(mCurrentPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_to_chat:
                toChat();
                break;
            case R.id.iv_to_dai_order:
                toAddDaiGou();
                break;
            case R.id.tv_daigou:
                toDaiGou();
                break;
        }
    }
}
