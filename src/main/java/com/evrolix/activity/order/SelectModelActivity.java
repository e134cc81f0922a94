/*
 * Lets the user choose between two shopping modes and saves the choice to the user's custom
 * settings on the server. The screen opens with the mode already stored on MyApp.user highlighted.
 * Tapping an image only changes MODEL and the images. The confirm button posts the settings. On
 * success, the server's copy replaces the user's settings, and the screen either moves on to
 * adding goods for the passed order or simply closes.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Found.Custom;
import com.evrolix.bean.Found.CustomInfo;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.Map;

public class SelectModelActivity extends BaseActivity implements View.OnClickListener{
    private View mIcReturn;
    private ImageView mIvSimple;
    private ImageView mIvComplex;
    private String MODEL = "2"; // 1 为简洁模式，2 为复杂模式
    private String ORDERID;
    private Gson gson;
    private PostClass callback = new PostClass() {
        @Override
        public void success(String s) {
            // The message is chosen before the user's settings are replaced, so it reflects
            // whether settings existed before this save.
            if(MyApp.user.getUserCustom() == null || MyApp.user.getUserCustom().getId() == null){
                Toast.makeText(SelectModelActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(SelectModelActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
            }
            CustomInfo info = gson.fromJson(s.toString(),CustomInfo.class);
            // Only at this point does the in-memory user get the new mode, taken from the server
            // response rather than the local copy.
            MyApp.user.setUserCustom(info.getUserCustom());
            toEnsure();
        }

        @Override
        public void toast(String s) {

        }
    };

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_model);
        initView();
        getFormMessage();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mIcReturn = findViewById(R.id.ic_return);
        mIvSimple = (ImageView) findViewById(R.id.iv_simple);
        mIvComplex = (ImageView) findViewById(R.id.iv_complex);
        View tvEnsure = findViewById(R.id.tv_ensure);
        mIcReturn.setOnClickListener(this);
        mIvComplex.setOnClickListener(this);
        mIvSimple.setOnClickListener(this);
        tvEnsure.setOnClickListener(this);
        // Missing settings or a missing mode fall back to the complex mode, "2".
        if(MyApp.user.getUserCustom() == null || MyApp.user.getUserCustom().getShoppingModel() == null || MyApp.user.getUserCustom().getShoppingModel().equals("2")){
            changeComplex();
        }else {
            changeSimple();
        }
    }
    private void getFormMessage(){
        Intent intent = getIntent();
        ORDERID = intent.getStringExtra(Key.OrderID);
        gson = new Gson();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_return:
                finish();
                break;
            case R.id.iv_simple:
                changeSimple();
                break;
            case R.id.iv_complex:
                changeComplex();
                break;
            case R.id.tv_ensure:
                ensure();
                break;
        }
    }
    private void changeSimple(){
        mIvComplex.setImageResource(R.mipmap.xz_dg_n);
        mIvSimple.setImageResource(R.mipmap.xz_jj_s);
        MODEL = "1";

    }
    private void changeComplex(){
        mIvComplex.setImageResource(R.mipmap.xz_dg_s);
        mIvSimple.setImageResource(R.mipmap.xz_jj_n);
        MODEL = "2";
    }
    private void ensure(){
        Map<String,Object> map = PostTool.getPostMap();
        Custom custom = MyApp.user.getUserCustom();
        if(custom == null){
            custom = new Custom();
        }else {
            // A JSON round trip gives a separate Custom object, so setting the mode below does not
            // change MyApp.user before the server confirms it.
            custom = gson.fromJson(gson.toJson(custom), Custom.class);
        }
        custom.setShoppingModel(MODEL);
        map.put("userCustom",gson.toJson(custom));
        // A Custom with no id has never been saved, so it goes to the save endpoint; otherwise it
        // goes to the update endpoint.
        if(custom.getId() == null){
            HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.SaveUserCustomInfo,map,callback);
        }else {
            HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.UpdateUserCustomInfo,map,callback);
        }
    }
    private void toEnsure(){
        // With an order id from the caller, the screen continues to OrderAddGoodsActivity for that
        // order; without one it just closes.
        if(ORDERID != null){
            Intent intent = new Intent();
            intent.setClass(SelectModelActivity.this,OrderAddGoodsActivity.class);
            intent.putExtra(Key.OrderID,ORDERID);
            startActivity(intent);
        }
        finish();
    }
}
