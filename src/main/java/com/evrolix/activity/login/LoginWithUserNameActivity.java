/*
 * Logs in with account name and password. When opened with a bundle under Key.ThreeLogin, it also
 * binds a third-party account to the user who logs in. loginNext posts the credentials, and on
 * success bindThree stores the user in MyApp.user and the token in shared preferences. It then
 * either posts the binding request or goes straight to toMian, which broadcasts "loginWithName" so
 * the phone login screen closes, opens MainActivity and finishes.
 */
package com.evrolix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.my.User;
import com.evrolix.bean.my.UserInfo;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;

import java.util.HashMap;
import java.util.Map;

public class LoginWithUserNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtLoginTelePhone;     //请输入您的用户名/手机号
    private EditText mEtLoginPassword;      //请输入密码
    private TextView mLogin;
    private Gson gson;
    /**
     * Third-party account id and platform code, filled by initHttp only in binding mode.
     */
    private String THREEACCOUNT;
    private String PLATFROM;
    private boolean isThreeBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username_login);
        initView();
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
        mEtLoginTelePhone = (EditText) findViewById(R.id.et_userName);
        mEtLoginPassword = (EditText) findViewById(R.id.et_password);

        mLogin = (TextView) findViewById(R.id.tv_login);
        mLogin.setOnClickListener(this);
        View mReturn = findViewById(R.id.rl_return);
        mReturn.setOnClickListener(this);
    }

    private void initHttp(){
        gson = new Gson(); //JSON
        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra(Key.ThreeLogin);
        // Without the bundle isThreeBind stays false, so a successful login goes straight to
        // MainActivity.
        if(b!=null){
            THREEACCOUNT = b.getString(Key.ThreeAccount);
            PLATFROM = b.getString(Key.Platform);
            isThreeBind = true;
        }
    }


    private void login(){

        // Only emptiness is checked here; no format check is made on the account name.
        if(mEtLoginTelePhone.getText().toString().equals("")){
            Toast.makeText(this,"请填写用户名",Toast.LENGTH_SHORT).show();
        }else if(mEtLoginPassword.getText().toString().equals("")){
            Toast.makeText(this,"请填写密码",Toast.LENGTH_SHORT).show();
        }else{
           loginNext();
        }
    }
    private void loginNext(){
        Map<String,Object> map = PostTool.getPostMap();
        map.put("accountName",mEtLoginTelePhone.getText().toString());
        map.put("password",mEtLoginPassword.getText().toString());
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.UserLogin,map,mLoginCallback);
    }

    private void bindThree(UserInfo user){
        MyApp.user = user;
        // The token is saved before the bind request, so it stays stored even if binding fails.
        Map<String,String> map1 = new HashMap<>();
        map1.put("token", user.getToken());
        SharePrefenceTool.saveString(map1, this);
        if(isThreeBind){
            Map<String,Object> map = PostTool.getPostMap();
            map.put("platformType",PLATFROM);
            map.put("id",THREEACCOUNT);
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.BindingSocialPlatform, map, mBindThree);
        }else{
            toMian();
        }
    }

    private void toMian(){
        Notify.getInstance().NotifyActivity("loginWithName","");
        Intent intent = new Intent();
        // CLEAR_TOP removes activities above an existing MainActivity in the task instead of
        // stacking a new one on top.
        intent.setClass(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_return:
                hideInputSoft(v);
                finish();
                break;
            case R.id.tv_login:
                login();
                break;
        }
    }

    private PostClass mLoginCallback = new PostClass() {
        @Override
        public void success(String result) {
            User user = gson.fromJson(result.toString(), User.class);
            // 10001 proceeds to bindThree and 10008 shows the wrong-account-or-password toast. Any
            // other code gives no feedback.
            if (user.getErrCode().equals("10001")) {
                bindThree(user.getUserInfo());
            }else if(user.getErrCode().equals("10008")){
                Toast.makeText(LoginWithUserNameActivity.this,"账户或密码错误",Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void toast(String toast) {
        }
    };
    private PostClass mBindThree = new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(),CommCallback.class);
            // Only 10001 moves on. On failure the user is already stored, but this screen stays
            // open.
            if(commCallback.getErrCode().equals("10001")){
                toMian();
            }else{
                Toast.makeText(LoginWithUserNameActivity.this,"绑定失败",Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        public void toast(String toast) {

        }
    };

    /**
     * 点击返回键退出应用
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the phone screen, the first back event exits the app and held-key repeats get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            MyApp.getApplicationInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
