/*
 * Drives the login screen for three routes: phone number plus SMS code, third-party platform
 * sign-in, and visitor login, plus a link to the username screen. Clicks in onClick start each
 * route. The phone route first calls getPhoneVerificationCode, which records the number in
 * TELEPHONE, and phoneLogin later accepts only that same number. Third-party taps set PLATFROM and
 * fetch the profile through ShareSDK on a new thread. getThreeInfo then copies the profile into
 * the ACCOUNT/NICKNAME/GENDER/HEADIMG fields and either posts it straight to WeChat registration
 * or asks the server whether the account is already linked. Successful logins put the returned
 * user in MyApp.user and open MainActivity.
 */
package com.evrolix.activity.login;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.navi.HomePageActivity2;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.my.MyUserInfo;
import com.evrolix.bean.my.UserInfo;
import com.evrolix.tool.CodecTool;
import com.evrolix.tool.CommonTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.MyCountTimer;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginWithPhoneActivity1 extends BaseObserveActivity implements View.OnClickListener  {
    private EditText mEtTelephone;          // 手机号码
    private EditText mEtVerficationCode;    // 验证码
    private TextView mTvGetCode;    // 获取验证码
    private View mTvLogin;          // 登录
    private Gson gson;              // JSON解析类
    private MyCountTimer mCounterTimer; // 定时器
    private CodecTool mEncryptionTool; // 加密工具

    /**
     * Set only in getPhoneVerificationCode, and only when the number passes CommonTool.isPhone. It
     * stays empty until then, so phoneLogin rejects any attempt made before a code was requested.
     */
    private String TELEPHONE = ""; // 记录手机号

    /**
     * Cleared when a platform sign-in starts and set again in each of the three listener
     * callbacks. A second platform tap is ignored while one is pending.
     */
    private boolean isClick = true;  // 防止重复点击 三方登录
    // 接收手机验证码数据
    private PostClass mTelephoneCallback = new PostClass() {
        @Override
        public void success(String result) {
        }

        @Override
        public void toast(String toast) {

        }
    };

    // 接收三方的获取的数据
    private String PLATFROM; // 第三方平台
    private String ACCOUNT; // 账号
    private String NICKNAME; // 昵称
    private String GENDER; // 性别
    private String HEADIMG; // 头像
    private PlatformActionListener mGetThreeInfoCallback = new PlatformActionListener() {
        @Override
        public void onComplete( Platform platform, int i, HashMap<String,Object>  hashMap) {
            isClick = true;
            // getThreeInfo reads the profile from the platform's local db, not from hashMap.
            getThreeInfo(platform);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mTansitionAnimationFragment.dismiss();
            isClick = true;

            // Network failures only close the transition; every other error also shows the generic
            // failure toast.
            if(!(throwable instanceof NetworkErrorException))
                Toast.makeText(LoginWithPhoneActivity1.this, "注册登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mTansitionAnimationFragment.dismiss();
            isClick = true;
        }
    };
    // 三方登录请求
    private PostClass mJudgeCallback = new PostClass() {
        @Override
        public void success(String result) {

            mTansitionAnimationFragment.dismiss();
            MyUserInfo myUserInfo = gson.fromJson(result.toString(), MyUserInfo.class);
            // Only errCode 10001 is acted on. isRegister "1" means the account has no link yet and
            // goes to the bind-or-register screen; any other value means it is linked, and the
            // returned user is stored directly. Other codes just close the transition.
            if (myUserInfo.getErrCode().equals("10001")) {
                if(myUserInfo.getIsRegister().equals("1")){
                    threeToBindOrRegister();
                }else{
                    // 已经有关联 直接保存
                    saveToken(myUserInfo.getUserInfo());
                }

            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    // 登录接收信息
    private PostClass mLoginCallback = new PostClass() {
        @Override
        public void success(String result) {

            try{
                MyUserInfo myUserInfo = gson.fromJson(result.toString(), MyUserInfo.class);
                if (myUserInfo.getErrCode().equals("10001")) {
                    // A null isNewUser is skipped; "1" records a register analytics event before
                    // the user is saved.
                    if(myUserInfo.getUserInfo().getIsNewUser()!=null && myUserInfo.getUserInfo().getIsNewUser()
                            .equals("1")){
                        MobclickAgent.onEvent(LoginWithPhoneActivity1.this, "register");
                    }
                    saveToken(myUserInfo.getUserInfo());
                }
                // The server's errDesc is shown on success and failure alike. A parse error or a
                // null field lands in the catch, which shows the generic failure toast instead.
                Toast.makeText(LoginWithPhoneActivity1.this, myUserInfo.getErrDesc(),Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                Toast.makeText(LoginWithPhoneActivity1.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };


    private View mViewThreeLogin;  // 第三方

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login1);
        initView();
        initHttp();
    }

    @Override
    public void onChange(String eventType, String value) {
        // LoginWithUserNameActivity.toMian posts this event after a username login succeeds, so
        // this screen closes behind the MainActivity opened there.
        if(eventType.equals("loginWithName")){
            finish();
        }
    }


    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * 注册监听
     * @return
     */
    @Override
    protected String[] getObserverEventType() {
        // Subscribes only to the event handled in onChange.
        return new String[]{"loginWithName"};
    }

    /**
     * 控件初始化
     */
    private void initView(){
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();

        mEtTelephone = (EditText) findViewById(R.id.et_phone);
        mEtVerficationCode = (EditText) findViewById(R.id.et_validation_code);

        mTvGetCode = (TextView) findViewById(R.id.tv_get_validation);
        mTvLogin = findViewById(R.id.tv_login);
        // Bound to the get-code button and started from getPhoneVerificationCode.
        mCounterTimer = new MyCountTimer(mTvGetCode);

        // If construction fails, mEncryptionTool stays null. The encrypt call in
        // getPhoneVerificationCode then throws inside its own try, and the phone parameter is left
        // out of that request.
        try {
            mEncryptionTool = new CodecTool();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvGetCode.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        View mViewUserNameLogin = findViewById(R.id.tv_use_username);
        mViewUserNameLogin.setOnClickListener(this);

        // 三方登录
        mViewThreeLogin = findViewById(R.id.rl_three_login);
        View mTvWxLogin = findViewById(R.id.tv_wx_login);
        mTvWxLogin.setOnClickListener(this);
        View mTvQQLogin = findViewById(R.id.tv_qq_login);
        mTvQQLogin.setOnClickListener(this);
        View mTvWbLogin = findViewById(R.id.tv_weibo_login);
        mTvWbLogin.setOnClickListener(this);
        View mTvThreeLoginCancel = findViewById(R.id.tv_three_login_cancel);
        mTvThreeLoginCancel.setOnClickListener(this);

        TextView mTvMoreLogin = (TextView) findViewById(R.id.tv_more_login);
        mTvMoreLogin.setOnClickListener(this);

        View ll_vistor_login = findViewById(R.id.ll_vistor_login);
        ll_vistor_login.setOnClickListener(this);


    }


    /**
     * 初始化数据
     */
    private void initHttp(){
        gson = new Gson();
    }

    /**
     *  申请权限的回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 使用用户名登录
     */
    private void toUserNameLogin() {

        Intent intent = new Intent();
        intent.setClass(this, LoginWithUserNameActivity.class);
        startActivity(intent);

    }

    /**
     * Runs on a new thread. showUser(null) requests the current user's profile, and the outcome
     * arrives through mGetThreeInfoCallback.
     */
    private void initThreeLogin(final String platName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Platform sina = ShareSDK.getPlatform(platName);
                sina.setPlatformActionListener(mGetThreeInfoCallback);// 设置事件回调
                // 获取用户信息
                sina.showUser(null);
                // 移除授权
                sina.removeAccount(true);
            }

        }).start();
    }

    /**
     * 手机号登录
     */
    private void phoneLogin(){
        String Telephone = mEtTelephone.getText().toString();
        String verficationCode = mEtVerficationCode.getText().toString();
        // Checks run in order: format, non-empty code, then equality with TELEPHONE. For example,
        // if a code is requested for one number and the field is then edited to another, the third
        // check shows the not-registered toast.
        if(!CommonTool.isPhone(Telephone)){
            Toast.makeText(this,"填写正确的手机号",Toast.LENGTH_SHORT).show();
        }else if(verficationCode.equals("")){
            Toast.makeText(this,"验证码错误",Toast.LENGTH_SHORT).show();
        }else if(!mEtTelephone.getText().toString().equals(TELEPHONE)){
            Toast.makeText(this,"不是注册的手机号",Toast.LENGTH_SHORT).show();
        }else{
            login();
        }
    }

    /**
     * 手机号 登录、注册
     */
    private void login(){
        Map<String,Object> loginMap = PostTool.getPostMap();
        try{
            // Sends TELEPHONE, which phoneLogin has just matched to the field text, together with
            // the typed code. The visitor and WeChat routes share the same mLoginCallback.
            loginMap.put("phone", TELEPHONE);
            loginMap.put("code", mEtVerficationCode.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.PhoneValidateLoginAndRegister,loginMap,mLoginCallback);
    }

    /**
     * 保存数据 跳转界面
     */
    private void saveToken(UserInfo user){
        // Keeps the user only in memory and opens MainActivity; this screen is not finished here.
        MyApp.user = user;

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * 三方实体封装
     */
    private void getThreeInfo(Platform platform){
        // Platform "2" identifies the account by unionid from the platform db; "3" and "4" use the
        // user id.
        if(PLATFROM.equals("2")){
            ACCOUNT = platform.getDb().get("unionid");
        }else {
            ACCOUNT = platform.getDb().getUserId();
        }
        NICKNAME = platform.getDb().getUserName();
        try{
            // "m" becomes 男 and any other value becomes 女. If reading or comparing throws, for
            // example on a null gender, the catch falls back to 男.
            GENDER = platform.getDb().getUserGender();
            if(GENDER.equals("m")){
                GENDER =  "男";
            }else{
                GENDER =  "女";
            }
        }catch (Exception e){
            GENDER = "男";
        }
        HEADIMG = platform.getDb().getUserIcon();
        // WeChat skips the account check and registers directly; QQ and Weibo first ask the server
        // through judge.
        if(PLATFROM.equals("2"))
            threeLogin();
        else
            judge();
    }

    /**
     *  微信登录 注册
     */
    private void threeLogin(){
        Map<String, Object> map = PostTool.getPostMap();
        UserInfo submitUserInfo = new UserInfo();
        submitUserInfo.setNickName(NICKNAME);
        submitUserInfo.setGender(GENDER);
        submitUserInfo.setAccount(ACCOUNT);
        submitUserInfo.setHeadImage(HEADIMG);
        // platformType is sent as the integer 2 here, while judge sends PLATFROM as a string.
        map.put("platformType", 2);
        map.put("userInfo", gson.toJson(submitUserInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.WeChatRegistNoPhone, map, mLoginCallback);

    }

    /**
     * 第三方绑定
     */
    private void threeToBindOrRegister(){

        // Passes the collected profile as a Parcelable UserInfo and the platform code in a bundle
        // under Key.Three, then finishes this screen.
        Intent intent = new Intent();
        intent.setClass(this, HomePageActivity2.class);
        Bundle bundle = new Bundle();
        UserInfo threeUser = new UserInfo();
        threeUser.setNickName(NICKNAME);
        threeUser.setGender(GENDER);
        threeUser.setAccount(ACCOUNT);
        threeUser.setHeadImage(HEADIMG);
        bundle.putParcelable(Key.User,threeUser);
        bundle.putString(Key.Platform,PLATFROM);
        intent.putExtra(Key.Three,bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 判断
     */
    private void judge() {
        // mJudgeCallback parses its result with this gson.
        gson = new Gson();
        Map<String, Object> judgeMap = PostTool.getPostMap();
        judgeMap.put("account", ACCOUNT);
        judgeMap.put("platformType", PLATFROM);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.JudgeAccount, judgeMap, mJudgeCallback);
    }

    /**
     * 游客登录
     */
    private void visitorLogin(){
        // Posts the base map from PostTool.getPostMap with nothing added. mLoginCallback handles
        // the reply as on the phone route.
        Map<String,Object> map = PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.TouristLogin,map,mLoginCallback);

    }

    /**
     * 控件点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_return:
                hideInputSoft(v);
                finish();
                break;

            case R.id.tv_three_login_cancel:
                mViewThreeLogin.setVisibility(View.INVISIBLE);
                break;
            /** 第三方 **/
            case R.id.tv_wx_login:
                // Each platform case starts the transition, clears isClick, records its platform
                // code and hides the panel before launching the sign-in thread.
                if(isClick) {
                    transtion();
                    isClick = false;
                    PLATFROM = "2";
                    mViewThreeLogin.setVisibility(View.INVISIBLE);
                    initThreeLogin(Wechat.NAME);
                }
                break;
            case R.id.tv_qq_login:
                if(isClick) {
                    transtion();
                    isClick = false;
                    PLATFROM = "3";
                    // 关闭第三方登录界面
                    mViewThreeLogin.setVisibility(View.INVISIBLE);
                    initThreeLogin(QQ.NAME);
                }
                break;
            case R.id.tv_weibo_login:
                if(isClick) {
                    transtion();
                    isClick = false;
                    PLATFROM = "4";
                    // 关闭第三方登录界面
                    mViewThreeLogin.setVisibility(View.INVISIBLE);
                    initThreeLogin(SinaWeibo.NAME);
                }
                break;

            // 第三方登录
            case R.id.tv_more_login:
                mViewThreeLogin.setVisibility(View.VISIBLE);
                break;
            // 获取验证码
            case R.id.tv_get_validation:
                getPhoneVerificationCode();
                break;
            // 用户名登录
            case R.id.tv_use_username:
                toUserNameLogin();
                break;
            // 登录
            case R.id.tv_login:
                phoneLogin();
                break;
            case R.id.ll_vistor_login:
                //游客登录
                visitorLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getPhoneVerificationCode() {
        // Focus moves to the code field before validation, even when the number is then rejected.
        mEtVerficationCode.setFocusable(true);
        mEtVerficationCode.setFocusableInTouchMode(true);
        mEtVerficationCode.requestFocus();
        String telephone = mEtTelephone.getText().toString();
        if(!CommonTool.isPhone(telephone)){
            Toast.makeText(this,"手机号码格式不正确",Toast.LENGTH_SHORT).show();
        }else{
            // Overwritten only for a valid number. The code request sends it encrypted, while
            // login sends it as typed.
            TELEPHONE = telephone;
            Map<String,Object> telePhone = PostTool.getPostMap();
            try{
                telePhone.put("phone", mEncryptionTool.encrypt(TELEPHONE));
            }catch (Exception e){
                e.printStackTrace();
            }
            HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.PhoneVerificationCode, telePhone, mTelephoneCallback);
            // 开始计时
            mCounterTimer.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Only touches that no child view consumed reach here. On ACTION_DOWN the keyboard of the
        // focused view is hidden, and returning false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }

    /**
     * 点击返回键退出应用
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) exits the whole app through MyApp; held-key
        // repeats get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            MyApp.getApplicationInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
