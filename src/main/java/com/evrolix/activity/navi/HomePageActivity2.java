/*
 * Lets a user arriving from a third-party sign-in either bind to an existing account or register a
 * new one. The user and platform are read from the Bundle passed under Key.Three. Each button
 * forwards them in a new Bundle to the matching phone login or registration screen, and the return
 * button finishes the activity.
 */
package com.evrolix.activity.navi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.login.LoginWithPhoneActivity;
import com.evrolix.activity.login.RegisterWithPhoneActivty;
import com.evrolix.bean.my.UserInfo;
import com.evrolix.tool.Key;

public class HomePageActivity2 extends BaseActivity implements View.OnClickListener {
    private UserInfo USER;//用户信息
    private String PLATFROM;//授权类型

    private View mViewThreeLogin;


    private boolean isClick = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page2);


        initView();
        initHttp();


    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        /**
         *返回键
         */
        View return1 = (View) findViewById(R.id.rl_return);
        return1.setOnClickListener(this);
        View oldUser = (View) findViewById(R.id.rl_three_bind_user);//三方绑定老用户
        oldUser.setOnClickListener(this);
        View newUser = (View) findViewById(R.id.rl_three_register_user);//三方绑定新用户
        newUser.setOnClickListener(this);
    }

    /**
     * Reads the third-party user and platform passed by the previous screen; both stay null when
     * no Key.Three bundle was sent.
     */
    private void initHttp() {
        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra(Key.Three);
        if (b != null) {
            USER = b.getParcelable(Key.User);
            PLATFROM = b.getString(Key.Platform);
        }
    }

    /**
     * Reuses the incoming Intent redirected to LoginWithPhoneActivity, so its original extras
     * travel along. When Key.Three is present, the account and platform are added under
     * Key.ThreeLogin. This activity is not finished and stays on the back stack.
     */
    private void threeBindUser() {
        Intent intent = getIntent();
        intent.setClass(this, LoginWithPhoneActivity.class);

        Bundle b = intent.getBundleExtra(Key.Three);

        if (b != null) {
            Bundle bundle = new Bundle();
            bundle.putString(Key.ThreeAccount, USER.getAccount());
            bundle.putString(Key.Platform, PLATFROM);

            intent.putExtra(Key.ThreeLogin, bundle);
        }
        startActivity(intent);
    }

    /**
     * 三方登陆注册用户
     */
    private void threeUserRegister() {
        // Follows the same pattern as threeBindUser, but passes the whole user object under
        // Key.ThreeRegister to RegisterWithPhoneActivty.
        Intent intent = getIntent();
        intent.setClass(this, RegisterWithPhoneActivty.class);

        Bundle b = intent.getBundleExtra(Key.Three);
        if (b != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(Key.User, USER);
            bundle.putString(Key.Platform, PLATFROM);

            intent.putExtra(Key.ThreeRegister, bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_return:
                finish();
                break;
            case R.id.rl_three_bind_user:
                threeBindUser();
                break;
            case R.id.rl_three_register_user:
                threeUserRegister();
                break;
            default:
                break;
        }

    }

}
