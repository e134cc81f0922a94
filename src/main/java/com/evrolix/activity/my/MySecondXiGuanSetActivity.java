/*
 * Lets the user turn the recommendation section on or off and opens the shopping-mode picker. The
 * screen reads the cached custom settings in MyApp.user to label the current mode and to set the
 * checkbox. Toggling the box calls ensure, which posts the settings with the new recommend value
 * to the save or update endpoint. On success, the callback replaces the cached settings with the
 * server's reply. mTool.tan runs before each request, and each of the three callbacks calls
 * mTool.dismiss.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.order.SelectModelActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Found.Custom;
import com.evrolix.bean.Found.CustomInfo;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.Map;

public class MySecondXiGuanSetActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox cbChangeState;
    private DialogFragmentTool mTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiguan_set);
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
        TextView tvSetLike = (TextView) findViewById(R.id.tv_set_like);
        tvSetLike.setText("显示<为你推荐>");
        TextView tvSetModel = (TextView) findViewById(R.id.tv_set_model);
        cbChangeState = (CheckBox) findViewById(R.id.cb_change_state);
        // A missing custom object or a null shopping model falls back to the "代购版" label, as does
        // "2". Any other non-null value, for example "1", shows "简洁版".
        if (MyApp.user.getUserCustom() == null || MyApp.user.getUserCustom().getShoppingModel() == null || MyApp.user.getUserCustom().getShoppingModel().equals("2")) {
            tvSetModel.setText("代购版");
        } else {
            tvSetModel.setText("简洁版");
        }
        // 推荐为空或为"2"时视为已开启
        if (MyApp.user.getUserCustom() != null && MyApp.user.getUserCustom().getRecommend() != null && !MyApp.user.getUserCustom().getRecommend().equals("2")) {
            // The checked state is set before the listener is attached below, so this initial
            // value does not send a request.
            cbChangeState.setChecked(false);
        } else {
            cbChangeState.setChecked(true);
        }

        View allToSelect2 = findViewById(R.id.all_to_select_model);
        allToSelect2.setOnClickListener(this);

        // The new state is compared with the cached recommend value, and a request goes out only
        // when they differ. For example, with cached "1", checking the box sends "2"; with cached
        // null or "2", unchecking sends "1". The cache changes only in callback.success, so after
        // a failed request the box keeps the user's choice while the cache keeps the old value.
        cbChangeState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (MyApp.user.getUserCustom() != null && MyApp.user.getUserCustom().getRecommend() != null && !MyApp.user.getUserCustom().getRecommend().equals("2")) {
                    if (b) ensure("2");
                } else {
                    if (!b) ensure("1");
                }
            }
        });

        mTool = new DialogFragmentTool();

        View back = findViewById(R.id.ic_return);
        back.setOnClickListener(this);
    }

    /**
     * Shared by ensure, for the copy and the request body, and by callback, for parsing the reply.
     */
    private Gson gson = new Gson();

    /**
     * Sends the whole custom object with recommend set to MODEL. When a cached object exists, a
     * copy of it is sent, so the cache is left as it was until the server replies.
     */
    private void ensure(String MODEL) {
        // Shown before the request; success, toast and onError each dismiss it.
        mTool.tan(this);
        Map<String, Object> map = PostTool.getPostMap();
        Custom custom = MyApp.user.getUserCustom();
        if (custom == null) {
            custom = new Custom();
        } else {
            custom = gson.fromJson(gson.toJson(custom), Custom.class);
        }
        custom.setRecommend(MODEL);
        // The settings go as one JSON string under "userCustom", added to the map from
        // PostTool.getPostMap.
        map.put("userCustom", gson.toJson(custom));
        // A new Custom, or a cached one without an id, goes to the save endpoint; one that has an
        // id goes to update.
        if (custom.getId() == null) {
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveUserCustomInfo, map, callback);
        } else {
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateUserCustomInfo, map, callback);
        }
    }

    private PostClass callback = new PostClass() {
        @Override
        public void success(String result) {
            // This reads the cache before it is replaced below, so it follows the same id test
            // ensure used. "设置成功" follows a save and "修改成功" follows an update.
            if (MyApp.user.getUserCustom() == null || MyApp.user.getUserCustom().getId() == null) {
                Toast.makeText(MySecondXiGuanSetActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MySecondXiGuanSetActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            }
            // The reply's userCustom replaces the cache, so the next toggle compares against what
            // the server returned.
            CustomInfo customInfo = gson.fromJson(result.toString(), CustomInfo.class);
            MyApp.user.setUserCustom(customInfo.getUserCustom());
            mTool.dismiss();
        }

        @Override
        public void toast(String toast) {
            // Only the dialog is closed; the cached settings stay as they were before the request.
            mTool.dismiss();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            mTool.dismiss();
        }
    };


    private void toSelectModel() {
        Intent intent10 = new Intent();
        intent10.setClass(this, SelectModelActivity.class);
        startActivity(intent10);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_return:
                finish();
                break;
            case R.id.all_to_select_model:
                toSelectModel();
                // Finishing right after the launch removes this screen, so going back from the
                // mode picker does not return here.
                finish();
                break;
            default:
                break;
        }
    }
}
