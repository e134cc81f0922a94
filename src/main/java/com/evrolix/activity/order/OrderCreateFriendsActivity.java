/*
 * Creates a friend list from a name the user types. The name field gets an emoji-blocking filter
 * and a text watcher from CharFilter, and is prefilled with a fixed default name. The create
 * button posts that name with isMain "2". The reply is parsed, "addOrderFriends" is sent and the
 * screen finishes without opening the list. The soft keyboard is hidden on pause and on return.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.CharOverFlowDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.bean.Order.CreateOrder;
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

public class OrderCreateFriendsActivity extends BaseActivity implements View.OnClickListener, CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener {

    private String ISGOODSCREATE="-1";
    private TextView mTvTitle;             //标题
    private EditText mEtName;              //输入订单名
    private CharFilter mCharFilter;        //输入格式过滤
    private View mViewCreateOrder;              //生成订单
    /**
     * Read from the IsMain extra and null when it is absent; the request always sends "2" whatever
     * it holds.
     */
    private String ISMAIN;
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
        setContentView(R.layout.activity_order_friends_create);
        initView();
        fromMessage();
    }

    private void initView() {
        ImmersionBar
                .with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true,0.2f).init();
        View mReturn=findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        mTvTitle=(TextView)findViewById(R.id.tv_title);
        mEtName=(EditText)findViewById(R.id.et_order_name);
        mEtName=(EditText) findViewById(R.id.et_order_name);
        /*录入过滤*/
        mCharFilter = new CharFilter(OrderCreateFriendsActivity.this, mEtName);
        mEtName.setFilters(new InputFilter[]{
                mCharFilter.getInputFilterProhibitEmoji()
        });
        mEtName.addTextChangedListener(mCharFilter.getTextWatcher());
        mViewCreateOrder=findViewById(R.id.ll_create_order);
        mViewCreateOrder.setOnClickListener(this);
    }


    private void fromMessage() {
        Intent intent = getIntent();
        // ISMAIN is read outside the try block; only the ISGOODSCREATE read has its exceptions
        // swallowed.
        ISMAIN=intent.getStringExtra(Key.IsMain);
        try{
            ISGOODSCREATE = intent.getStringExtra(Key.ISGOODSCREATE);
        }catch (Exception e){

        }
        if(ISGOODSCREATE==null){
            ISGOODSCREATE="-1";
        }
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date(System.currentTimeMillis());
        String createDate=sdf.format(date);
        // Set after the filter and watcher are attached, so the default name also passes through
        // them; the cursor then goes to the end.
        mEtName.setText("求购单");
        mEtName.setSelection(mEtName.getText().length());
    }

    private void createOrder(){
        // Only an empty name is blocked; whitespace-only names are posted.
        if(mEtName.getText().toString().equals("")){
            Toast.makeText(OrderCreateFriendsActivity.this,"请输入求购单名称",Toast.LENGTH_SHORT).show();
        }else {
            Map<String,Object> map= PostTool.getPostMap();
            map.put("title",mEtName.getText().toString());
            // Fixed at "2", so this screen only creates friend lists.
            map.put("isMain","2");
            HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.CreateShoppingList,map,mCreateOrderCallback);
        }
    }

    private void toOrder(String id){
        Intent intent=new Intent();
        intent.setClass(this, OrderFriendsActivity.class);
        intent.putExtra(Key.OrderID,id);
        intent.putExtra(Key.IsFromCreate,"1");
        startActivity(intent);
    }

    private PostClass mCreateOrderCallback=new PostClass() {
        @Override
        public void success(String result) {
            parseResult(result);
        }

        @Override
        public void toast(String toast) {
            // Shows the message the HTTP layer passes for a failed or rejected request.
            Toast.makeText(OrderCreateFriendsActivity.this,toast,Toast.LENGTH_SHORT).show();
        }
    };

    private void parseResult(String result){
        if(gson==null)gson=new Gson();
        // Assumes the reply parses to an order with shoppingListInfo present; unlike the own-list
        // screen, nothing checks for null here.
        CreateOrder order=gson.fromJson(result.toString(),CreateOrder.class);
        String orderId = order.getShoppingListInfo().getId();
        // Both branches send "addOrderFriends" with an empty payload and finish, so ISGOODSCREATE
        // does not change the outcome.
        if(ISGOODSCREATE.equals("-1")){
            Notify.getInstance().NotifyActivity("addOrderFriends","");
            finish();
        }else {
            Notify.getInstance().NotifyActivity("addOrderFriends","");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_return:
                // The keyboard is hidden before finish so it does not stay open over the previous
                // screen.
                hideInputSoft(mEtName);
                finish();
                break;
            case R.id.ll_create_order:
                createOrder();
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever this screen leaves the foreground, including after a
        // successful create.
        hideInputSoft(mEtName);
    }

    @Override
    public void cancelDialog() {
        // Called when the overflow dialog is cancelled; it re-enables the name field.
        mEtName.setEnabled(true);
    }
}
