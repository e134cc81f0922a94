/*
 * Fetches the goods categories once when the screen opens and shows them in a grid. On success,
 * pareClassify parses the reply, stores the list for the click listener and binds a new adapter.
 * Tapping a cell opens FoundGoodsBaseActivity with that category's id. If the request fails or the
 * reply cannot be parsed, the grid stays empty and no message is shown.
 */
package com.evrolix.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.found.FoundClassifyAdapter;
import com.evrolix.bean.Found.Classify;
import com.evrolix.bean.Found.ClassifyInfo;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoundClassifyActivity extends BaseActivity implements View.OnClickListener {

    private Gson gson;
    private GridView mGv;
    /**
     * Starts empty and has no adapter bound, so there is nothing to tap until a successful reply
     * replaces it.
     */
    private List<ClassifyInfo> mClassifyList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_calssify);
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
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        mGv = (GridView) findViewById(R.id.gv_found_classify);
        mClassifyList = new ArrayList<>();
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toGoodsBase(mClassifyList.get(position).getId());
            }
        });
    }

    private void initHttp() {
        // Sends only the base post map, with no paging, so the whole category list comes back in
        // one call.
        Map<String, Object> map = PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetGoodsLibraryClassifyInfo, map, mGetClassify);
    }

    private PostClass mGetClassify = new PostClass() {
        @Override
        public void success(String result) {
            pareClassify(result);
        }

        // Failures are ignored: the grid keeps no adapter and the user sees nothing.
        @Override
        public void toast(String toast) {

        }
    };

    private void pareClassify(String result) {
        if (gson == null) {
            gson = new Gson();
        }
        try {
            Classify classify = gson.fromJson(result.toString(), Classify.class);
            // The click listener reads this field, so it must be reassigned along with the new
            // adapter for grid positions to match the categories shown.
            mClassifyList = classify.getClassifyList();
            FoundClassifyAdapter foundClassifyAdapter = new FoundClassifyAdapter(this, classify.getClassifyList());
            mGv.setAdapter(foundClassifyAdapter);
        } catch (Exception e) {
            // Any parse or binding error is only logged, which leaves the grid as it was.
            Log.w("exception", e.toString());
        }
    }

    private void toGoodsBase(String id) {
        Intent intent = new Intent();
        intent.setClass(this, FoundGoodsBaseActivity.class);
        // The chosen category's id is passed to the goods screen under Key.ClassifyId.
        intent.putExtra(Key.ClassifyId, id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                finish();
                break;
        }
    }
}
