/*
 * Static screen with a back button and a copy icon. Tapping the icon puts a fixed text onto the
 * system clipboard and confirms with a short toast.
 */
package com.evrolix.activity.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;

public class MyThreeTeasingActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three_teasing);
        initView();

    }

    private void initView() {

        // ImmersionBar keeps the title bar clear of the status bar and asks for dark status-bar
        // text, with 0.2 darkening where dark text is not supported.
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        View ivFuzhi=findViewById(R.id.iv_fuzhi);
        ivFuzhi.setOnClickListener(this);


    }
    private void fuZhi() {
        ClipboardManager mCM = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label and fixed plain text, and it replaces whatever was on the
        // clipboard before.
        ClipData clipData = ClipData.newPlainText(null, "ExampleSupport0");
        mCM.setPrimaryClip(clipData);
        Toast.makeText(MyThreeTeasingActivity.this, "已复制", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                finish();
                break;
            case R.id.iv_fuzhi:
                fuZhi();
                break;

        }
    }
}
