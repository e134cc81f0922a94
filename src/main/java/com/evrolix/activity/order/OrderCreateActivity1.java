/*
 * Creates an own shopping list from a name the user types. The name field gets an emoji-blocking
 * filter and a text watcher from CharFilter, then a fixed default name. The create button posts
 * that name with isMain "1". When the reply carries the new list, the screen shows a toast, sends
 * "addOrderMy", finishes and opens the list by its id. A checkbox posts a click statistic on every
 * change, and the soft keyboard is hidden on pause and on return.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.CharOverFlowDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.CreateOrder;
import com.evrolix.bean.TongJi.StatisticsInfo;
import com.evrolix.tool.CharFilter;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class OrderCreateActivity1 extends BaseActivity implements View.OnClickListener, CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener {

    private String ISGOODSCREATE="-1";
    private TextView mTvTitle;             //标题
    private EditText mEtName;              //输入订单名
    private CharFilter mCharFilter;        //输入格式过滤
    private View mViewCreateOrder;              //生成订单
    private Gson gson;

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create1);
        initView();
        fromMessage();
    }

    private void initView() {
        ImmersionBar
                .with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true,0.2f).init();
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtName = (EditText) findViewById(R.id.et_order_name);
        /*录入过滤*/
        mCharFilter = new CharFilter(this, mEtName);
        mEtName.setFilters(new InputFilter[]{
                mCharFilter.getInputFilterProhibitEmoji()
        });
        mEtName.addTextChangedListener(mCharFilter.getTextWatcher());
        mViewCreateOrder = findViewById(R.id.ll_create_order);
        mViewCreateOrder.setOnClickListener(this);

        CheckBox cb = (CheckBox) findViewById(R.id.cb_change_state);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Fires on every toggle in either direction, so each change sends one statistics
                // request; the checked state itself is not sent.
                tongJi();
            }
        });
    }

    private void fromMessage() {
        Intent intent = getIntent();
        try {
            // An exception from reading the extra is swallowed, so the default "-1" stays in
            // place.
            ISGOODSCREATE = intent.getStringExtra(Key.ISGOODSCREATE);
        } catch (Exception e) { }

        if(ISGOODSCREATE==null){
            ISGOODSCREATE="-1";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String createDate = sdf.format(date);
        // The default name is set after the watcher is added, so it passes through the watcher
        // too; the cursor is then moved to the end so typing appends.
        mEtName.setText("购物清单");
        mEtName.setSelection(mEtName.getText().length());
    }

    private void createOrder() {
        // Only a fully empty name is rejected; a name made only of spaces is posted.
        if (mEtName.getText().toString().equals("")) {
            Toast.makeText(OrderCreateActivity1.this, "请输入购物单名称", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> map = PostTool.getPostMap();
            map.put("title", mEtName.getText().toString());
            // Always "1", so this screen only creates own lists.
            map.put("isMain", "1");
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.CreateShoppingList, map, mCreateOrderCallback);
        }
    }

    private void toOrder(String id) {
        Intent intent = new Intent();
        intent.setClass(this, OrderMyActivity.class);
        intent.putExtra(Key.OrderID, id);
        intent.putExtra(Key.IsFromCreate, "1");
        startActivity(intent);
    }


    private PostClass mCreateOrderCallback = new PostClass() {
        @Override
        public void success(String result) {
            // The success toast is shown by parseResult once the response carries the new list.
            parseResult(result);
        }

        @Override
        public void toast(String toast) {
            // Shows whatever text the HTTP layer passes for a failed or rejected request.
            Toast.makeText(OrderCreateActivity1.this, toast, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Parsing stops when the response carries no shoppingListInfo.
     */
    private void parseResult(String result) {
        if(gson==null)gson = new Gson();
        CreateOrder order = gson.fromJson(result.toString(), CreateOrder.class);
        if (order == null || order.getShoppingListInfo() == null) {
            return;
        }
        // finish() does not end the method, so the notification is sent and toOrder still starts
        // the list screen after this one is marked to close.
        Toast.makeText(OrderCreateActivity1.this, "创建成功", Toast.LENGTH_SHORT).show();
        String orderId = order.getShoppingListInfo().getId();
        Notify.getInstance().NotifyActivity("addOrderMy", "");
        finish();
        toOrder(orderId);
    }

    private void tongJi(){
        // A new Gson is built here and reused by parseResult. MyApp.user must be set, because its
        // id goes into the request body.
        gson=new Gson();
        Map<String, Object> map= PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo=new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType("2");
        // The statistics object is sent as a JSON string under one form field, not as separate
        // fields.
        map.put("statisticsInfo",gson.toJson(statisticsInfo));
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.AddListClickStatisticsInfo,map,mTongJi);
    }

    private PostClass mTongJi=new PostClass() {
        // The statistics reply and its messages are ignored.
        @Override
        public void success(String result) {

        }

        @Override
        public void toast(String toast) {

        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, for example when the list
        // screen opens after creation.
        hideInputSoft(mEtName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_return:
                hideInputSoft(mEtName);
                finish();
                break;
            case R.id.ll_create_order:
                createOrder();
                break;
        }

    }

    @Override
    public void cancelDialog() {
        // Called from CharOverFlowDialogFragment when its dialog is cancelled; re-enables the name
        // field so editing can go on.
        mEtName.setEnabled(true);
    }
}
