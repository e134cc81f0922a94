/*
 * Lets the user pick a country from a continent list and a country grid, then finishes with the
 * chosen country's id and name as the result. On creation it shows a loading animation and posts
 * the user's token to the continent-and-country endpoint. The success callback parses the JSON
 * into mContinentList, marks the first continent selected and fills both views. Tapping a
 * continent moves the selected flag and swaps the grid to that continent's countries. mCountryList
 * always holds the list behind the grid, so a grid tap can look up the country by position.
 */
package com.evrolix.activity.recomment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.ContinentAdapter;
import com.evrolix.adapter.CountryAdapter2;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.Continent;
import com.evrolix.bean.Order.ContinentList;
import com.evrolix.bean.Order.ShareCountry;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.List;
import java.util.Map;

public class RecommentChooseCountryActivity extends BaseActivity {
    private ListView mLvContinent;
    private GridView mGvCountry;
    private ContinentAdapter mContinentAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private EditText mEtSearchCountry;
    private ContinentList mContinentList;
    private ListView mLvCountry;
    private Gson gson;
    private List<ShareCountry> mCountryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omment_choose_country1);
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
        // Applies the title-bar layout and dark status-bar text (with 0.2 alpha) through
        // ImmersionBar.
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        mLvContinent = (ListView) findViewById(R.id.lv_continent);
        mGvCountry = (GridView) findViewById(R.id.lv_country);
        // mContinentList and mContinentAdapter are assigned only in the success callback. The
        // flags are updated first so that notifyDataSetChanged redraws the newly highlighted row
        // before the grid is rebuilt.
        mLvContinent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initContinent(position);
                mContinentAdapter.notifyDataSetChanged();
                initCountry(mContinentList.getContinentList().get(position).getContryList());
            }
        });
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtSearchCountry = (EditText) findViewById(R.id.et_search_country);
        mEtSearchCountry.addTextChangedListener(mTextWatcher);

        // The field names do not match the ids: the grid uses lv_country and this list uses
        // gv_country. The list is only hidden by the text watcher.
        mLvCountry = (ListView) findViewById(R.id.gv_country);
        mGvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mCountryList, which initCountry sets to the same list it
                // gives the grid's adapter.
                ShareCountry country = mCountryList.get(position);
                String countryID = country.getId();
                String countryName = country.getCountry();
                MyApp.countryId = countryID;
                Intent intent = new Intent();
                intent.putExtra("countryID", countryID);
                intent.putExtra("countryName", countryName);
                // Result code 1 with id and name, whereas chooseCountry returns code 0 and also
                // adds countryType, so the caller can tell the two paths apart.
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * Non-empty text is passed to serachCountry. Cleared text hides mLvCountry with INVISIBLE, so
     * the list keeps its layout space.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.w("s", s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!TextUtils.isEmpty(s)) {
                serachCountry(s.toString());
            } else {
                mLvCountry.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void serachCountry(String s) {

    }

    /**
     * Public entry point that returns the country with result code 0, including its type.
     */
    public void chooseCountry(ShareCountry country) {
        Intent intent= new Intent();
        intent.putExtra("countryID", country.getId());
        intent.putExtra("countryName", country.getCountry());
        intent.putExtra("countryType", country.getType());
        setResult(0, intent);
        finish();
    }

    /**
     * Clears every continent's flag before setting one, so exactly one stays selected. The
     * position must be within the continent list.
     */
    private void initContinent(int position) {
        for(int j = 0; j < mContinentList.getContinentList().size(); j++){
            mContinentList.getContinentList().get(j).setSelected(false);
        }
        mContinentList.getContinentList().get(position).setSelected(true);
    }

    /**
     * A new adapter is built on each call instead of updating the old one. mCountryList holds the
     * same list reference as the adapter.
     */
    private void initCountry(List<ShareCountry> countryList) {
        mCountryList = countryList;
        CountryAdapter2 mCountry = new CountryAdapter2(this, countryList);
        mGvCountry.setAdapter(mCountry);
    }

    /**
     * transtion() runs before the request. Both the toast and success paths of the callback
     * dismiss mTansitionAnimationFragment. gson is created here because success depends on it.
     */
    private void initHttp() {
        transtion();
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("token", MyApp.user.getToken());
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetContinentAndCountryList, map, mGetCountryCallback);
    }

    private PostClass mGetCountryCallback = new PostClass() {
        @Override
        public void toast(String toast) {
            mTansitionAnimationFragment.dismiss();
            Toast.makeText(RecommentChooseCountryActivity.this, toast, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Routes through toast so the loading animation is dismissed as well as the fixed
            // message being shown.
            toast("网络异常，请稍后重试");
        }

        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            mContinentList = gson.fromJson(result.toString(), ContinentList.class);
            // Marks the first continent before its adapter is created, so that row renders
            // selected. Reading index 0 requires the response to contain at least one continent.
            initContinent(0);
            mContinentAdapter = new ContinentAdapter(RecommentChooseCountryActivity.this, mContinentList.getContinentList());
            mLvContinent.setAdapter(mContinentAdapter);
            initCountry(mContinentList.getContinentList().get(0).getContryList());
            mTansitionAnimationFragment.dismiss();
        }
    };
}
