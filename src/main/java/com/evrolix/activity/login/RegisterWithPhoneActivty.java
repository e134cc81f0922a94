/*
 * Lets a user register or sign in with a phone number and a verification code, optionally carrying
 * a user and platform type passed in from a third-party sign-in. getPhoneVerificationCode
 * validates the number, remembers it in TELEPHONE, posts it encrypted and starts the resend
 * countdown. phoneRegister then re-validates and checks that the typed number still equals
 * TELEPHONE before register posts number, code and platform. If no code was ever requested,
 * TELEPHONE is null, the comparison fails and a toast is shown instead. On a "10001" response,
 * mLoginCallback stores the token, sets the global user and opens MainActivity.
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterWithPhoneActivty extends BaseActivity implements View.OnClickListener {

    private EditText mEtTelephone;
    private EditText mEtVerficationCode;
    private TextView mTvGetCode;
    private TextView mTvLogin;
    private MyCountTimer mCounterTimer;
    /**
     * Defaults to "1"; initHttp replaces it with the bundle's Key.Platform value, and register
     * attaches the serialized mUser only when this is not "1".
     */
    private String PLATFROM="1";
    /**
     * Stays null unless the starting intent carries a Key.ThreeRegister bundle.
     */
    private UserInfo mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        initView();
        initHttp();
    }

    /**
     * If construction throws, the error is only logged and this stays null.
     */
    private CodecTool mEncryptionTool;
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
        mTvLogin = (TextView) findViewById(R.id.tv_register);
        // The timer is bound to the get-code label and is started after every code request that
        // passes validation.
        mCounterTimer=new MyCountTimer(mTvGetCode);

        try {
            mEncryptionTool=new CodecTool();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTvGetCode.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);

        View userUserNameLogin = findViewById(R.id.tv_use_username);
        userUserNameLogin.setOnClickListener(this);
    }

    private Gson gson;
    private void initHttp() {
        gson = new Gson();
        Intent intent = getIntent();
        // With no bundle, the defaults stay: platform "1" and no third-party user.
        Bundle b = intent.getBundleExtra(Key.ThreeRegister);
        if (b!=null){
            mUser=b.getParcelable(Key.User);
            PLATFROM=b.getString(Key.Platform);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * Accepts exactly 11 digits whose first two are 13, 14, 15, 17 or 18. For example,
     * "13812345678" matches, while "16812345678" or a 10-digit "1381234567" do not.
     */
    public static boolean isPhone(String inputText) {
        Pattern p = Pattern.compile("^((14[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }

    /**
     * Persists the token under the "token" key, publishes the user through the static MyApp.user,
     * then starts MainActivity. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
     * MainActivity in the task.
     */
    private void saveToken(UserInfo user){
        Map<String,String> map=new HashMap<>();
        map.put("token",user.getToken());
        SharePrefenceTool.saveString(map,this);
        MyApp.user=user;
        Intent intent=new Intent();
        intent.setClass(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_return:
                hideInputSoft(view);
                finish();
                break;
            case R.id.tv_get_validation:
                getPhoneVerificationCode();
                break;
            case R.id.tv_register:
                phoneRegister();
                break;
            case R.id.tv_use_username:
                startActivity(new Intent(this, LoginWithUserNameActivity.class));
                break;
        }
    }

    private void getPhoneVerificationCode(){
        // Focus moves to the code field even when the number is rejected, so the user can type the
        // code as soon as it arrives.
        mEtVerficationCode.setFocusable(true);
        mEtVerficationCode.setFocusableInTouchMode(true);
        mEtVerficationCode.requestFocus();
        String telephone=mEtTelephone.getText().toString();
        if (!isPhone(telephone)) {
            Toast.makeText(this,"手机号码格式不正确",Toast.LENGTH_SHORT).show();
        } else {
            // Remembered so phoneRegister can reject a number edited after the code was sent.
            TELEPHONE=telephone;
            Map<String,Object> telePhone= PostTool.getPostMap();
            try {
                // If encryption throws, the request is still posted, just without the "phone"
                // entry.
                telePhone.put("phone",mEncryptionTool.encrypt(TELEPHONE));
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.PhoneVerificationCode,telePhone,mTelephoneCallback);
            // The countdown starts right after posting, without waiting for a reply;
            // mTelephoneCallback ignores both outcomes.
            mCounterTimer.start();
        }
    }

    /**
     * Checks run in order: number format first, then a non-empty code, then that the number
     * matches the one the code was requested for. Only after all three does register run.
     */
    private void phoneRegister(){
        String telephone=mEtTelephone.getText().toString();
        String verficationCode=mEtVerficationCode.getText().toString();
        if (!isPhone(telephone) ) {
            Toast.makeText(this,"填写正确的手机号",Toast.LENGTH_SHORT).show();
        } else if (verficationCode.equals("")){
            Toast.makeText(this,"验证码错误",Toast.LENGTH_SHORT).show();
        }else {
            // The number must be the one the verification code was sent to
            if (mEtTelephone.getText().toString().equals(TELEPHONE)){
                register();
            }else {
                Toast.makeText(this,"不是注册的手机号",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends TELEPHONE rather than the field text; phoneRegister has already ensured both are
     * equal.
     */
    private void register() {
        Map<String,Object> registMap=PostTool.getPostMap();

        try {
            registMap.put("phone",TELEPHONE);
            registMap.put("code",mEtVerficationCode.getText().toString());
            registMap.put("platformType",PLATFROM);
            if (!PLATFROM.equals("1")){
                registMap.put("userInfo",gson.toJson(mUser));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The server reply is handled by mLoginCallback.
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.PhoneSimpleRegister,registMap,mLoginCallback);

    }

    /**
     * Receives only touches that no child view consumed, so a tap on empty space hides the
     * keyboard on ACTION_DOWN. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if (getCurrentFocus()!=null){
                if(getCurrentFocus().getWindowToken()!=null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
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
        // The first back press calls the application's exit instead of just finishing this screen.
        // Held-key repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MyApp.getApplicationInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Null until the first code request with a valid number.
     */
    private String TELEPHONE;

    private PostClass mTelephoneCallback=new PostClass() {
        @Override
        public void success(String result) {
        }

        @Override
        public void toast(String toast) {

        }
    };

    private PostClass mLoginCallback=new PostClass() {
        @Override
        public void success(String result) {
            // An errCode of "10001" counts as success; any other code shows the server's errDesc.
            MyUserInfo myUserInfo=gson.fromJson(result.toString(),MyUserInfo.class);
            if (myUserInfo.getErrCode().equals("10001")){
                saveToken(myUserInfo.getUserInfo());
            }else {
                Toast.makeText(RegisterWithPhoneActivty.this,myUserInfo.getErrDesc(),Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void toast(String toast) {

        }
    };

}
