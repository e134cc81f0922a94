/*
 * Shows a scan result: the "url" intent extra is displayed as plain text in the detail view, and
 * the return icon closes the screen.
 */
package com.evrolix.activity.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;

public class MyScanResultActivity extends BaseActivity {


    private Gson gson;
    private TextView mTvDetail;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        initView();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).titleBar(R.id.rl_change_order_name1).init();
        // If the extra is missing this is null, and the TextView then shows empty text.
        String url=getIntent().getStringExtra("url");
        mTvDetail=(TextView)findViewById(R.id.tv_detail);
        mTvDetail.setText(url);
        findViewById(R.id.ic_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
