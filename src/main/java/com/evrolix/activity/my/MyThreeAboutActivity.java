/*
 * Shows a static about page whose intro text is the jieshao string resource filled with thirteen
 * bracketed feature names; the return icon closes it.
 */
package com.evrolix.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;

public class MyThreeAboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three_about);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View return1 = findViewById(R.id.ic_return);
        return1.setOnClickListener(this);
        TextView mytext = (TextView) findViewById(R.id.tv_jieshao);
        String myname = getString(R.string.jieshao);
        // The arguments fill the format specifiers in the resource in order. If the resource had
        // more specifiers than these thirteen values, String.format would throw.
        myname = String.format(myname, "<清单>", "<求购>", "<发现>", "<为你推荐>", "<找微信好友代购>", "<私聊>", "<我的商品库>", "<允许好友查看我的商品>", "<分享购物单>", "<简洁版>", "<代购版>", "<分享>", "<用户习惯设置>");
        mytext.setText(myname);
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                finish();
                break;
            default:
                break;
        }
    }
}
