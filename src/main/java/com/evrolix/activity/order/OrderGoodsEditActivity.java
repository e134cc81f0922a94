/*
 * Loads one shopping list by the id passed in the intent, shows its goods grouped per nickname
 * with counts and totals, and lets the user select goods to delete, copy or move to another list.
 * initHttp1 posts the detail request on a new thread, and mGetOrderInfo hands the reply to
 * parseOrderInfo, which rebuilds the adapter data and clears the selection. Selected goods ids
 * live in mSelectGoodsList, fed by the adapter through changeSelectGoods and by choseAll. Delete,
 * copy and move each go through a dialog, then post; their callbacks send "deleteGoods" through
 * Notify, and onChange reloads the list on that event.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.Dialog.AddGoodsToOrderFragment;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.R;
import com.evrolix.activity.base.BaseVoiceActivity;
import com.evrolix.activity.my.MyGoodsBaseEditActivity;
import com.evrolix.adapter.OrderGoodsEditAdapter;
import com.evrolix.adapter.OrderGoodsMyItemAdapter;
import com.evrolix.bean.Found.FoundGoodsInfo;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.OrderComplex;
import com.evrolix.bean.Order.OrderComplexInfo;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderItemFriendOrder;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderGoodsEditActivity extends BaseVoiceActivity implements View.OnClickListener, DelectDialogFragment.DelectEnsureListener, AddGoodsToOrderFragment.ChooseOrderListener {
    private PullToRefreshLayout mSrl;
    private View mViewHandleGoods;
    private String mOrderName;
    private DialogFragmentTool mDialogFragmetTool;
    private String mOrderId;
    private View mViewHelp1;
    private OrderGoodsInfo mSelectOrderGoods;
    private View mViewHaveGoods;
    private TextView mTvOrderName1;
    private ListView mLvOrderGoods;
    private ImageView mIvChooseAll;
    /**
     * Backing list handed to mOrderByUserAdapter; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the current groups.
     */
    private List<OrderItemFriendOrder> mOrderItemFriendOrderList1;
    private OrderGoodsEditAdapter mOrderByUserAdapter;
    private OrderComplexInfo mShoppingListInfo;
    private OrderGoodsMyItemAdapter mOrderByUserItemAdapter1;
    private View mIvAll;
    private boolean isFirst = true;
    private DialogFragmentTool mTool;
    /**
     * Ids of the currently selected goods; this is the goodsArray payload for bulk delete, copy
     * and move.
     */
    private List<String> mSelectGoodsList;
    private List<FoundGoodsInfo> mFoundGoodsList;
    private TextView mTvOrderName;
    private TextView mTvBasic;
    /**
     * Totals of all goods and of goods whose isBuy is "1"; parseOrderInfo resets and recounts them
     * on every load, and choseAll compares the selection size with allCount.
     */
    int allCount = 0;
    int buyCount = 0;
    private TextView mTvSumMoney;
    private boolean isAllChose = false;
    private TextView mTvBuyNum;
    private TextView mTvAllGoodsNum;
    private TextView mTvYingLi;
    private String ISFROMCREATE;
    private TextView mTvMoneyPrompt;
    /**
     * "1" for copy, "2" for move; set in onClick before showOrder, sent as the request status and
     * read again by mCopyOrMoveCallback to pick its toast.
     */
    public String mStatus;
    private Gson gson;
    private float mSumMoney;
    private int mPosition = -1;
    /**
     * Single goods chosen for deletion from a row; while null, ensureDeleteGoods deletes the whole
     * selection instead.
     */
    private OrderGoodsInfo mDeleteGoodsInfo;
    /**
     * Reusable one-element list that carries the single goods id for a row delete.
     */
    private List<String> mDeleteGoods;
    private View mViewHaveBuy;
    /**
     * Reply handler for the list detail request started in initHttp1.
     */
    private PostClass mGetOrderInfo = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            parseOrderInfo(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Deletes the single item stored by deleteGoods(OrderGoodsInfo, ...) when there is one,
     * otherwise every selected id, in one request.
     */
    private void ensureDeleteGoods() {
        Map<String, Object> map = PostTool.getPostMap();
        List<String> goods = mSelectGoodsList;
        if (mDeleteGoodsInfo != null) {
            mDeleteGoods.clear();
            mDeleteGoods.add(mDeleteGoodsInfo.getId());
            goods = mDeleteGoods;
            // Cleared right after use, so a later confirm without a new row choice falls back to
            // mSelectGoodsList.
            mDeleteGoodsInfo = null;
        }
        // The ids travel as one JSON array string, for example ["a","b"], not as separate form
        // fields.
        map.put("goodsArray", gson.toJson(goods));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DeleteShoppingListGoods, map, mDeleteGoodsCallback);
    }

    /**
     * Shows the server's errDesc whatever the outcome, then triggers a reload; the selection
     * itself is cleared by parseOrderInfo when the new data arrives.
     */
    private PostClass mDeleteGoodsCallback = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            CommonBack callback = gson.fromJson(result, CommonBack.class);
            Toast.makeText(OrderGoodsEditActivity.this, callback.getErrDesc(), Toast.LENGTH_SHORT).show();
            Notify.getInstance().NotifyActivity("deleteGoods", "");
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Called by the adapter when a row's check state changes; status "2" removes the id (first
     * occurrence only), and any other status appends it without checking for a duplicate.
     */
    public void changeSelectGoods(String goodsId, String status) {
        if (status.equals("2")) {
            if (mSelectGoodsList.contains(goodsId)) {
                mSelectGoodsList.remove(goodsId);
            }
        } else {
            mSelectGoodsList.add(goodsId);
        }
    }

    private void deleteGoods() {
        // Bulk delete needs at least one selected id; otherwise only a toast is shown.
        if (mSelectGoodsList.size() < 1) {
            Toast.makeText(this, "请选择需要删除的商品", Toast.LENGTH_SHORT).show();
            return;
        }
        // Drops any pending row target so the confirmed delete uses the selection, not an earlier
        // single item.
        mDeleteGoodsInfo = null;
        mTool.delect(OrderGoodsEditActivity.this, "是否删除这些商品");
    }

    private void cancelDeleteGoods() {

    }

    /**
     * Opens the list picker with mode "3" and the current list id; the chosen target comes back
     * through selectOrder, which performs the copy or move.
     */
    private void showOrder() {
        if (mSelectGoodsList.size() < 1) {
            Toast.makeText(this, "请先选择需要复制或移动的商品", Toast.LENGTH_SHORT).show();
            return;
        }
        mTool.saveGoodsToOrder(this,"3",mOrderId);
    }


    private PostClass mCopyOrMoveCallback = new PostClass() {
        @Override
        public void success(String result) {
            CommCallback callback = gson.fromJson(result.toString(), CommCallback.class);
            // Only errCode "10001" counts as success; any other code shows the server's
            // description.
            if (callback.getErrCode().equals("10001")) {
                if (mStatus.equals("1")) {
                    Toast.makeText(OrderGoodsEditActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderGoodsEditActivity.this, "移动成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(OrderGoodsEditActivity.this, callback.getErrDesc(), Toast.LENGTH_SHORT).show();
            }
            // The selection is emptied whatever the result, and the reload that follows refreshes
            // the rows.
            mSelectGoodsList.clear();
            Notify.getInstance().NotifyActivity("deleteGoods", "");
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Sends mStatus (copy or move), the target list id as slId and the selected ids as a JSON
     * array.
     */
    private void copyOrMoveGoods(String orderId) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("status", mStatus);
        map.put("slId", orderId);
        map.put("goodsArray", gson.toJson(mSelectGoodsList));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.CopyOrMoveShoppingGoods, map, mCopyOrMoveCallback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_edit);
        // Order matters: getFromMessage sets gson and mOrderId before initView1 builds the adapter
        // with that id, and initView1 creates mTool before initHttp1 shows the loading dialog.
        getFromMessage();
        initView();
        initView1();
        initHttp1();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    public void onChange(String eventType, String value) {
        // Only "deleteGoods" reloads, although "addGoods" and "updateGoods" are also returned by
        // getObserverEventType.
        if (eventType.equals("deleteGoods")) {
            initHttp1();
        }
    }

    public void update() {

        // Public entry that refetches the list and so clears the current selection.
        initHttp1();
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"addGoods", "updateGoods", "deleteGoods"};
    }

    /**
     * Row-level delete: stores the goods as the single target, then asks for confirmation; once
     * confirmed through ensureDelect, ensureDeleteGoods takes the single-item path because
     * mDeleteGoodsInfo is set.
     */
    public void deleteGoods(OrderGoodsInfo selectOrderGoods, OrderGoodsMyItemAdapter orderByUserItemAdapter1) {
        mOrderByUserItemAdapter1 = orderByUserItemAdapter1;
        mDeleteGoodsInfo = selectOrderGoods;
        mDialogFragmetTool.delect(this, "是否删除这件商品");
    }

    private void initView() {
        View view = findViewById(R.id.iv1);
        // Pads the title bar under the status bar and switches the status bar to dark icons.
        ImmersionBar.with(this).titleBar(view).statusBarDarkFont(true, 0.2f).init();
        mViewHaveGoods = findViewById(R.id.ic_have_goods);
        mLvOrderGoods = (ListView) findViewById(R.id.lv_order_goods);
        mSrl = (PullToRefreshLayout) findViewById(R.id.prl_goods);
        View return2 = findViewById(R.id.ic_return1);
        return2.setOnClickListener(this);
    }

    private void initView1() {
        NestedScrollView view = (NestedScrollView) findViewById(R.id.sv_goods);
        mTvOrderName = (TextView) findViewById(R.id.tv_order_name);
        mTvOrderName1 = (TextView) findViewById(R.id.tv_order_name1);
        mViewHaveBuy = findViewById(R.id.view_have_buy);
        mTvSumMoney = (TextView) findViewById(R.id.tv_sum_money);
        mTvBasic = (TextView) findViewById(R.id.tv_sum_basic);
        mTvMoneyPrompt = (TextView) findViewById(R.id.tv_money_prompt);

        mTvAllGoodsNum = (TextView) findViewById(R.id.tv_all_goods_num);
        mTvBuyNum = (TextView) findViewById(R.id.tv_help_other_goods_num);
        mTvYingLi = (TextView) findViewById(R.id.tv_yingli);
        mDialogFragmetTool = new DialogFragmentTool();
        mDeleteGoods = new ArrayList<>();
        mOrderItemFriendOrderList1 = new ArrayList<>();
        // Receives mOrderId, which getFromMessage has already read from the intent.
        mOrderByUserAdapter = new OrderGoodsEditAdapter(this, mOrderItemFriendOrderList1, mOrderId);
        mLvOrderGoods.setAdapter(mOrderByUserAdapter);

        mIvAll = findViewById(R.id.iv_all);
        mLvOrderGoods = (ListView) findViewById(R.id.lv_order_goods);
        mSelectGoodsList = new ArrayList<>();
        View copy = findViewById(R.id.arl_copy);
        View move = findViewById(R.id.arl_move);
        View delete = findViewById(R.id.arl_delete);
        View allChose = findViewById(R.id.arl_all_chose);
        allChose.setOnClickListener(this);
        copy.setOnClickListener(this);
        move.setOnClickListener(this);
        delete.setOnClickListener(this);
        mIvChooseAll = (ImageView) findViewById(R.id.iv_chose_all);
        // This instance shows the loading dialog, the bulk delete confirmation and the list
        // picker, and is dismissed in parseOrderInfo, ensureDelect and selectOrder.
        mTool = new DialogFragmentTool();


    }


    private void initHttp1() {
        try {
            // Loading dialog; any exception while showing it is swallowed so the request still
            // starts.
            mTool.tan(this);
        } catch (Exception e) {

        }
        // The request runs off the main thread; parseOrderInfo dismisses the dialog on both a
        // parsed reply and a parse failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = PostTool.getPostMap();
                map.put("id", mOrderId);
                HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShoppingListDetailInfoById, map, mGetOrderInfo);
            }
        }).start();
    }


    private void getFromMessage() {
        // gson is created here, before any request, because every callback parses with it.
        gson = new Gson();
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(Key.OrderID);
        // Only whether this extra is present is checked later, in onKeyDown; its value is never
        // read.
        ISFROMCREATE = intent.getStringExtra(Key.IsFromCreate);
    }

    public void showGoodsHandle(OrderGoodsInfo selectOrderGoods, OrderGoodsMyItemAdapter orderByUserItemAdapter1) {
        mSelectOrderGoods = selectOrderGoods;
        mOrderByUserItemAdapter1 = orderByUserItemAdapter1;
        mViewHandleGoods.setVisibility(View.VISIBLE);
    }

    private void toEdit() {
        // Opening the second edit screen is refused when the list has no goods groups.
        if (mShoppingListInfo.getNickNameGoods().size() < 1) {
            Toast.makeText(OrderGoodsEditActivity.this, "请先添加商品", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(Key.OrderID, mOrderId);
            intent.putExtra(Key.OrderType, "1");
            intent.setClass(OrderGoodsEditActivity.this, OrderGoodsEditActivity2.class);
            startActivity(intent);
        }

    }

    private void parseOrderInfo(String result) {
        // Counters are reset first so repeated loads do not add onto earlier totals.
        allCount = 0;
        buyCount = 0;
        try {
            OrderComplex order2 = gson.fromJson(result.toString(), OrderComplex.class);
            mShoppingListInfo = order2.getShoppingListInfo();
            mViewHaveBuy.setVisibility(View.VISIBLE);
            if (mShoppingListInfo.getNickNameGoods().size() > 0) {
                mViewHaveBuy.setVisibility(View.VISIBLE);
            } else {
                // An empty list closes this screen; nothing is left to edit.
                finish();
            }
            mOrderName = mShoppingListInfo.getTitle();
            mTvOrderName1.setText(mOrderName);
            // Counts goods across all nickname groups; for groups of 3 and 2 goods with one
            // bought, allCount is 5 and buyCount is 1.
            for (int i = 0; i < mShoppingListInfo.getNickNameGoods().size(); i++) {
                allCount = allCount + mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().size();
                for (int j = 0; j < mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().size(); j++) {
                    if (mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().get(j).getIsBuy().equals("1")) {
                        buyCount++;
                    }
                }
            }
            mTvAllGoodsNum.setText(allCount + "");
            mTvBuyNum.setText(buyCount + "");
            // Refilling the shared list, clearing the ids and unticking the adapter together keep
            // the shown checks and mSelectGoodsList in agreement after every reload.
            mOrderItemFriendOrderList1.clear();
            mSelectGoodsList.clear();
            mOrderItemFriendOrderList1.addAll(mShoppingListInfo.getNickNameGoods());
            mOrderByUserAdapter.chooseAll(false);
            mOrderByUserAdapter.notifyDataSetChanged();
            mSumMoney = mShoppingListInfo.getSumMoney();
            setSumMoney(mShoppingListInfo.getSumMoney());
            mTvYingLi.setText("¥" + mShoppingListInfo.getGoodsProfit());
            mTool.dismiss();
        } catch (Exception e) {
            mTool.dismiss();
        }

    }

    /**
     * Chooses a unit by size and formats with two decimals: 123456 gives "12.35" with 万元,
     * 250000000 gives "2.50" with 亿元, and exactly 10000 stays "10000.00" with 元 because the checks
     * are strict.
     */
    private void setSumMoney(float sumMoney) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Above 10^12 the amount is replaced by an over-limit message and the unit and prompt
        // texts are emptied.
        if (sumMoney > 1d * Math.pow(10, 12)) {
            mTvSumMoney.setText("合计金额已超出计算上限");
            mTvMoneyPrompt.setText("");
            mTvBasic.setText("");

        } else if (sumMoney > 1d * Math.pow(10, 8)) {
            double s = sumMoney / (1d * Math.pow(10, 8));
            String p = df.format(s);
            mTvSumMoney.setText(p + "");
            mTvBasic.setText("  亿元");
        } else if (sumMoney > 1d * Math.pow(10, 4)) {
            double s = sumMoney / (1d * Math.pow(10, 4));
            String p = df.format(s);
            mTvSumMoney.setText(p + "");
            mTvBasic.setText("  万元");

        } else {
            String p = df.format(sumMoney);
            mTvSumMoney.setText(p + "");
            mTvBasic.setText("  元");

        }
    }


    /**
     * Opens the rename screen with the list's id and current title taken from the loaded info.
     */
    public void changeOrderName(OrderComplexInfo orderSimpleInfo) {
        Intent intent = new Intent();
        intent.setClass(this, OrderChangeNameActivity.class);
        intent.putExtra(Key.OrderID, orderSimpleInfo.getId());
        intent.putExtra(Key.OrderTitle, orderSimpleInfo.getTitle());
        startActivity(intent);
    }

    /**
     * Opens the goods base edit screen for the current list id.
     */
    private void toBase() {
        Intent intent = new Intent();
        intent.setClass(this, MyGoodsBaseEditActivity.class);
        intent.putExtra(Key.OrderID, mOrderId);
        startActivity(intent);
    }

    /**
     * Only back is consumed; other keys go to the default handling. Back from a freshly created, still empty list
     * asks whether to save instead of closing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A missing mShoppingListInfo counts as empty, so back before the first load also asks
            // to save when the screen came from creation.
            if (ISFROMCREATE != null && (mShoppingListInfo == null || mShoppingListInfo.getNickNameGoods().size() == 0)) {
                mDialogFragmetTool.save(this, "是否要保存此购物单？");
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_return:
                finish();
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.ic_return1:
                finish();
                break;
            case R.id.arl_all_chose:
                choseAll();
                break;
            // Copy and move share one flow; mStatus must be set before showOrder because the
            // request and its callback both read it later.
            case R.id.arl_copy:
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
            case R.id.tv_delete_goods:
                //删除
                mViewHandleGoods.setVisibility(View.INVISIBLE);
                deleteGoods(mSelectOrderGoods, mOrderByUserItemAdapter1);
                break;
            case R.id.tv_dialog_cancel:
                cancelDeleteGoods();
                break;
            // Dialog confirm buttons route straight into the delete request, using the single
            // target if one is pending.
            case R.id.tv_dialog_ensure:
                ensureDeleteGoods();
                break;
            case R.id.tv_create_new_order:
                toCreateOrder();
                break;
            case R.id.iv_dissmiss_goods:
                mViewHandleGoods.setVisibility(View.INVISIBLE);
                break;
            case R.id.arl_order_change_name:
                changeOrderName(mShoppingListInfo);
                break;
        }
    }

    /**
     * Toggles between all selected and none; with allCount 5 and 3 ids selected, the first branch
     * rebuilds the list with all 5 ids.
     */
    private void choseAll() {
        if (mShoppingListInfo == null) {
            return;
        }
        if (mSelectGoodsList.size() < allCount) {
            mIvChooseAll.setImageResource(R.mipmap.ic_selected_goods_delete);
            mSelectGoodsList.clear();
            for (int i = 0; i < mShoppingListInfo.getNickNameGoods().size(); i++) {
                for (int j = 0; j < mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().size(); j++) {
                    mSelectGoodsList.add(mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().get(j).getId());
                    // Marks the model objects themselves, which the adapter's list shares, so
                    // notifyDataSetChanged redraws every row ticked.
                    mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().get(j).setIsSelected("1");
                }
            }
            mOrderByUserAdapter.notifyDataSetChanged();
        } else {
            mIvChooseAll.setImageResource(R.mipmap.ic_unselected_goods_delete);
            // Deselecting empties the ids and marks every goods "2", matching what
            // changeSelectGoods treats as unselected.
            mSelectGoodsList.clear();
            for (int i = 0; i < mShoppingListInfo.getNickNameGoods().size(); i++) {
                for (int j = 0; j < mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().size(); j++) {
                    mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().get(j).setIsSelected("2");
                }
            }
            mOrderByUserAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts list creation with type "1".
     */
    private void toCreateOrder() {
        Intent intent = new Intent();
        intent.setClass(this, OrderCreateActivity.class);
        intent.putExtra(Key.CreateOrderType, "1");
        startActivity(intent);
    }

    @Override
    public void ensureDelect() {
        mTool.dismiss();
        ensureDeleteGoods();
    }

    @Override
    public void selectOrder(String orderId) {
        mTool.dismiss();
        copyOrMoveGoods(orderId);
    }
}
