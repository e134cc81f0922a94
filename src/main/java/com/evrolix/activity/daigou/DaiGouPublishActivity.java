/*
 * Shows a confirmation after an entry is submitted, with links to leave or to open the user's own
 * list. onCreate builds the views before getFromMessage reads the launching intent, because the
 * prompt view must exist before its text can change.
 */
package com.evrolix.activity.daigou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.tool.Key;

public class DaiGouPublishActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);
        initView();
        getFromMessage();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View returnView = findViewById(R.id.ic_return);
        returnView.setOnClickListener(this);
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setOnClickListener(this);
        TextView myDaigouView = (TextView) findViewById(R.id.tv_to_my_daigou);
        myDaigouView.setText("<我的求购>");
        myDaigouView.setOnClickListener(this);
        mPrompt = (TextView) findViewById(R.id.tv_prompt);
    }

    private void getFromMessage() {
        Intent intent = getIntent();
        // A non-null Key.DaiGouXiuGai extra switches the prompt to the edit-success text, whatever
        // its value; without the extra, the layout's default prompt stays.
        String xiugai = intent.getStringExtra(Key.DaiGouXiuGai);
        if(xiugai != null){
            mPrompt.setText("修改成功");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                finish();
                break;
            case R.id.tv_to_my_daigou:
                // Opens the user's list and closes this screen, so pressing back from the list
                // does not return to the confirmation.
                toDaiGou();
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void toDaiGou() {
        Intent intent = new Intent();
        intent.setClass(this, DaiGouMyActivity.class);
        startActivity(intent);
        finish();
    }
}
