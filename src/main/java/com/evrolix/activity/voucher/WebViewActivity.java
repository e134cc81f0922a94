/*
 * Shows a web page inside the app. initView must run before initHttp, because initHttp uses the
 * title view and the web view that initView looks up. The page address and the title come from the
 * starting intent.
 */
package com.evrolix.activity.voucher;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;

/**
 * 网页：打开 "url" 传来的地址，标题栏显示 "title"（可不传）
 */
public class WebViewActivity extends BaseActivity {
    private WebView mWebView;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        initHttp();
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
        // Sets dark status-bar text and keeps the title bar clear of the status bar.
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        findViewById(R.id.ic_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.wv_web);
        // JavaScript is enabled so that scripted pages run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面里的链接在本页打开，不跳到浏览器
        mWebView.setWebViewClient(new WebViewClient());
    }

    private void initHttp() {
        // Both values are read from the intent each time this runs; "url" decides which page
        // loads.
        mTvTitle.setText(getIntent().getStringExtra("title"));
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
