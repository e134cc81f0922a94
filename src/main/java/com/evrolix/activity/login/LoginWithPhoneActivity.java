/*
 * Logs the user in with a phone number and an SMS code, and can also bind a third-party account to
 * that login. Requesting a code validates the number, posts it encrypted, starts the resend
 * countdown and remembers the number in TELEPHONE. Login is allowed only for that same number with
 * a non-empty code. It posts the phone number and code. On success, mLoginCallback stores the user
 * in MyApp and saves the token to shared preferences. If the screen was opened with a third-party
 * bundle, it then posts a binding request before opening MainActivity. Otherwise it opens
 * MainActivity directly. Pressing Back exits the whole app through MyApp.
 */
package com.evrolix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.evrolix.bean.my.MyUserInfo;
import com.evrolix.bean.my.UserInfo;
import com.evrolix.tool.CodecTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.MyCountTimer;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码登陆界面
 */

public class LoginWithPhoneActivity extends BaseActivity implements View.OnClickListener {


    private EditText mEtTelephone;
    private TextView mTvGetCode;
    private View mTvLogin;
    private EditText mEtVerficationCode;
    /**
     * Holds the number that the last code was requested for. It stays empty until a valid request
     * is made, so login fails its comparison until a code has been requested.
     */
    private String TELEPHONE = "";
    private Gson gson;
    private MyCountTimer mCounterTimer;
    private CodecTool mEncryptionTool;
    /**
     * Set in initHttp when the launching intent carries a third-party bundle. It decides whether
     * login ends with a binding request and whether the bundle is passed on to the username
     * screen.
     */
    private boolean isThreeBind=false;
    private String THREEACCOUNT;
    private String PLATFROM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        mLogin=this;
        initView();
        initHttp();
    }

    public LoginWithPhoneActivity mLogin ;

    private void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        View return1 = findViewById(R.id.rl_return);
        return1.setOnClickListener(this);
        mEtTelephone = (EditText) findViewById(R.id.et_phone);
        mEtVerficationCode = (EditText) findViewById(R.id.et_validation_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_validation);
        mTvLogin = findViewById(R.id.tv_login);
        mCounterTimer = new MyCountTimer(mTvGetCode);
        try {
            // If the constructor throws, the field stays null. The encrypt call later throws, and
            // its catch still posts the request without a phone entry.
            mEncryptionTool = new CodecTool();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvGetCode.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        View userUserNameLogin = findViewById(R.id.tv_use_username);
        userUserNameLogin.setOnClickListener(this);
    }

    private void initHttp() {
        gson = new Gson();
        Intent intent=getIntent();
        Bundle b=intent.getBundleExtra(Key.ThreeLogin);
        if(b!=null){
             THREEACCOUNT=b.getString(Key.ThreeAccount);
             PLATFROM=b.getString(Key.Platform);
            isThreeBind=true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static boolean isPhone(String inputText) {
        // Accepts exactly 11 digits that start with 13, 14, 15, 17 or 18. For example, 13912345678
        // matches, while 16912345678 and the 10-digit 1391234567 do not.
        Pattern p = Pattern.compile("^((14[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }

    private void toUserNameLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginWithUserNameActivity.class);
        // Passes the third-party account on, so that logging in by user name can finish the same
        // binding.
        if(isThreeBind){
            Bundle bundle=new Bundle();
            bundle.putString(Key.ThreeAccount,THREEACCOUNT);
            bundle.putString(Key.Platform,PLATFROM);
            intent.putExtra(Key.ThreeLogin,bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                hideInputSoft(view);
                finish();
                break;
            case R.id.tv_get_validation:
                //获取验证码
                getPhoneVerificationCode();
                break;
            case R.id.tv_use_username:
                toUserNameLogin();
                break;
            case R.id.tv_login:
                //手机登陆
                phoneLogin();
                break;
        }
    }

    private PostClass mTelephoneCallback = new PostClass() {
        @Override
        public void success(String result) {
        }


        @Override
        public void toast(String toast) {

        }
    };


    private void getPhoneVerificationCode() {
        // Focus moves to the code field even when the number is then rejected.
        mEtVerficationCode.setFocusable(true);
        mEtVerficationCode.setFocusableInTouchMode(true);
        mEtVerficationCode.requestFocus();
        String telephone = mEtTelephone.getText().toString();
        if (!isPhone(telephone)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            TELEPHONE = telephone;
            Map<String, Object> telePhone = PostTool.getPostMap();
            try {
                telePhone.put("phone", mEncryptionTool.encrypt(TELEPHONE));
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.PhoneVerificationCode, telePhone, mTelephoneCallback);
            // The countdown starts as soon as the request is sent, without waiting for the
            // server's reply.
            mCounterTimer.start();
        }
    }

    private void phoneLogin() {
        String telephone = mEtTelephone.getText().toString();
        String verficationCode = mEtVerficationCode.getText().toString();
        if (!isPhone(telephone)) {
            Toast.makeText(this, "填写正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            // Only emptiness is checked here. The code is sent as typed.
            if (!verficationCode.equals("")) {
                // Stops a code that was requested for one number being used after the field is
                // edited. For example, a code requested for 13800000000 followed by typing
                // 13900000000 shows the not-registered toast.
                if (mEtTelephone.getText().toString().equals(TELEPHONE)) {
                    //手机号登陆（后台存在该用户则登陆，不存在则注册，然后登陆）
                    login();
                } else {
                    Toast.makeText(this, "不是注册的手机号", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private PostClass mLoginCallback = new PostClass() {
        @Override
        public void success(String result) {
            MyUserInfo myUserInfo = gson.fromJson(result.toString(), MyUserInfo.class);
            if (myUserInfo.getErrCode().equals("10001")) {
                // The registration analytics event fires only when isNewUser is present and equals
                // "1".
                if (myUserInfo.getUserInfo().getIsNewUser() != null && myUserInfo.getUserInfo().getIsNewUser().equals("1")) {
                    MobclickAgent.onEvent(LoginWithPhoneActivity.this, "register");
                }
                bindThree(myUserInfo.getUserInfo());
            } else {
                Toast.makeText(LoginWithPhoneActivity.this, myUserInfo.getErrDesc(), Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        public void toast(String toast) {

        }
    };


    private void login() {

        Map<String, Object> loginMap = PostTool.getPostMap();
        try {
            // Sends the stored TELEPHONE as plain text, unlike the encrypted value used when
            // requesting the code.
            loginMap.put("phone", TELEPHONE);
            loginMap.put("code", mEtVerficationCode.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.PhoneValidateLogin, loginMap, mLoginCallback);
    }

    private void bindThree(UserInfo user) {
        // The user and token are saved before any binding, so they remain stored even if binding
        // later fails.
        MyApp.user = user;
        Map<String, String> map1 = new HashMap<>();
        map1.put("token", user.getToken());
        SharePrefenceTool.saveString(map1, this);
        if(isThreeBind){
            Map<String, Object> map = PostTool.getPostMap();
            map.put("platformType", PLATFROM);
            map.put("id", THREEACCOUNT);
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.BindingSocialPlatform, map, mBindThree);
        }else{
            toMian();
        }
    }

    private void toMian() {
        Intent intent = new Intent();
        // CLEAR_TOP removes any activities above an existing MainActivity, and finish closes this
        // screen.
        intent.setClass(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    //第三方登陆
    private PostClass mBindThree=new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback=gson.fromJson(result.toString(),CommCallback.class);
            if(commCallback.getErrCode().equals("10001")){
                toMian();
            }else{
                // On failure the user stays on this screen, although already logged in and saved.
                Toast.makeText(LoginWithPhoneActivity.this,"绑定失败",Toast.LENGTH_SHORT).show();
            }

        }


        @Override
        public void toast(String toast) {

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取InputMethodManager，隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any touch-down on the screen hides the keyboard for the focused view. Returning false
        // leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {

                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // Only the first Back press counts, not auto-repeat. It exits the whole app instead of
        // returning to the previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MyApp.getApplicationInstance().exit();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
