/*
 * Single-field editor that any caller can configure through Intent extras: title, hint
 * ("content"), description and current value. Save returns the text unchecked under the "value"
 * extra with result code SwitchActivity.userInfoReturn. Back finishes without setting a result, so
 * the caller receives RESULT_CANCELED.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.tool.SwitchActivity;

import java.security.KeyPairGeneratorSpi;

public class MyThreeUserInfoChangeActivity extends BaseActivity {
    private TextView mDesc;
    private EditText mContent;
    private TextView mTitle;
    private KeyPairGeneratorSpi mMovement;

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three_userinfo_change);
        initView();
        // initHttp must run after initView, because it writes the extras into the views that
        // initView finds.
        initHttp();
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();

        mTitle = (TextView) findViewById(R.id.tv_title);
        mContent = (EditText) findViewById(R.id.et_content);
        mDesc = (TextView) findViewById(R.id.tv_desc);
        View mSave=findViewById(R.id.ll_save);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {Intent intent=new Intent();
                String content=mContent.getText().toString();
                intent.putExtra("value",mContent.getText().toString());
                // The result code is SwitchActivity.userInfoReturn, not RESULT_OK, so the caller's
                // onActivityResult must check for that code.
                setResult(SwitchActivity.userInfoReturn,intent);
                finish();
            }
        });
        View mReturn=findViewById(R.id.iv_return);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initHttp() {
        Intent i = getIntent();
        String title = i.getStringExtra("title");
        String  content = i.getStringExtra("content");
        String  desc = i.getStringExtra("desc");
        String  value = i.getStringExtra("value");
        mTitle.setText(title);
        mDesc.setText(desc);
        // The "content" extra becomes the hint, and "value" becomes the prefilled text.
        mContent.setHint(content);
        mContent.setText(value);
        // Puts the cursor after the prefilled text; a missing "value" extra leaves the field empty
        // with the cursor at 0.
        mContent.setSelection(mContent.getText().length());

    }
}
