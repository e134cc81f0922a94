/*
 * Nickname editor, prefilled from the "value" extra. Typing passes through CharFilter's
 * emoji-blocking input filter and its text watcher. Save runs checks in order before returning the
 * text under "value" with result code SwitchActivity.userInfoReturn. Each rejected case hands a
 * message to mCharFilter.banEdit instead of finishing. cancelDialog, the
 * CharOverFlowDialogFragment listener, re-enables the field.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.CharOverFlowDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.tool.CharFilter;
import com.evrolix.tool.SwitchActivity;

import java.security.KeyPairGeneratorSpi;

public class MyThreeUserInfoChangeNameActivity extends BaseActivity implements CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener {
    private TextView mDesc;
    private EditText mContent;
    private TextView mTitle;
    private KeyPairGeneratorSpi mMovement;
    private CharFilter mCharFilter;

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three_userinfo_change_name);
        initView();
        initHttp();
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        mTitle = (TextView) findViewById(R.id.tv_title);
        mContent = (EditText) findViewById(R.id.et_content);
        mDesc = (TextView) findViewById(R.id.tv_desc);
        View mSave = findViewById(R.id.ll_save);
        mCharFilter = new CharFilter(this, mContent);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty input first, then the accept test, then numeric
                // input, and anything left gets the length message.
                if (mContent.getText().toString().equals("")) {

                    mCharFilter.banEdit("昵称不能为空");
                } else if (CharFilter.filterLength(mContent.getText().toString(), 3) && !CharFilter.isNumeric(mContent.getText().toString())) {
                    Intent intent = new Intent();
                    String content = mContent.getText().toString();
                    intent.putExtra("value", mContent.getText().toString());
                    setResult(SwitchActivity.userInfoReturn, intent);
                    // The keyboard is hidden before finish, so it does not stay up over the
                    // calling screen.
                    hideInputSoft(v);
                    finish();


                } else if (CharFilter.isNumeric(mContent.getText().toString())) {
                    mCharFilter.banEdit("昵称必须是英文或者汉字开头");
                } else {
                    mCharFilter.banEdit("不能少于4个字符,不能超过16个字符");

                }

            }
        });
        View mReturn = findViewById(R.id.iv_return);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputSoft(v);
                finish();
            }
        });
        // setFilters replaces the field's existing filter array with this single emoji filter.
        mContent.setFilters(new InputFilter[]{mCharFilter.getInputFilterProhibitEmoji()});
        mContent.addTextChangedListener(mCharFilter.getTextWatcher());
    }

    private void initHttp() {
        Intent i = getIntent();
        String value = i.getStringExtra("value");
        // The filter and watcher are installed in initView first, so the prefilled value also
        // passes through them.
        mContent.setText(value);

        mContent.setSelection(mContent.getText().length());

    }

    @Override
    public void cancelDialog() {
        // Re-enables the field when the dialog listener reports a cancel, so the user can edit
        // again.
        mContent.setEnabled(true);
    }
}
