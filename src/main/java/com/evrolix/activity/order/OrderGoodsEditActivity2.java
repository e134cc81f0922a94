/*
 * Shows the goods of one shopping-list order, loaded by the order ID from the launching intent,
 * and lets the user select goods to copy, move or delete. Selected goods IDs build up in
 * mSelectGoodsList through changeSelectGoods. Copy and move open an order chooser whose
 * selectOrder callback posts the goods to the chosen order. Delete goes through a confirm dialog
 * whose ensureDelect callback posts the deletion and then removes the local voice recordings of
 * the deleted goods. Both paths clear the selection, reload through initHttp and broadcast a
 * "deleteGoods" notification, and an "addOrder" event reopens the chooser after a short delay.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.AddGoodsToOrderFragment;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.R;
import com.evrolix.View.SimpleSwipeRefreshLayout;
import com.evrolix.activity.base.BaseVoiceActivity;
import com.evrolix.adapter.OrderGoodsEditAdapter;
import com.evrolix.adapter.OrderGoodsEditItemEditAdapter;
import com.evrolix.adapter.OrderSimpleAdapter1;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.OrderComplex;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UpdateTool;
import com.evrolix.tool.UrlTool1;

import gaoyuan.weixinrecord.example.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its buttons and as the callback target of both the delete-confirm
 * dialog and the order chooser, so all dialog results come back into this instance.
 */
public class OrderGoodsEditActivity2 extends BaseVoiceActivity implements View.OnClickListener, DelectDialogFragment.DelectEnsureListener, AddGoodsToOrderFragment.ChooseOrderListener {

    //返回按钮
    private View mIvReturn;
    //主界面商品滚动ListView
    private ListView mLvOrderGoods;
    private OrderSimpleAdapter1 mOrderAdapter;
    /**
     * Replaced with a new instance on every successful load rather than updated in place.
     */
    public OrderGoodsEditAdapter mOrderByUserAdapter;
    private OrderGoodsEditItemEditAdapter mOrderByUserItemAdapter1;
    private ListView mLvOrder;
    private View mViewOrder;
    private View mViewDeleteGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_edit_goods);
        // initView must run first: it creates the selection lists and dialog tool, and the load
        // callbacks use the views it finds.
        initView();
        initHttp();
    }


    @Override
    public void onChange(String eventType, String value) {
        if (eventType.equals("addOrder")) {
            // Hands the event to UpdateTool first; the chooser is reopened only after the delay
            // below.
            UpdateTool.updateOrder(OrderGoodsEditActivity2.this);

            //延时后重新弹出选择订单的对话框
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 800 ms later: dismisses the chooser and reopens it with the same "3"
                    // type and current order ID that showOrder uses, ignoring any exception thrown
                    // while reopening.
                    if (mDialogFragmentTool != null) {
                        mDialogFragmentTool.dismiss();
                        try {
                            mDialogFragmentTool.saveGoodsToOrder(OrderGoodsEditActivity2.this, "3", mOrderID);
                        } catch (Exception e) {
                        }
                    }
                }
            }, 800);
        }
    }


    @Override
    protected String[] getObserverEventType() {
        // Only "addOrder" is subscribed, so onChange receives no other event type.
        String[] types = {"addOrder"};
        return types;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // One of three places that reset the public isAddOrder flag to true; the others are the
        // copy/move callback and the iv_return2 click.
        isAddOrder = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled, and that result must carry an
        // "orderGoods" extra in its intent.
        if (requestCode == 1 && resultCode == 1) {
            OrderGoodsInfo orderGoods = (OrderGoodsInfo) data.getExtras().get("orderGoods");
            mSelectOrderGoods = orderGoods;
            if (mOrderByUserItemAdapter1 != null) {
                mOrderByUserItemAdapter1.notifyDataSetChanged();
            }
        }
    }

    private View mIcChangeGoodsPrice;
    private View mGoodsHandleView;
    private FrameLayout dissmiss;

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        mSrlOrderGoods = (SimpleSwipeRefreshLayout) findViewById(R.id.srl_order_goods);
        // Pull-to-refresh simply repeats the full load; the spinner is cleared in
        // mGetGoodsList.onFinished.
        mSrlOrderGoods.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initHttp();
            }
        });
        //替代title后退键的图标
        mIvReturn = findViewById(R.id.iv_return);
        mIvReturn.setOnClickListener(OrderGoodsEditActivity2.this);

        mLvOrderGoods = (ListView) findViewById(R.id.lv_order_goods);


        // The selection and deletion lists start empty here and are reused for the life of the
        // activity, only cleared, never replaced.
        mDeleteGoods = new ArrayList<String>();
        mSelectGoodsList = new ArrayList<String>();
        mDialogFragmentTool = new DialogFragmentTool();

        //复制、移动、删除按钮
        View copy = findViewById(R.id.arl_copy);
        View move = findViewById(R.id.arl_move);
        View delete = findViewById(R.id.arl_delete);
        copy.setOnClickListener(this);
        move.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    private Gson gson;
    private String mOrderID;
    private SimpleSwipeRefreshLayout mSrlOrderGoods;

    private void initHttp() {
        // gson is created here, and ensureDeleteGoods and every callback use it, so initHttp has
        // to run before any of them; onCreate guarantees that.
        gson = new Gson();
        Intent intent = getIntent();
        // The order ID is reread from the intent on every load, so refreshes always target the
        // order the activity was opened with.
        mOrderID = intent.getStringExtra(Key.OrderID);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("id", mOrderID);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShoppingListDetailInfoById, map, mGetGoodsList);
    }

    public void update() {
        initHttp();
    }

    private PostClass mGetGoodsList = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            // Parses the whole response into OrderComplex, then builds the adapter from its
            // nickname-grouped goods along with the order ID.
            mOrderListByUser = gson.fromJson(result.toString(), OrderComplex.class);
            mOrderByUserAdapter = new OrderGoodsEditAdapter(OrderGoodsEditActivity2.this, mOrderListByUser.getShoppingListInfo().getNickNameGoods(), mOrderID);
            mLvOrderGoods.setAdapter(mOrderByUserAdapter);
        }

        @Override
        public void onFinished() {
            // Ends the refresh spinner whether the load came from onCreate, a pull or a later
            // reload.
            mSrlOrderGoods.setRefreshing(false);
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * 删除商品确定按钮
     */
    private void ensureDeleteGoods() {
        Map<String, Object> map = PostTool.getPostMap();
        // The selected IDs go out as one JSON array string, e.g. ids a and b become ["a","b"].
        map.put("goodsArray", gson.toJson(mSelectGoodsList));
        mDeleteGoods.clear();
        // Snapshot of exactly the IDs sent, so the callback deletes recordings for those goods
        // even though mSelectGoodsList is cleared afterwards.
        mDeleteGoods.addAll(mSelectGoodsList);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DeleteShoppingListGoods, map, mDeleteGoodsCallback);
    }


    private PostClass mDeleteGoodsCallback = new PostClass() {
        @Override
        public void success(String result) {
            // A refused delete keeps the goods, and with them their recordings.
            if (!"10001".equals(gson.fromJson(result, CommCallback.class).getErrCode())) {
                mDeleteGoods.clear();
            }
            //删除本地语音文件
            for (int i = 0; i < mDeleteGoods.size(); i++) {
                List<Record> records = mgr.query(mDeleteGoods.get(i));
                for (int j = 0; j < records.size(); j++) {
                    File file = new File(records.get(j).getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            // The dismissal, selection reset, reload and notification run whatever the server
            // answered.
            mDialogFragmentTool.dismiss();
            mSelectGoodsList.clear();
            initHttp();
            // Tells observers that the goods of this order changed.
            Notify.getInstance().NotifyActivity("deleteGoods", "");
        }

        @Override
        public void toast(String toast) {

        }
    };

    public void changeSelectGoods(String goodsId, String status) {
        // Status "2" deselects; any other status appends without a duplicate check, so an ID added
        // twice stays listed once after a single "2", because remove drops only the first match.
        if (status.equals("2")) {
            if (mSelectGoodsList.contains(goodsId)) {
                mSelectGoodsList.remove(goodsId);
            }
        } else {
            mSelectGoodsList.add(goodsId);
        }
    }

    /**
     * 删除商品的对话
     */
    private DialogFragmentTool mDialogFragmentTool;

    private void deleteGoods() {
        // With nothing selected the user gets a toast and no confirm dialog opens.
        if (mSelectGoodsList.size() < 1) {
            Toast.makeText(this, "请选择需要删除的商品", Toast.LENGTH_SHORT).show();
        } else {
            mDialogFragmentTool.delect(OrderGoodsEditActivity2.this, "是否删除这些商品");
        }

    }

    /**
     * 取消删除
     */
    private void cancelDeleteGoods() {
        mViewDeleteGoods.setVisibility(View.INVISIBLE);
    }

    private List<String> mDeleteGoods;
    private List<String> mSelectGoodsList;

    private void showOrder() {
        // Same empty-selection guard as deleteGoods; mStatus has already been set by the click
        // that led here.
        if (mSelectGoodsList.size() < 1) {
            Toast.makeText(this, "请先选择需要复制或移动的商品", Toast.LENGTH_SHORT).show();
        } else {
            mDialogFragmentTool.saveGoodsToOrder(OrderGoodsEditActivity2.this, "3", mOrderID);
        }
    }

    private PostClass mCopyOrMoveCallback = new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            // "10001" is treated as success: the toast wording follows mStatus ("1" copy, anything
            // else move) and the list is reloaded.
            if (commCallback.getErrCode().equals("10001")) {
                if (mStatus.equals("1")) {
                    Toast.makeText(OrderGoodsEditActivity2.this, "复制成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderGoodsEditActivity2.this, "移动成功", Toast.LENGTH_SHORT).show();
                }
                initHttp();
            } else {
                Toast.makeText(OrderGoodsEditActivity2.this, commCallback.getErrDesc(), Toast.LENGTH_SHORT).show();
            }
            // Runs on success and failure alike, so a failed copy or move also drops the selection
            // and resets isAddOrder.
            mSelectGoodsList.clear();
            if (mViewOrder != null) {
                mViewOrder.setVisibility(View.INVISIBLE);
            }
            isAddOrder = true;
            Notify.getInstance().NotifyActivity("deleteGoods", "");
        }

        @Override
        public void toast(String toast) {

        }
    };

    private void copyOrMoveGoods(String orderId) {
        Map<String, Object> map = PostTool.getPostMap();
        // mStatus tells the server to copy ("1") or move ("2"), slId names the destination order
        // chosen in the chooser.
        map.put("status", mStatus);
        map.put("slId", orderId);
        map.put("goodsArray", gson.toJson(mSelectGoodsList));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.CopyOrMoveShoppingGoods, map, mCopyOrMoveCallback);
    }

    private OrderGoodsInfo mSelectOrderGoods;

    public OrderComplex mOrderListByUser;
    public String mCurrencyID;
    public String mStatus;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reaching the activity hides the goods-handle view when one is set.
        if (mGoodsHandleView != null) {
            mGoodsHandleView.setVisibility(View.INVISIBLE);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private int endnum = 0;
    private float mMoney;
    private CurrencyOther mCurrency;
    private String type1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.arl_copy:
                // Copy and move share showOrder; only mStatus, read later by copyOrMoveGoods and
                // its callback, tells them apart.
                mStatus = "1";
                showOrder();
                break;
            case R.id.arl_delete:
                deleteGoods();
                break;
            case R.id.arl_move:
                mStatus = "2";
                showOrder();
                break;
            case R.id.tv_dialog_cancel:
                cancelDeleteGoods();
                break;
            case R.id.tv_dialog_ensure:
                ensureDeleteGoods();
                break;
            case R.id.iv_return2:
                mViewOrder.setVisibility(View.INVISIBLE);
                isAddOrder = true;
                break;
            case R.id.tv_create_new_order:
                toCreateOrder();
                break;

        }
    }

    public boolean isAddOrder = true;

    private void toCreateOrder() {
        Intent intent = new Intent();
        intent.setClass(OrderGoodsEditActivity2.this, OrderCreateActivity.class);
        // Opens the create-order screen with creation type "1".
        intent.putExtra(Key.CreateOrderType, "1");
        startActivity(intent);
    }

    @Override
    public void ensureDelect() {
        // The confirm dialog is closed before the delete request is posted.
        mDialogFragmentTool.dismiss();
        ensureDeleteGoods();
    }

    @Override
    public void selectOrder(String orderId) {
        // orderId is the destination picked in the chooser; the chooser is dismissed before the
        // request is posted.
        mDialogFragmentTool.dismiss();
        copyOrMoveGoods(orderId);
    }
}
