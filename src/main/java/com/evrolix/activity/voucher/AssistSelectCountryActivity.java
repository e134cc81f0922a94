/*
 * Shows a searchable list of currencies fetched from the server and marks each one already stored
 * in the local currency database. onCreate sets up the views first and only then posts the
 * request, so the database helper and the list exist when the response arrives. On error code
 * "10001" the callback sets each entry's added flag from the database, binds a new adapter and
 * indexes the entries by currency code. Typing in the search field runs the adapter's filter.
 * addCurrency and removeCurrency write to the same database that the flags are read from.
 */
package com.evrolix.activity.voucher;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.SearchEditText;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.RateSelectCountryAdapter1;
import com.evrolix.bean.Assist.CurrencyList;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.dbhelper.DBCurrencyManager;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistSelectCountryActivity extends BaseActivity {
    private ListView mLvRateChange;
    private SearchEditText mEtCountry;
    private Gson gson;
    private RateSelectCountryAdapter1 mSelecteCountryAdapter;
    private DBCurrencyManager db;

    /**
     * Keyed by currency code and rebuilt on each successful response; if two entries share a code,
     * the later one replaces the earlier.
     */
    private Map<String, CurrencyOther> mCountryMap;
    private ArrayList<CurrencyOther> mCurrencyListSelect;

    private ArrayList<CurrencyOther> mCurrencyOthers;
    private ArrayList<CurrencyOther> mAllCurrencyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_select_country);
        initView();
        initHttp();


    }

    private void initView() {

        // The database helper is created before initHttp sends the request, because the response
        // callback checks every currency against it.
        db = new DBCurrencyManager(this);
        View title = findViewById(R.id.rl_change_order_name1);
        ImmersionBar.with(this)
                .titleBar(title)
                .statusBarDarkFont(true,0.2f)
                .init();

        View mReturn = findViewById(R.id.ic_ensure);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistSelectCountryActivity.this.finish();
            }
        });

        mLvRateChange = (ListView) findViewById(R.id.lv_rate_change);
        mEtCountry = (SearchEditText) findViewById(R.id.et_currency);
        mEtCountry.addTextChangedListener(mTextWatcher);
        mLvRateChange.setTextFilterEnabled(true);
        mCurrencyListSelect = new ArrayList<>();

    }

    //获取汇率数据
    private void initHttp() {
        // Created before the request is posted because the response callback parses with it.
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.GetCurrencyRateInfoList,map,mGetRateCallback);
    }

    /**
     * Each entry's added flag comes from whether the database already holds it, so the adapter can
     * show saved currencies as added. A new adapter replaces any earlier one, and the map is
     * rebuilt from the same list.
     */
    private void initSelectedCountry(List<CurrencyOther> currencys) {

        for (int i = 0; i < currencys.size(); i++) {
            if (db.isExist(currencys.get(i))) {
                currencys.get(i).setAdd(true);
            } else {
                currencys.get(i).setAdd(false);
            }
        }

        mSelecteCountryAdapter = new RateSelectCountryAdapter1(this, currencys);

        mLvRateChange.setAdapter(mSelecteCountryAdapter);

        initCurrencyMap(currencys);
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    public void addCurrency(CurrencyOther currencyOther) {
        db.addCurrency(currencyOther);
    }

    public void removeCurrency(CurrencyOther currencyOther) {
        db.deleteCurrency(currencyOther);
    }

    private PostClass mGetRateCallback = new PostClass() {
        @Override
        public void success(String result) {
            // Only error code "10001" is treated as success; any other code leaves the list and
            // adapter untouched.
            CurrencyList currencyList = gson.fromJson(result.toString(), CurrencyList.class);

            if (currencyList.getErrCode().equals("10001")) {
                mCurrencyOthers = (ArrayList<CurrencyOther>) currencyList.getCurrencyOtherList();
                initSelectedCountry(mCurrencyOthers);
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The adapter exists only after the first successful response, so text typed before
            // then does not filter anything.
            if (mSelecteCountryAdapter != null) {
                mSelecteCountryAdapter.getFilter().filter(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A fresh map is built on every call, so entries from an earlier response do not linger.
     */
    private void initCurrencyMap(List<CurrencyOther> currencys) {
        mCountryMap = new HashMap<>();

        for (int i = 0; i < currencys.size(); i++) {
            mCountryMap.put(currencys.get(i).getCurrency(), currencys.get(i));
        }

    }


}
