/*
 * Shows one page of daigou releases, five per request, in a list. The "change other" button steps
 * through pages 1 to PAGE and then wraps back to 1. Each response replaces the list and its
 * adapter, and PAGE is updated from the server's page count. Add, update and delete events from
 * the observer base reload the current page. Tapping a row opens its detail screen by id, and the
 * add button only opens the add screen for users whose type is not 101.
 */
package com.evrolix.activity.daigou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.adapter.daigou.DaigouGoodsAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.DaiGou.DaiGouList;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DaiGouActivity extends BaseObserveActivity implements View.OnClickListener {

	private List<NotesDetail> mNotesList;
	private ListView mlvDaigou;
	private Gson gson;
	/**
	 * One-based page shown now; onClick advances it and onChange reloads it.
	 */
	private int page = 1;
	private DaigouGoodsAdapter mDaigouGoodsAdapter;
	/**
	 * Total page count from the last response; it is 0 before any response, so a click then keeps
	 * page at 1.
	 */
	private int PAGE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daigou);
		initView();
		initHttp(page);
	}

	@Override
	public void onChange(String type, String content) {
		// Any of the three events reloads the page currently shown rather than going back to page
		// 1.
		if (type.equals("daigouAdd") || type.equals("daigouUpdate") || type.equals("daigouDelete")) {
			initHttp(page);
		}
	}

	@Override
	protected String[] getObserverEventType() {
		return new String[] { "daigouAdd", "daigouUpdate", "daigouDelete" };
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
		mlvDaigou = (ListView) findViewById(R.id.lv_daigou_goods);
		mNotesList = new ArrayList<NotesDetail>();
		// An empty adapter is set so the list exists before the first response.
		mDaigouGoodsAdapter = new DaigouGoodsAdapter(this, mNotesList);
		mlvDaigou.setAdapter(mDaigouGoodsAdapter);
		mlvDaigou.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mNotesList is replaced on every response, so position indexes the page currently
				// displayed.
				String id1 = mNotesList.get(position).getId();
				toDaiGouDetail(id1);
			}
		});
		View addDaiGou = findViewById(R.id.rl_add_daigou);
		addDaiGou.setOnClickListener(this);
		View changeOther = findViewById(R.id.arl_daigou_change_other);
		changeOther.setOnClickListener(this);
	}

	private void initHttp(int page) {
		gson = new Gson();
		Map<String, Object> map = PostTool.getPostMap();
		map.put("currentPage", page);
		// currentPage is sent as a number and pageSize as the string "5".
		map.put("pageSize", "5");
		HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetHotboomReleaseBycountryId, map, mGetReleaseInfo);
	}

	private void parseGoods(String response) {
		DaiGouList daiGouList = gson.fromJson(response, DaiGouList.class);
		// The new page replaces the old one; rows are not appended.
		mNotesList = daiGouList.getReleaseList();
		mDaigouGoodsAdapter = new DaigouGoodsAdapter(this, mNotesList);
		mlvDaigou.setAdapter(mDaigouGoodsAdapter);
		// PAGE drives the wrap in onClick.
		PAGE = Integer.parseInt(daiGouList.getPagecount());
	}

	private PostClass mGetReleaseInfo = new PostClass() {

		@Override
		public void success(String result) {
			parseGoods(result);
		}

		@Override
		public void toast(String toast) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_return:
			finish();
			break;
		case R.id.rl_add_daigou:
			addDaiGou();
			break;
		case R.id.arl_daigou_change_other:
			// Example with PAGE = 3: clicks move page 1 → 2 → 3 → 1, and each step reloads.
			if (page < PAGE) {
				page++;
			} else {
				page = 1;
			}
			initHttp(page);
			break;
		default:
			break;
		}
	}

	private void addDaiGou() {
		// Type 101 users only get a toast asking them to bind a phone or WeChat account.
		if (MyApp.user.getType() == 101) {
			Toast.makeText(this, "请先去设置中绑定手机号或者" + "微信号", Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent();
			i.setClass(this, DaiGouAddActivity.class);
			startActivity(i);
		}
	}

	private void toDaiGouDetail(String id) {
		Intent intent = new Intent();
		intent.setClass(this, DaiGouDetailActivity.class);
		intent.putExtra(Key.DaigouId, id);
		startActivity(intent);
	}
}
