/*
 * Changes the account's phone number after an SMS code check. getValidationCode checks the
 * number's format, keeps it in TELEPHONE, posts it encrypted by CodecTool to the code endpoint and
 * starts the countdown on the get-code button. toValidation then needs a non-empty code and the
 * same number still in the field before it posts the number and code to the update endpoint. When
 * the reply's error code is "10001", the user info is parsed, its nickname is URL-decoded, it is
 * stored in MyApp.user and the token is saved; the server's message is shown in every case.
 */
package com.evrolix.activity.tool;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.bean.my.User;
import com.evrolix.tool.CodecTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.MyCountTimer;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtTelephone;
    private EditText mEtVerficationCode;
    private TextView mTvLogin;
    private TextView mTvGetCode;
    private MyCountTimer mCounterTimer;

    private CodecTool mEncryptionTool;
    /**
     * Stays null until a well-formed number has had a code requested, so trying to verify before
     * any request fails the number match in toValidation.
     */
    private String TELEPHONE = null;

    private Gson gson;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation);
        initView();
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f).init();
        View mReturn = findViewById(R.id.iv_return);
        mEtTelephone = (EditText) findViewById(R.id.et_login_telephone);
        mEtVerficationCode = (EditText) findViewById(R.id.et_login_verification_code);
        mTvLogin = (TextView) findViewById(R.id.tv_login_second);
        mTvLogin.setOnClickListener(this);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code_by_phone);
        mCounterTimer = new MyCountTimer(mTvGetCode);
        mTvGetCode.setOnClickListener(this);
        // If CodecTool cannot be built, the error is printed and mEncryptionTool is left null.
        try {
            mEncryptionTool = new CodecTool();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputSoft(mTvLogin);
                finish();
            }
        });
    }


    private void initHttp() {
        gson = new Gson();
    }

    /**
     * Both replies to the code request are ignored; the countdown started in getValidationCode is
     * the only feedback.
     */
    private PostClass telephoneCallback = new PostClass() {
        @Override
        public void success(String result) {

        }

        @Override
        public void toast(String toast) {

        }
    };

    private void getValidationCode() {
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
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.PhoneVerificationCode, telePhone, telephoneCallback);
            // The countdown starts as soon as the request is posted, without waiting for the
            // reply.
            mCounterTimer.start();
        }
    }

    private void toValidation() {
        String telephone = mEtTelephone.getText().toString();
        // The server checks the code with the update.
        String verficationCode = mEtVerficationCode.getText().toString();

        // Locally the code is only checked for being non-empty.
        if (verficationCode.equals("")) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
        } else if (!mEtTelephone.getText().toString().equals(TELEPHONE)) {
            Toast.makeText(this, "不是注册的手机号", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> telePhoneMap = PostTool.getPostMap();
            try {
                telePhoneMap.put("phone", mEncryptionTool.encrypt(TELEPHONE));
                // The number goes encrypted, but the code is sent as typed.
                telePhoneMap.put("code", verficationCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdatePhone, telePhoneMap, mChangePhoneCallback);

        }
    }

    private PostClass mChangePhoneCallback = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            // The reply is parsed twice: first as CommonBack for its error code and message, then,
            // only on "10001", as User for the profile.
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            if (commonBack.getErrCode().toString().equals("10001")) {
                User user = gson.fromJson(result.toString(), User.class);
                if (user.getErrCode().equals("10001")) {
                    try {
                        String name = URLDecoder.decode(user.getUserInfo().getNickName().toString(), "UTF-8");
                        user.getUserInfo().setNickName(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyApp.user = user.getUserInfo();
                }
                Map<String, String> map = new HashMap<>();
                // The token is stored under the key "token" in shared preferences.
                map.put("token", MyApp.user.getToken());
                SharePrefenceTool.saveString(map, ValidationActivity.this);
            }
            Toast.makeText(ValidationActivity.this, commonBack.getErrDesc(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * For example, "13812345678" matches, while "12812345678" (wrong second digit) and any number
     * of 10 or 12 digits do not; the pattern is compiled again on each call.
     */
    public static boolean isPhone(String inputText) {
        //11位号码，前三位为13x、14x、15x、17x、18x，后面8位为0~9的数字
        Pattern p = Pattern.compile("^((14[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }

    @Override
    public void onClick(View view) {
        // Only the login and get-code views are given this listener in initView; the back arrow
        // has its own listener.
        switch (view.getId()) {
            case R.id.iv_return:
                hideInputSoft(mTvLogin);
                finish();
                break;
            case R.id.tv_login_second:
                toValidation();
                break;
            case R.id.tv_get_code_by_phone:
                getValidationCode();
                break;
        }
    }
}
