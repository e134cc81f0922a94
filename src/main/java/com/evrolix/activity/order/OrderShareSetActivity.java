/*
 * Edits three visibility flags of an order's share settings: price, remark and friends' purchase
 * requests. onCreate builds the views, reads the order id and Gson, then posts a request for the
 * current ShoppingListShare. The response sets the three checkboxes. After that, each user toggle
 * changes one flag between 0 and 2 and posts the whole share object back. orderShare is the single
 * copy of the state that both the reader and the updater use.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.bean.Order.OrderShare;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.Map;

public class OrderShareSetActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener{
    private DialogFragmentTool mTool;
    private CheckBox cbChangePrice;
    private CheckBox cbChangeRemark;
    private CheckBox cbChangeFriends;
    private String mOrderId;
    private Gson gson;
    private OrderShare orderShare;
    /**
     * Update callback; it only tries to dismiss the dialog and ignores any exception thrown by
     * dismiss.
     */
    private PostClass mUpdateShare = new PostClass() {
        @Override
        public void success(String s) {
            try{
                mTool.dismiss();
            }catch (Exception e){

            }
        }

        @Override
        public void toast(String s) {

        }
    };
    private PostClass mGetShareInfo = new PostClass() {
        @Override
        public void success(String s) {
            try{
                mTool.dismiss();
            }catch (Exception e){

            }
            // Replaces orderShare; onCheckedChanged reads and changes this object when the user
            // toggles a box.
            orderShare = gson.fromJson(s,OrderShare.class);
            // The value 2 means hidden (unchecked) and any other value means shown. Because the
            // listeners are already attached, these setChecked calls fire onCheckedChanged. The
            // guards there stop any update: for example, sPrice 2 leads to setChecked(false), and
            // the unchecked branch only acts when sPrice is 0.
            if(orderShare.getShoppingListShare().getsPrice() == 2){
                cbChangePrice.setChecked(false);
            }else {
                cbChangePrice.setChecked(true);
            }
            if(orderShare.getShoppingListShare().getsRemark() == 2){
                cbChangeRemark.setChecked(false);
            }else {
                cbChangeRemark.setChecked(true);
            }
            if(orderShare.getShoppingListShare().getsPal() == 2){
                cbChangeFriends.setChecked(false);
            }else {
                cbChangeFriends.setChecked(true);
            }
        }

        @Override
        public void toast(String s) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            Log.w("ex",ex.toString());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_share_set);
        initView();
        getFromMessage();
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView(){
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        TextView textView = (TextView) findViewById(R.id.tv_set_goods_price);
        textView.setText("显示<商品价格>");
        textView = (TextView) findViewById(R.id.tv_set_goods_beizhu);
        textView.setText("显示<商品备注>");
        textView = (TextView) findViewById(R.id.tv_set_goods_friends);
        textView.setText("显示<好友代购需求>");
        View back = findViewById(R.id.ic_return);
        back.setOnClickListener(this);
        mTool = new DialogFragmentTool();
        cbChangePrice = (CheckBox) findViewById(R.id.cb_change_state);
        cbChangeRemark = (CheckBox) findViewById(R.id.cb_change_state1);
        cbChangeFriends = (CheckBox) findViewById(R.id.cb_change_friends_state1);
        cbChangePrice.setOnCheckedChangeListener(this);
        cbChangeRemark.setOnCheckedChangeListener(this);
        cbChangeFriends.setOnCheckedChangeListener(this);
    }

    /**
     * Must run before initHttp, which sends mOrderId, and before any response arrives, because
     * mGetShareInfo parses with gson.
     */
    private void getFromMessage(){
        gson = new Gson();
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(Key.OrderID);
    }
    private void initHttp(){
        try{
            // Shows the dialog that mGetShareInfo.success dismisses; a failure to show it is
            // ignored.
            mTool.tan(this);
        }catch (Exception e){

        }
        Map<String,Object> map = PostTool.getPostMap();
        map.put("slId",mOrderId);
        HttpTool.Post(UrlTool1.AccessAddress1+UrlTool1.GetShoppingListShareBySlId,map,mGetShareInfo);
    }
    private void updateInfo(){
        Map<String,Object> map = PostTool.getPostMap();
        // Sends the whole ShoppingListShare as JSON, so all three flags are written back even when
        // only one changed.
        map.put("listShareInfo",gson.toJson(orderShare.getShoppingListShare()));
        HttpTool.Post(UrlTool1.AccessAddress1+UrlTool1.UpdateShoppingListShareInfo,map,mUpdateShare);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_return:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each box follows the same rule. Checking it moves a flag of 2 to 0, and unchecking it
        // moves a flag of 0 to 2. One request is posted only when the stored value actually
        // changes, so syncing the boxes from the response posts nothing.
        switch (compoundButton.getId()){
            case R.id.cb_change_state:
                if(b){
                    if(orderShare.getShoppingListShare().getsPrice() == 2){
                        orderShare.getShoppingListShare().setsPrice(0);
                        updateInfo();
                    }
                }else {
                    if(orderShare.getShoppingListShare().getsPrice() == 0){
                        orderShare.getShoppingListShare().setsPrice(2);
                        updateInfo();
                    }
                }
                break;
            case R.id.cb_change_state1:
                if(b){
                    if(orderShare.getShoppingListShare().getsRemark()  == 2){
                        orderShare.getShoppingListShare().setsRemark(0);
                        updateInfo();
                    }
                }else {
                    if(orderShare.getShoppingListShare().getsRemark()  == 0){
                        orderShare.getShoppingListShare().setsRemark(2);
                        updateInfo();
                    }
                }
                break;
            case R.id.cb_change_friends_state1:
                if(b){
                    if(orderShare.getShoppingListShare().getsPal() == 2){
                        orderShare.getShoppingListShare().setsPal(0);
                        updateInfo();
                    }
                }else {
                    if(orderShare.getShoppingListShare().getsPal() == 0){
                        orderShare.getShoppingListShare().setsPal(2);
                        updateInfo();
                    }
                }
                break;
        }
    }
}
