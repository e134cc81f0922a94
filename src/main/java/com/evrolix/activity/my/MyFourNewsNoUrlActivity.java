/*
 * Shows a plain-text message passed in the launching intent under "content". Its back button
 * closes the screen.
 */
package com.evrolix.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;

public class MyFourNewsNoUrlActivity extends BaseActivity {

    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_four_news_no_url);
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
        // Pads the title bar below the status bar and uses dark status bar icons.
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        findViewById(R.id.ic_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContent = (TextView) findViewById(R.id.tv_news_no_url);
    }


    private void initHttp() {
        // A missing extra gives null, which leaves the text view empty.
        String content = getIntent().getStringExtra("content");
        mContent.setText(content);
    }
}
