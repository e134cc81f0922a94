/*
 * Guide screen with a single button that opens the phone login screen and closes the guide.
 */
package com.evrolix.activity.navi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.login.LoginWithPhoneActivity1;

/**
 * 首次使用（没有保存的登录信息）时的引导页，点“开始使用”进入登录
 */
public class NavigationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        initView();
    }

    /**
     * The screen reacts to neither keyboard event; the base class requires both methods.
     */
    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView() {
        // Sets dark text for the status-bar icons.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NavigationActivity.this, LoginWithPhoneActivity1.class);
                startActivity(intent);
                // Finishing here means Back from the login screen does not return to the guide.
                finish();
            }
        });
    }
}
