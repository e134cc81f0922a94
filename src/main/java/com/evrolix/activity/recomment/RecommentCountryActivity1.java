/*
 * Shows a grid of countries fetched from the server and lets the user narrow it by typing a name
 * that exactly matches a country's getZhName value. initHttp posts the user's token to the
 * country-list endpoint. The success callback parses CountryList, shows the full list and builds
 * mCountryMap from name to country. The text watcher swaps the grid to a one-item list on an exact
 * match and restores the full list when the text is cleared. mCountryListSelect must always be the
 * list behind the current adapter, because a tap reads the country from it by position and
 * finishes with result code 1.
 */
package com.evrolix.activity.recomment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.SearchEditText;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.RecommentCountryAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Recomment.Country;
import com.evrolix.bean.Recomment.CountryList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecommentCountryActivity1 extends BaseActivity {
    private GridView mGvCountry;
    private SearchView mSearchCountry;
    private SearchEditText mEtCountry;
    private Gson gson;
    private List<Country> mCountryList;
    private List<Country> mCountryListSelect;
    private RecommentCountryAdapter countryAdapter;
    private Map<String, Country> mCountryMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_second_country);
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
        mReturn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtCountry = (SearchEditText) findViewById(R.id.et_country);
        mEtCountry.addTextChangedListener(mTextWatcher);
        mGvCountry = (GridView) findViewById(R.id.gv_contry);
        mGvCountry.setOnItemClickListener(mChooseCountry);
        mGvCountry.setTextFilterEnabled(true);
        // Starts empty so that mCountryListSelect is non-null before the server data arrives.
        mCountryListSelect = new ArrayList<>();
    }

    private void initHttp() {
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("token", MyApp.user.getToken());
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetCountryList, map, mGetCountryCallback);
    }

    private PostClass mGetCountryCallback = new PostClass() {

        @Override
        public void toast(String toast) {

        }

        @Override
        public void success(String result) {
            CountryList countryList = gson.fromJson(result, CountryList.class);
            mCountryList = countryList.getCountryList();
            // Aliases the full list rather than copying it; this is why the watcher later builds a
            // fresh list for a match.
            mCountryListSelect = mCountryList;
            countryAdapter = new RecommentCountryAdapter(getApplicationContext(), mCountryList);
            mGvCountry.setAdapter(countryAdapter);
            // Keyed by name, so if two countries share a name, the later one overwrites the
            // earlier in the map.
            mCountryMap = new HashMap<>();
            for(int i = 0; i < mCountryList.size(); i++) {
                mCountryMap.put(mCountryList.get(i).getZhName(), mCountryList.get(i));
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing is ignored until success has built the map.
            if(mCountryMap == null) {
                return;
            }
            if(!TextUtils.isEmpty(s)) {
                Set<String> str = mCountryMap.keySet();
                // Matching is on the whole text, exactly and case-sensitively. Partial input, such
                // as only the start of a name, leaves the current grid unchanged.
                if(str.contains(s.toString())) {
                    // a fresh list, so the full country list it may alias stays intact
                    mCountryListSelect = new ArrayList<>();
                    mCountryListSelect.add(mCountryMap.get(s.toString()));
                    countryAdapter = new RecommentCountryAdapter(getApplicationContext(), mCountryListSelect);
                    mGvCountry.setAdapter(countryAdapter);
                }
            } else {
                // Empty text restores the full list and resets mCountryListSelect to it, so click
                // positions line up with the grid again.
                countryAdapter = new RecommentCountryAdapter(getApplicationContext(), mCountryList);
                mGvCountry.setAdapter(countryAdapter);
                mCountryListSelect = mCountryList;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private AdapterView.OnItemClickListener mChooseCountry = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mCountryListSelect, which every adapter swap sets to the
            // adapter's own list.
            String countryID = mCountryListSelect.get(position).getId();
            String countryName = mCountryListSelect.get(position).getZhName();
            MyApp.countryId = countryID;
            Intent intent= new Intent();
            intent.putExtra("countryID", countryID);
            intent.putExtra("countryName", countryName);
            setResult(1, intent);
            finish();
        }
    };
}
