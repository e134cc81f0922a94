/*
 * Shows a dialog listing the user's orders so one can be picked, loading them from the server in
 * the mode given by the "message" argument. onCreateView reads the arguments, builds the views and
 * list adapter, then starts the first request. The shared PostClass callback parses each response
 * with Gson, appends the orders to mOrderList, sorts the list and refreshes the adapter.
 * Pull-to-refresh and load-more reuse the same request path through initOrder, adjusting
 * mCurrentPage first. Tapping a row hands its id to the ChooseOrderListener, and the create button
 * opens an order-creation screen matched to the mode.
 */
package com.evrolix.Dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.activity.order.OrderCreateActivity;
import com.evrolix.activity.order.OrderCreateActivity1;
import com.evrolix.activity.order.OrderCreateFriendsActivity;
import com.evrolix.adapter.order.OrderSimpleAdapter2;
import com.evrolix.bean.Order.OrderSimple;
import com.evrolix.bean.Order.OrderSimpleInfo;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 选择订单的fragment
 */

public class AddGoodsToOrderFragment extends DialogFragment implements View.OnClickListener{

    private ListView mLvOrder;
    private List<OrderSimpleInfo> mOrderList;
    private OrderSimpleAdapter2 mOrderAdapter;
    private int ALLPAGE ;//総ページ数
    /**
     * Page number sent with the mode "1" and "2" requests; reset to 1 on refresh and raised by one
     * on load-more.
     */
    private int mCurrentPage = 1;//現在ページ数
    private PullToRefreshLayout mPrlOrder;
    /**
     * message selects the mode ("1", "2" or "3") that every switch here branches on; mOrderId is
     * handed to the adapter.
     */
    private String message ,mOrderId;
    /**
     * Receives the chosen order id; it must be set through setChooseOrderListener before a row is
     * tapped.
     */
    private ChooseOrderListener mListener;
    private TextView mTvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,R.style.loading_dialog3);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before initView because the adapter built there takes mOrderId.
        Bundle bundle = getArguments();
        if (bundle != null){
            message = bundle.getString("message");
            mOrderId = bundle.getString("orderId");
        }
        View view = inflater.inflate(R.layout.view_add_goods,null);
        initView(view);

        initOrder(message);

        return view;
    }

    private void initView(View view){
        mLvOrder = (ListView) view.findViewById(R.id.lv_order);
        View mReturn = view.findViewById(R.id.iv_return2);
        mReturn.setOnClickListener(this);
        TextView tv = (TextView) view.findViewById(R.id.tv_create_new_order);
        tv.setOnClickListener(this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mPrlOrder = (PullToRefreshLayout) view.findViewById(R.id.prl_order);
        mPrlOrder.setRefreshListener(mGetOrderListener);
        mOrderList = new ArrayList<>();
        // The adapter holds this same list object, so the callbacks only change mOrderList and
        // call notifyDataSetChanged rather than replacing it.
        mOrderAdapter = new OrderSimpleAdapter2(getActivity(),mOrderList,mOrderId);
        mLvOrder.setAdapter(mOrderAdapter);
        mLvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Map<String, Object> map = PostTool.getPostMap();
                OrderSimpleInfo order = mOrderList.get(position);
                // Only the tapped order's id leaves the dialog; the dialog is not dismissed here.
                mListener.selectOrder(order.getId());
            }
        });
    }

    /**
     * Every load, first or repeated, goes through here; an unknown mode sends no request.
     */
    private void initOrder(String message){
        switch (message){
            case "1":
                initQingDan();
                break;
            case "2":
                mTvTitle.setText("选择要加入的求购单");
                initDaiGouDan();
                break;
            case "3":
                initQuanBu();
                break;
            default:
                break;
        }
    }
    /**
     *订单列表 （清单）
     */
    private Gson gson;
    /**
     * Modes "1" and "2" differ only in the type field ("main" or "section") and page through the
     * list ten at a time; each call makes a fresh Gson for the callback to use.
     */
    private void initQingDan(){
        gson = new Gson();
        Map<String,Object> map = PostTool.getPostMap();
        map.put("currentPage",mCurrentPage);
        map.put("pageSize",10);
        map.put("type","main");
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetNewShoppingListByUser,map,mGetOrderList);
    }

    private void initDaiGouDan(){
        gson = new Gson();
        Map<String,Object> map = PostTool.getPostMap();
        map.put("currentPage",mCurrentPage);
        map.put("pageSize",10);
        map.put("type","section");
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetNewShoppingListByUser,map,mGetOrderList);
    }
    /**
     * Mode "3" sends no paging fields, so each response carries the full main and section lists.
     */
    private void initQuanBu(){
        gson = new Gson();
        Map<String,Object> map = PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShoppingListByUser,map,mGetOrderList);
    }

    /**
     * One callback serves all three modes; it branches on message again to pick which list fields
     * of the parsed OrderSimple to append.
     */
    private PostClass mGetOrderList = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result",result.toString());
            // Both spinners are stopped on every response, whichever gesture started the request.
            mPrlOrder.finishLoadMore();
            mPrlOrder.finishRefresh();
            OrderSimple order = new OrderSimple();
            try {
                // Parse errors or null lists are caught below and logged; the adapter is still
                // notified so the view matches the list.
                order = gson.fromJson(result.toString(), OrderSimple.class);
                switch (message){
                    case "1":
                        mOrderList.addAll(order.getUserShoppingLists());
                        break;
                    case "2":
                        mOrderList.addAll(order.getUserShoppingLists());
                        break;
                    case "3":
                        mOrderList.addAll(order.getUserMainShoppingLists());
                        mOrderList.addAll(order.getUserSectionShoppingLists());
                        break;
                }
                // Sorting uses OrderSimpleInfo's natural ordering, so appended pages end up in one
                // ordered list rather than in arrival order.
                Collections.sort(mOrderList);
                mOrderAdapter.notifyDataSetChanged();
            }catch (Exception e){
                Log.w("error" ,e.toString());
                mOrderAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };
    private BaseRefreshListener mGetOrderListener = new BaseRefreshListener() {
        @Override
        public void refresh() {
            // Clearing before the request keeps a refresh from appending page 1 to the old rows.
            mOrderList.clear();
            mCurrentPage = 1;
            initOrder(message);
        }

        @Override
        public void loadMore() {
            // Mode "3" refetches its whole list, so old rows are cleared to avoid showing them
            // twice; the other modes append the next page.
            if (message.equals("3"))
                mOrderList.clear();
            mCurrentPage++;
            initOrder(message);
        }
    };

    /**
     * Opens the creation screen for the current mode with the ISGOODSCREATE extra set to "1"; this
     * dialog stays open.
     */
    private void careateOrder(){
        Intent intent = new Intent();
        switch (message){
            case "1":
                intent.setClass(getActivity(), OrderCreateActivity1.class);
                break;
            case "2":
                intent.setClass(getActivity(), OrderCreateFriendsActivity.class);
                break;
            case "3":
                intent.setClass(getActivity(), OrderCreateActivity.class);
                break;
        }
        intent.putExtra(Key.ISGOODSCREATE ,"1");
        startActivity(intent);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_return2:
                dismiss();
                break;
            case R.id.tv_create_new_order:
                careateOrder();
                break;
        }
    }

    public void setChooseOrderListener(ChooseOrderListener listener){
        mListener = listener;
    }

    /**
     * 回传加入的订单Id
     */
    public interface ChooseOrderListener{
        void selectOrder(String orderId);
    }

}
