/*
 * Runs a paged, type-specific goods search that re-queries as the user types and shows results in
 * one list. The search type from the launching intent ("1", "2" or "3") decides three things: the
 * adapter, which list in the reply is appended to mSearchList, and what a row tap does. Text edits
 * and pull-to-refresh call clearResults and then search. The reply reaches mGetSerachInfo, which
 * appends the rows and switches between the list and the failure view. The activity closes itself
 * when a "searchGoods", "searchGoodsNotes" or "searchGoodsName" event is observed.
 */
package com.evrolix.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.R;
import com.evrolix.View.SearchEditText;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.adapter.SearchGoodsAdapter;
import com.evrolix.adapter.SearchGoodsNameAdapter;
import com.evrolix.adapter.SearchNotesAdapter;
import com.evrolix.bean.Search.SearchGoods;
import com.evrolix.bean.Search.SearchGoodsList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchClassifyActivity extends BaseObserveActivity implements View.OnClickListener {
    private ListView mLvGoods;
    private SearchEditText mInput;
    private TextView mTvGoodsName;
    private PullToRefreshLayout mPull;
    private Gson gson;
    private SearchGoodsAdapter mSearchGoodsAdapter;
    private SearchNotesAdapter mSearchNotesAdapter;
    /**
     * Only the adapter matching mSearchType is created, so the other two stay null for the whole
     * life of the activity.
     */
    private SearchGoodsNameAdapter mSearchGoodsNameAdapte;
    /**
     * Shared with whichever adapter is built in initHttp, so list edits only reach the screen
     * after that adapter's notifyDataSetChanged.
     */
    private List<SearchGoods> mSearchList;
    private View mViewNoSearch, mViewSearchFail;
    private String mSearchText, mSearchType, mOrderId;
    /**
     * PAGECOUNT starts at 1 and is only replaced by a successfully parsed reply, so a pull-up
     * before any reply just shows the last-page toast.
     */
    private int mCurrenctPage = 1, PAGECOUNT = 1;//当前页，总页数
    /**
     * Generation counter for search replies: clearResults bumps it, and search drops successes
     * whose captured value no longer matches.
     */
    private int mSearchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_classify1);
        initView();
        initHttp();
    }

    @Override
    public void onChange(String eventType, String value) {
        if (eventType.equals("searchGoods") || eventType.equals("searchGoodsNotes")
                ||eventType.equals("searchGoodsName"))
            finish();
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"searchGoods","searchGoodsNotes","searchGoodsName"};
    }

    private void initView() {
        View view = findViewById(R.id.rl_change_order_name1);
        ImmersionBar.with(this).titleBar(view).statusBarDarkFont(true, 0.2f).init();
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        mInput = (SearchEditText) findViewById(R.id.et_input1);
        mInput.addTextChangedListener(searchChange);
        mInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the box puts the cursor after the last character.
                mInput.setSelection(mInput.getText().length());
            }
        });
        mLvGoods = (ListView) findViewById(R.id.lv_goods);
        mLvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mSearchList directly, because the same list backs the
                // adapter; an unknown type ignores the tap.
                switch (mSearchType) {
                    case "3":
                        String name = mSearchList.get(i).getGoodsName();
                        toGoodsName(name);
                        break;
                    case "2":
                        String id = mSearchList.get(i).getId();
                        toGoods(id);
                        break;
                    case "1":
                        String id1 = mSearchList.get(i).getId();
                        toNotes(id1);
                        break;
                }
            }
        });
        mPull = (PullToRefreshLayout) findViewById(R.id.prl_search_goods);
        mPull.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh restarts at page 1 and discards in-flight replies before re-querying
                // with the trimmed text.
                clearResults();
                search(mInput.getText().toString().trim());
            }

            @Override
            public void loadMore() {
                // Example: with PAGECOUNT 3, pulls move mCurrenctPage to 2 and then 3, each
                // appending a page; the next pull only toasts and ends the load-more animation.
                if (mCurrenctPage >= PAGECOUNT) {
                    Toast.makeText(SearchClassifyActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                    mPull.finishLoadMore();
                } else {
                    mCurrenctPage++;
                    search(mInput.getText().toString().trim());
                }
            }
        });
        mViewNoSearch = findViewById(R.id.ic_no_search);
        mViewSearchFail = findViewById(R.id.all_search_fail);
        View tv_create = findViewById(R.id.tv_create);
        tv_create.setOnClickListener(this);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        TextView mTvEnd = (TextView) findViewById(R.id.tv_end);
        // Closing quote shown after the label; afterTextChanged sets the label to an opening quote
        // plus the typed text.
        mTvEnd.setText("\"");
        View llEnd = findViewById(R.id.ll_end);
        llEnd.setOnClickListener(this);
    }

    private void initHttp() {
        gson = new Gson();
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(Key.OrderID);
        mSearchType = intent.getStringExtra(Key.SearchType);
        mSearchText = intent.getStringExtra(Key.SearchText);
        mSearchList = new ArrayList<>();
        // The type is read before the adapter is chosen; a type other than "1", "2" or "3" leaves
        // the list without an adapter.
        switch (mSearchType) {
            case "3":
                mSearchGoodsNameAdapte = new SearchGoodsNameAdapter(this, mSearchList);
                mLvGoods.setAdapter(mSearchGoodsNameAdapte);
                break;
            case "2":
                mSearchGoodsAdapter = new SearchGoodsAdapter(this, mSearchList);
                mLvGoods.setAdapter(mSearchGoodsAdapter);
                break;
            case "1":
                mSearchNotesAdapter = new SearchNotesAdapter(this, mSearchList);
                mLvGoods.setAdapter(mSearchNotesAdapter);
                break;
        }
        // The query from the intent is set half a second later, after the adapters exist; setText
        // fires searchChange, which starts the first search.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mInput.setText(mSearchText);
                mInput.setSelection(mInput.getText().length());
            }
        }, 500);
    }

    private TextWatcher searchChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit, including clearing the box, empties the list and invalidates earlier
            // replies before a new query is sent.
            clearResults();
            if (mInput.getText().toString().equals("")) {
                mViewSearchFail.setVisibility(View.GONE);
                mViewNoSearch.setVisibility(View.GONE);
            } else {
                mViewNoSearch.setVisibility(View.INVISIBLE);
                mTvGoodsName.setText("\"" + mInput.getText().toString());
                // The untrimmed text is sent here, while refresh and load-more send the trimmed
                // text.
                search(mInput.getText().toString());
            }
        }
    };

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void toGoods(String id) {
        Intent intent = new Intent();
        intent.setClass(this, SearchGoodsActivity.class);
        intent.putExtra(Key.GoodsId, id);
        startActivity(intent);
    }

    private void toGoodsName(String goodsName) {
        // Broadcasts the chosen name to observers and closes, without opening a detail screen.
        Notify.getInstance().NotifyActivity("searchGoodsName", goodsName);
        finish();
    }

    private void toNotes(String id) {
        Intent intent = new Intent();
        intent.setClass(this, NoteDetailActivity.class);
        intent.putExtra(Key.NoteId, id);
        // The current input text is passed along as the goods name for the notes detail screen.
        intent.putExtra(Key.OrderID, mOrderId);
        intent.putExtra(Key.GoodsName, mInput.getText().toString());
        startActivity(intent);
    }

    private void search(String search) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsName", search);
        map.put("type", mSearchType);
        // currentPage goes as a string while pageSize goes as the number 10.
        map.put("currentPage", "" + mCurrenctPage);
        map.put("pageSize", 10);
        // Captured now so the callback can tell whether clearResults ran while this request was in
        // flight.
        final int seq = mSearchSeq;
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetFuzzyQuerySingleGoodsInfo, map, new PostClass() {
            @Override
            public void success(String result) {
                // A stale success is dropped, so rows from an older query never mix into the
                // current list; toasts are forwarded whatever their generation.
                if (seq == mSearchSeq)
                    mGetSerachInfo.success(result);
            }

            @Override
            public void toast(String toast) {
                // mGetSerachInfo ignores toasts, so a failed request changes nothing on screen.
                mGetSerachInfo.toast(toast);
            }
        });
    }

    /**
     * Empties the results shown, drops the answers still on the way and starts again at page 1.
     */
    private void clearResults() {
        mSearchList.clear();
        // Bumping the generation makes every reply to a request sent before this call be ignored
        // in search.
        mSearchSeq++;
        mCurrenctPage = 1;
        switch (mSearchType) {
            case "3":
                mSearchGoodsNameAdapte.notifyDataSetChanged();
                break;
            case "2":
                mSearchGoodsAdapter.notifyDataSetChanged();
                break;
            case "1":
                mSearchNotesAdapter.notifyDataSetChanged();
                break;
        }
    }

    private PostClass mGetSerachInfo = new PostClass() {
        @Override
        public void success(String result) {
            // Both animations are stopped because the same callback serves refresh, load-more and
            // typed searches.
            mPull.finishRefresh();
            mPull.finishLoadMore();
            SearchGoodsList searchGoodsList = null;
            try {
                searchGoodsList = gson.fromJson(result.toString(), SearchGoodsList.class);
                // If parsing throws, searchGoodsList stays null and PAGECOUNT keeps its old value;
                // the addAll below then throws and is caught, so nothing is appended.
                PAGECOUNT = Integer.parseInt(searchGoodsList.getPagecount());
            } catch (Exception e) {
                Log.w("exception", e.toString());
            }
            // Each type reads its own list from the reply: "3" the search list, "2" the
            // recommended list, "1" the square list.
            switch (mSearchType) {
                case "3":
                    try {
                        mSearchList.addAll(searchGoodsList.getSearchGoodsList());
                        mSearchGoodsNameAdapte.notifyDataSetChanged();
                        break;
                    } catch (Exception e) {
                        if (mSearchList.size() > 0) {
                            mPull.setVisibility(View.VISIBLE);
                            mViewSearchFail.setVisibility(View.GONE);
                        } else {
                            mPull.setVisibility(View.GONE);
                            mViewSearchFail.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case "2":
                    try {
                        mSearchList.addAll(searchGoodsList.getRecommendGoodsList());
                        mSearchGoodsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    break;
                case "1":
                    try {
                        mSearchList.addAll(searchGoodsList.getSquareGoodsList());
                        mSearchNotesAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    break;
            }
            Log.w("exception", "" + mSearchList.size());
            // Any non-empty list, including rows from earlier pages, keeps the list visible; an
            // empty one shows the failure view instead.
            if (mSearchList.size() > 0) {
                mPull.setVisibility(View.VISIBLE);
                mViewSearchFail.setVisibility(View.GONE);
            } else {
                mPull.setVisibility(View.GONE);
                mViewSearchFail.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_return:
                hideInputSoft(mInput);
                finish();
                break;
            case R.id.ll_end:
                // Broadcasts the typed text as a chosen name only when the box is not empty.
                if (!mInput.getText().toString().equals(""))
                    Notify.getInstance().NotifyActivity("searchGoodsName", mInput.getText().toString());
                break;
            case R.id.tv_create:
                // Broadcasts the typed text as a name even when it is empty.
                Notify.getInstance().NotifyActivity("searchGoodsName", mInput.getText().toString());
                break;
        }
    }
}
