/*
 * Shows the user's shopping lists in a pull-to-refresh list, loaded from the server ten at a time.
 * initHttp posts the current page number, and mGetOrderList appends each returned page to
 * mUserShoppingLists, switches between the empty view and the list view, and rebuilds the adapter.
 * A refresh clears the list and resets the page to 1 before fetching, while load-more increments
 * the page so that pages pile up in order. Observer events from other screens trigger a refresh, a
 * delete confirmation, a pin request or the opening of a list's detail screen; the delete and pin
 * requests share one callback that refreshes afterward.
 */
package com.evrolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrolix.activity.my.MySecondXiGuanSetActivity;
import com.evrolix.activity.order.OrderCreateActivity1;
import com.evrolix.activity.order.OrderFriendsActivity;
import com.evrolix.activity.order.OrderMyActivity;
import com.evrolix.activity.tool.HelpActivity;
import com.evrolix.adapter.order.OrderComplexAdapter1;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.OrderSimpleInfo;
import com.evrolix.bean.OrderMy.OrderSimple1;
import com.evrolix.bean.TongJi.StatisticsInfo;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMyFragment1 extends BaseObserverFragment implements View.OnClickListener {

    private ListView mLvOrder;
    private PullToRefreshLayout mPtrsGoods;
    /**
     * 1-based page number sent as currentPage; refreshOrder resets it to 1 and loadMoreOrder
     * increments it.
     */
    private int mCurrentPage = 1;
    private int ALLPAGE;

    private View mMyView;
    private View mViewHandleOrder;
    private DialogFragmentTool mDialogFragmentTool;
    private View ivDiss;
    /**
     * Holds the id from a deleteOrder or zhiDingOrder event value until ensureDelteOrder (after
     * confirmation) or zhiDingOrder posts it.
     */
    private String deleteOrderId;
    private View mViewNoOrder;
    private View mViewHaveOrder;
    private View mTvFristAddPrompt;
    private Gson gson;
    /**
     * Accumulates every page received since the last refresh, so row positions in the ListView
     * match indexes here and getMoreMessage indexes it directly.
     */
    private List<OrderSimpleInfo> mUserShoppingLists;
    private OrderComplexAdapter1 orderComplexAdapter;
    private OrderSimpleInfo mSelectOrderSimpleInfo;
    private OrderSimpleInfo mOrder;

    private PostClass mGetOrderList = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            // 加载完毕需要消除动作
            mPtrsGoods.finishLoadMore();
            mPtrsGoods.finishRefresh();

            OrderSimple1 order;
            order = new OrderSimple1();
            try {
                order = gson.fromJson(result.toString(), OrderSimple1.class);
                // A missing or empty page adds nothing and leaves the earlier pages in place.
                if (order.getUserShoppingLists() != null && order.getUserShoppingLists().size() > 0) {
                    mUserShoppingLists.addAll(order.getUserShoppingLists());
                }

                // Checks the whole accumulated list rather than this page alone; for example, a
                // load-more page with zero items after a page of 10 still shows the list.
                if (mUserShoppingLists.size() == 0) {
                    mViewHaveOrder.setVisibility(View.GONE);
                    mViewNoOrder.setVisibility(View.VISIBLE);
                } else {
                    mViewHaveOrder.setVisibility(View.VISIBLE);
                    mViewNoOrder.setVisibility(View.GONE);
                    // A fresh adapter is built on every response over the same shared list object.
                    orderComplexAdapter = new OrderComplexAdapter1(getActivity(), mUserShoppingLists);
                    mLvOrder.setAdapter(orderComplexAdapter);
                }
            } catch (Exception e) {
                Log.w("error", e.toString());
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    private BaseRefreshListener mRefreshListener = new BaseRefreshListener() {
        @Override
        public void refresh() {
            // 从新刷新
            refreshOrder();
        }

        @Override
        public void loadMore() {
            loadMoreOrder();
        }
    };

    private DelectDialogFragment.DelectEnsureListener mDelectEnsureListener = new DelectDialogFragment.DelectEnsureListener() {
        @Override
        public void ensureDelect() {
            ensureDelteOrder();
        }
    };

    private PostClass mDeleteGoodsCallback = new PostClass() {
        @Override
        public boolean onCache(String result) {
            refreshOrder();
            return false;
        }

        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            // 操作成功，重新刷新消息
            refreshOrder();
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * The response to the click-statistics post is ignored.
     */
    private PostClass mTongJi = new PostClass() {
        @Override
        public void success(String result) {

        }

        @Override
        public void toast(String toast) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMyView = inflater.inflate(R.layout.fragment_order_my1, container, false);
        initView(mMyView);
        // initHttp creates gson and loads page 1, so it must run before tongJi or any callback
        // uses gson.
        initHttp();
        return mMyView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String[] getObserverEventType() {
        // Event names this fragment subscribes to through BaseObserverFragment; each one acts only
        // through its branch in onChange.
        return new String[]{"updateGoods", "addGoods", "deleteGoods",
                "addOrderMy", "addOrder", "addOrderFriends", "deleteOrder", "zhiDingOrder", "getMoreMessage"};
    }

    @Override
    public void onChange(String eventType, String value) {
        if (eventType.equals("updateGoods")) {
            // 更新商品
            refreshOrder();
        } else if (eventType.equals("addGoods")) {
            // 添加商品
            refreshOrder();
        } else if (eventType.equals("deleteGoods")) {
            // 删除商品
            refreshOrder();
        } else if (eventType.equals("addOrderMy") || eventType.equals("addOrder") || eventType.equals("addOrderFriends")) {
            // 添加订单
            refreshOrder();
        } else if (eventType.equals("deleteOrder")) {
            // 删除订单
            deleteOrderId = value;
            // deleteOrderId is set first because the confirm callback reads it later.
            startDeleteOrder();
        } else if (eventType.equals("zhiDingOrder")) {
            deleteOrderId = value;
            zhiDingOrder();
        } else if (eventType.equals("getMoreMessage")) {
            // The value is a row position as text; Integer.parseInt throws NumberFormatException
            // for non-numeric text.
            getMoreMessage(Integer.parseInt(value));
        }
    }

    private void initView(View view) {
        View rl = view.findViewById(R.id.rl_change_order_name1);
        ImmersionBar.with(this)
                .titleBar(rl)
                .statusBarDarkFont(true,0.2f)
                .init();

        mViewNoOrder = view.findViewById(R.id.ic_no_order);
        View llCreateOrder = mViewNoOrder.findViewById(R.id.ll_create_order);
        llCreateOrder.setOnClickListener(this);

        View help = view.findViewById(R.id.ic_help);
        help.setOnClickListener(this);

        mViewHaveOrder = view.findViewById(R.id.ic_have_order);
        View ivCreateOrder = mViewHaveOrder.findViewById(R.id.iv_create_order);
        ivCreateOrder.setOnClickListener(this);

        mPtrsGoods = (PullToRefreshLayout) view.findViewById(R.id.ptrs_goods);
        mPtrsGoods.setRefreshListener(mRefreshListener);

        // Created here, before initHttp runs in onCreateView, so the success callback always has a
        // list to append to.
        mUserShoppingLists = new ArrayList<>();
        mLvOrder = (ListView) view.findViewById(R.id.lv_order);
        mLvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into mUserShoppingLists.
                getMoreMessage(position);
            }
        });


        mViewHandleOrder = view.findViewById(R.id.ic_handle_order);
        View deleteOrder = mViewHandleOrder.findViewById(R.id.tv_delete_order);
        deleteOrder.setOnClickListener(this);
        View changeOrderName = mViewHandleOrder.findViewById(R.id.tv_change_order_name);
        changeOrderName.setOnClickListener(this);
        View disOrder = mViewHandleOrder.findViewById(R.id.iv_dismiss_order);
        disOrder.setOnClickListener(this);

        mDialogFragmentTool = new DialogFragmentTool();

        mTvFristAddPrompt = view.findViewById(R.id.tv_prompt);
       // Any stored value for fistAddPrompt, which toCreateOrder saves, hides the first-add hint;
       // only a missing key (null) keeps it shown.
       String isFirstAddPrompt = SharePrefenceTool.get("fistAddPrompt",getContext());
        if(isFirstAddPrompt != null){
            mTvFristAddPrompt.setVisibility(View.GONE);
        }

        View ivSet = view.findViewById(R.id.iv_set);
        ivSet.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the analytics page time covers the visible span.
        MobclickAgent.onPageEnd("购物单");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("购物单");
    }

    private void initHttp() {
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("currentPage", mCurrentPage);
        // The page size is fixed at 10, so page N covers items 10*(N-1)+1 through 10*N, as the
        // server orders them.
        map.put("pageSize", 10);
        map.put("type", "main");
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetAllShoppingListByUser, map, mGetOrderList);
    }

    private void toCreateOrder() {
        // Users of type 101 only get a toast asking them to bind a phone number or WeChat, and no
        // list is created.
        if(MyApp.user.getType() == 101){
            Toast.makeText(getContext(),"请先去设置中绑定手机号或者微信号",Toast.LENGTH_SHORT).show();
        }else{
            // 统计次数
            tongJi();
            // A visible hint marks the first add: the flag is saved once and the hint hidden, so
            // later creates skip this block.
            if(mTvFristAddPrompt.getVisibility() == View.VISIBLE){
                Map<String,String> map = new HashMap<>();
                map.put("fistAddPrompt","1");
                // 第一次添加
                SharePrefenceTool.saveString(map,getContext());
                mTvFristAddPrompt.setVisibility(View.GONE);
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), OrderCreateActivity1.class);
            intent.putExtra(Key.IsMain, "1");
            startActivity(intent);
        }
    }

    private void tongJi() {
        Map<String, Object> map = PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType("1");
        // The statistics record, with type "1" and the user id, is sent as one JSON string field.
        map.put("statisticsInfo", gson.toJson(statisticsInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddListClickStatisticsInfo, map, mTongJi);
    }

    private void getMoreMessage(int position) {
        OrderSimpleInfo order = mUserShoppingLists.get(position);
        Intent intent = new Intent();
        intent.putExtra(Key.OrderID, order.getId());
        // An isMain of "1" opens OrderMyActivity; any other value opens OrderFriendsActivity.
        if (order.getIsMain().equals("1")) {
            intent.setClass(getActivity(), OrderMyActivity.class);
        } else {
            intent.setClass(getActivity(), OrderFriendsActivity.class);
        }
        startActivity(intent);
    }

    public void startDeleteOrder() {
        // Only shows the confirm dialog; the delete request is sent later from
        // mDelectEnsureListener through ensureDelteOrder.
        mDialogFragmentTool.delect(getContext(), "是否删除此购物单?", mDelectEnsureListener);
    }

    private void ensureDelteOrder() {
        // The dialog closes before the request is posted; mDeleteGoodsCallback refreshes the list
        // once the server answers.
        mDialogFragmentTool.dismiss();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("id", deleteOrderId);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DeleteShoppingList, map, mDeleteGoodsCallback);
    }

    public void zhiDingOrder() {
        Map<String, Object> map = PostTool.getPostMap();
        // The pin request sends the id as slId and reuses mDeleteGoodsCallback, so the list
        // reloads after it as well.
        map.put("slId", deleteOrderId);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingListStickStatus, map, mDeleteGoodsCallback);
    }

    private void refreshOrder() {
        // The old rows are cleared and the adapter notified before the request, so they disappear
        // at once, and the page goes back to 1 so that initHttp fetches the first page.
        mUserShoppingLists.clear();
        if (orderComplexAdapter != null) {
            orderComplexAdapter.notifyDataSetChanged();
        }
        mCurrentPage = 1;
        initHttp();

    }

    private void toHelp() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HelpActivity.class);
        startActivity(intent);
    }

    private void toSet() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MySecondXiGuanSetActivity.class);
        startActivity(intent);
    }


    private void loadMoreOrder() {
        // Increments before the request; for example, after pages 1 and 2 are shown, the next
        // pull-up asks for page 3 and its rows are appended.
        mCurrentPage++;
        initHttp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_create_order:
                // 多生成一个购物单
                toCreateOrder();
                break;
            case R.id.iv_set:
                toSet();
                break;
            case R.id.ic_help:
                // 帮助详情
                toHelp();
                break;
            case R.id.iv_dismiss_order:
                // Both the dismiss and change-name buttons only hide the handle panel.
                mViewHandleOrder.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_change_order_name:
                mViewHandleOrder.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_delete_order:
                startDeleteOrder();
                break;
            case R.id.iv_create_order:
                toCreateOrder();
                break;
        }
    }
}
