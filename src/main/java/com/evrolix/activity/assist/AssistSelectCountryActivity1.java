/*
 * Lets the user search and pick a currency, then returns the pick to the calling activity.
 * onCreate builds the views first and then posts a request for the currency rate list. The
 * response callback parses it with the Gson made in initHttp, installs a filterable adapter and
 * applies the current search text. After that, typing filters the list. select sends back the
 * chosen id with a result code that depends on the CurrencyType extra read in initHttp.
 */
package com.evrolix.activity.assist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.SearchEditText;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.RateSelectCountryAdapter2;
import com.evrolix.bean.Assist.CurrencyList;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.dbhelper.DBCurrencyManager;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistSelectCountryActivity1 extends BaseActivity {

	/**
	 * Keyed by getCurrency(); initCurrencyMap fills it, and a later entry with the same currency
	 * code replaces an earlier one.
	 */
	private Map<String, CurrencyOther> mCountryMap;
	private ArrayList<CurrencyOther> mAllCurrencyList;
	private SearchEditText mEtCountry;

	private ListView mLvRateChange;
	private RateSelectCountryAdapter2 mSelecteCountryAdapter;

	private ArrayList<CurrencyOther> mCurrencyOthers;
	private ArrayList<CurrencyOther> mCurrencyListSelect;

	private String mCurrencyType;
	private Gson gson;

	private DBCurrencyManager db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assist_select_country);
		initView();
		// initView must run first, because the response callback uses mLvRateChange and
		// mEtCountry.
		initHttp();
	}

	@Override
	public void softKeyBordShow() {

	}

	@Override
	public void softKeyBordDown() {

	}

	private void initView() {
		db = new DBCurrencyManager(this);
		View title = findViewById(R.id.rl_change_order_name1);
		ImmersionBar.with(this).titleBar(title).statusBarDarkFont(true, 0.2f)
				.init();
		View mReturn = findViewById(R.id.ic_return);
		mReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLvRateChange = (ListView) findViewById(R.id.lv_rate_change);
		mEtCountry = (SearchEditText) findViewById(R.id.et_currency);
		// Until the response arrives the adapter is null, so typing filters nothing; the success
		// callback then applies whatever text was already typed.
		mEtCountry.addTextChangedListener(mTextWatcher);
		mLvRateChange.setTextFilterEnabled(true);

		mCurrencyListSelect = new ArrayList<CurrencyOther>();
	}

	private void initHttp() {

		Intent intent = getIntent();
		// This extra picks the result code in select, so it must be present before any item can be
		// chosen.
		mCurrencyType = intent.getStringExtra(Key.CurrencyType);
		Log.w("currencyType", mCurrencyType);
		// Created before the request is posted so the success callback has a parser ready.
		gson = new Gson();
		Map<String, Object> map = PostTool.getPostMap();
		HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetCurrencyRateInfoList,
				map, mGetRateCallback);
	}

	private void initSelectedCountry(List<CurrencyOther> currencys) {

	}

	/**
	 * For example, with type "1" the caller gets result code 3 and extra "id" =
	 * currencyOther.getId(); with any other value it gets code 2 with the same extra. Either way
	 * the screen closes.
	 */
	public void select(CurrencyOther currencyOther) {
		Log.w("mCurrencyType", mCurrencyType);
		if (mCurrencyType.equals("1")) {
			Intent intent = new Intent();
			intent.putExtra("id", currencyOther.getId());
			setResult(3, intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("id", currencyOther.getId());
			setResult(2, intent);
			finish();
		}
	}

	public void addCurrency(CurrencyOther currencyOther) {
		// Persists the currency through DBCurrencyManager; the list on screen is not changed here.
		db.addCurrency(currencyOther);
	}

	public void removeCurrency(CurrencyOther currencyOther) {
		// Removes the currency from the local database only.
		db.deleteCurrency(currencyOther);
	}

	private void initCurrencyMap(List<CurrencyOther> currencys) {
		mCountryMap = new HashMap<String, CurrencyOther>();
		for (int i = 0; i < currencys.size(); i++) {
			mCountryMap.put(currencys.get(i).getCurrency(), currencys.get(i));
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (mSelecteCountryAdapter != null) {
				mSelecteCountryAdapter.getFilter().filter(s);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private PostClass mGetRateCallback = new PostClass() {

		@Override
		public void success(String result) {
			CurrencyList mCurrencyList = gson.fromJson(result.toString(),
					CurrencyList.class);
			// Only errCode "10001" counts as success; any other code leaves the list without an
			// adapter.
			if (mCurrencyList.getErrCode().equals("10001")) {
				// Keeps the same list that is handed to the adapter below.
				mCurrencyOthers = (ArrayList<CurrencyOther>) mCurrencyList
						.getCurrencyOtherList();
				mSelecteCountryAdapter = new RateSelectCountryAdapter2(
						AssistSelectCountryActivity1.this,
						mCurrencyList.getCurrencyOtherList());
				mLvRateChange.setAdapter(mSelecteCountryAdapter);
				// Re-applies the filter so text typed before the data arrived takes effect at
				// once.
				mSelecteCountryAdapter.getFilter().filter(mEtCountry.getText());
			}
		}

		@Override
		public void toast(String toast) {

		}
	};
}
