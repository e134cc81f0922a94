/*
 * Changes the account password using three fields: old, new and confirmation. CharFilter is
 * attached to the new-password field as a text watcher and as an emoji-blocking input filter. The
 * end icon hides the keyboard and runs changePassword. That method checks the length and the
 * match, then posts the old password and the confirmation value. The reply's errDesc is shown
 * whatever the result, and only errCode "10001" closes the screen.
 */
package com.evrolix.activity.my;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.CharOverFlowDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.tool.CharFilter;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.Map;

public class MyThreeChangePasswordActivity extends BaseActivity implements View.OnClickListener, CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener {

    private EditText mEtOldPassword, mEtPassword, mEtEnsurePassword;
    private CharFilter mChaerFilter;
    /**
     * Created in initHttp during onCreate, so it is ready before mUpdateUserPasswordCallback can
     * run.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three_change_password);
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
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View return1 = findViewById(R.id.ic_return);
        return1.setOnClickListener(this);
        View ensure = findViewById(R.id.ic_end);
        ensure.setOnClickListener(this);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtEnsurePassword = (EditText) findViewById(R.id.et_ensure_password);
        mEtOldPassword = (EditText) findViewById(R.id.et_old_password);
        mChaerFilter = new CharFilter(this, mEtPassword);
        mEtPassword.addTextChangedListener(mChaerFilter.getPasswordWatcher());
        InputFilter[] filters = {mChaerFilter.getInputFilterProhibitEmoji()};
        // setFilters replaces any filters already on the field, leaving only the emoji filter.
        mEtPassword.setFilters(filters);
    }

    private void changePassword() {
        boolean isContinue = true;
        // If CharFilter.filterLength(text, 5) returns false, banEdit receives the length message
        // and isContinue is cleared, which stops the rest of the method.
        if (!CharFilter.filterLength(mEtPassword.getText().toString(), 5)) {
            mChaerFilter.banEdit("字符长度不能小于6个字符,不能超过16个字符");
            isContinue = false;
        }
        // The match check runs only after the length check passes, so each tap shows at most one
        // message.
        if (!mEtEnsurePassword.getText().toString().equals(mEtPassword.getText().toString())&&isContinue) {
            Toast.makeText(MyThreeChangePasswordActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
            isContinue = false;
        }
        if (isContinue) {
            Map<String, Object> map = PostTool.getPostMap();
            map.put("oldPassword", mEtOldPassword.getText().toString());
            // The confirmation field's text is sent; at this point it equals the new-password
            // field because of the check above.
            map.put("newPassword", mEtEnsurePassword.getText().toString());
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateUserPassword, map, mUpdateUserPasswordCallback);
        }

    }

    private PostClass mUpdateUserPasswordCallback = new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            // Every parsed reply shows its errDesc. Only "10001" also hides the keyboard and
            // closes the screen.
            Toast.makeText(MyThreeChangePasswordActivity.this, commCallback.getErrDesc(), Toast.LENGTH_SHORT).show();
            if (commCallback.getErrCode().equals("10001")) {
                hideInputSoft();
                finish();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    private void initHttp() {
        gson = new Gson();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                hideInputSoft(mEtEnsurePassword);
                finish();
                break;
            case R.id.ic_end:
                // The keyboard is hidden before validation, so the toast or banEdit message is not
                // covered by it.
                hideInputSoft(mEtEnsurePassword);
                changePassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void cancelDialog() {
        mEtPassword.setEnabled(true);
    }
}
