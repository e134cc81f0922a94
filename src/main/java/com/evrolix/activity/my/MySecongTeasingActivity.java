/*
 * Collects user feedback: a type chosen from two rows, free-text content and an optional contact
 * string, posted to the feedback endpoint. Tapping a row switches the type, highlights that row,
 * checks its box and changes the hint. Submitting with non-empty content posts the three fields,
 * and a reply with errCode "10001" shows a toast and closes the screen. An overlay is hidden once
 * its button is tapped, and a shared-preferences key keeps it hidden on later visits.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;

import java.util.HashMap;
import java.util.Map;

public class MySecongTeasingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds "1" (suggestion) until a row is tapped: clickJianYi sets "1" and clickCuoWu sets "2".
     * The value is sent as "type".
     */
    private String Type = "1";
    private TextView mTvCuoWu, mTvJianYi;
    private CheckBox mCbCuoWu, mCbJianYi;
    private EditText mEtTeasing, mEtLianXi;
    /**
     * Assigned only in submit, before the request goes out, so it is set whenever
     * mFeedback.success parses a reply.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_second_teasing);
        initView();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View mRetrurn = findViewById(R.id.iv_return);
        mRetrurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘工具
                hideInputSoft(mEtTeasing);
                finish();
            }
        });
        View llcuowu = (View) findViewById(R.id.ll_cuowu);
        mTvCuoWu = (TextView) findViewById(R.id.tv_cuowu);
        mCbCuoWu = (CheckBox) findViewById(R.id.cb_cuowu);
        View llJianYi = (View) findViewById(R.id.ll_jianyi);
        mTvJianYi = (TextView) findViewById(R.id.tv_jianyi);
        mCbJianYi = (CheckBox) findViewById(R.id.cb_jianyi);
        llcuowu.setOnClickListener(this);
        llJianYi.setOnClickListener(this);
        View fuzhi = findViewById(R.id.ll_fuzhi);
        fuzhi.setOnClickListener(this);
        mEtTeasing = (EditText) findViewById(R.id.et_content);
        mEtLianXi = (EditText) findViewById(R.id.et_lianxi);
        TextView submit = (TextView) findViewById(R.id.tv_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Declared final so the anonymous click listener below can hide it.
        final View allTeas = findViewById(R.id.all_teas);
        View tvTeas = findViewById(R.id.tv_teas_now);
        tvTeas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The stored value is "Yes", but the check further down only tests for non-null,
                // so any stored value hides the overlay.
                map.put(SharePrefenceTool.ISTEASNOW, "Yes");
                SharePrefenceTool.saveString(map, MySecongTeasingActivity.this);
                allTeas.setVisibility(View.INVISIBLE);
            }
        });
        // On later visits the saved key hides the overlay straight away.
        if (SharePrefenceTool.get(SharePrefenceTool.ISTEASNOW, this) != null) {
            allTeas.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The two rows act like radio buttons: the other row is greyed and unchecked, this one is
     * darkened and checked, and the hint and Type change with it.
     */
    private void clickJianYi() {
        mTvCuoWu.setTextColor(getResources().getColor(R.color.color_grey_999999));
        mCbCuoWu.setChecked(false);
        mTvJianYi.setTextColor(getResources().getColor(R.color.color_black_333333));
        mCbJianYi.setChecked(true);
        mEtTeasing.setHint("可以开发新的功能，比如...");
        Type = "1";
    }

    /**
     * This is the "error" choice: the hint asks how the problem happened, and Type becomes "2".
     */
    private void clickCuoWu() {
        mTvCuoWu.setTextColor(getResources().getColor(R.color.color_black_333333));
        mCbCuoWu.setChecked(true);
        mTvJianYi.setTextColor(getResources().getColor(R.color.color_grey_999999));
        mCbJianYi.setChecked(false);
        mEtTeasing.setHint("在使用xx功能的过程中，发生了xx问题...");
        Type = "2";
    }

    private void submit() {
        // Only an exactly empty string is rejected, so whitespace-only content is still sent. The
        // contact field is not checked and may be empty.
        if (mEtTeasing.getText().toString().equals("")) {
            Toast.makeText(MySecongTeasingActivity.this, "请填写吐槽内容", Toast.LENGTH_LONG).show();
        } else {
            // Created here because mFeedback.success needs it to parse the reply.
            gson = new Gson();
            Map<String, Object> map = PostTool.getPostMap();
            map.put("type", Type);
            map.put("contactWay", mEtLianXi.getText().toString());
            map.put("content", mEtTeasing.getText().toString());
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UserFeedback, map, mFeedback);
        }
    }

    private PostClass mFeedback = new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            // Only "10001" counts as success. Any other code shows nothing and leaves the screen
            // open with its input.
            if (commCallback.getErrCode().equals("10001")) {
                Toast.makeText(MySecongTeasingActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Opens MyThreeTeasingActivity on top of this screen, which stays open underneath.
     */
    private void toKeFu() {
        Intent intent = new Intent();
        intent.setClass(this, MyThreeTeasingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fuzhi:
                toKeFu();
                break;
            // 选择错误
            case R.id.ll_cuowu:
                clickCuoWu();
                break;
            // 选择建议
            case R.id.ll_jianyi:
                clickJianYi();
                break;
            default:
                break;
        }
    }
}
