/*
 * Provides a live goods search screen. While the input box is empty, it shows label chips built
 * from a default-fields request. Once text is typed, each change posts a fuzzy query whose reply
 * fills three lists: recommended goods, goods names and notes. The TextWatcher drives this by
 * toggling the empty and results panels and calling search; search passes matching replies to
 * parseSearchGoods, which swaps in new lists and adapters that the row click handlers later index
 * by position. Picking a goods name, or tapping the end button or the create link, broadcasts the
 * text under the "searchGoodsName" key through Notify, and the activity finishes when any of its
 * three observed keys fires.
 */
package com.evrolix.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.LabelView3;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.adapter.SearchGoodsAdapter;
import com.evrolix.adapter.SearchGoodsNameAdapter;
import com.evrolix.adapter.SearchNotesAdapter;
import com.evrolix.bean.Search.SearchDefaultName;
import com.evrolix.bean.Search.SearchGoods;
import com.evrolix.bean.Search.SearchGoodsList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Observes three search keys through BaseObserveActivity and handles the return, end, create and
 * three "more" buttons in one onClick switch.
 */
public class SearchActivity extends BaseObserveActivity implements View.OnClickListener {
    private EditText mInput;
    private View mViewNoSearch;
    private View mViewHaveSearch;
    private FlowLayout mFlNoSearch;
    private TextView mTvGoodsName;
    /**
     * Order id read from the launching intent in initHttp and forwarded to the note detail and
     * more-results screens; it is null when the extra is absent.
     */
    private String mOrderId;
    /**
     * Label chip whose text setSelectLabel last copied into the box; it stays null until a chip is
     * chosen.
     */
    private LabelView3 mSelectLabel;
    private View mViewSearchFail;

    //====搜索接口===
    private ListView mLvGoods;
    private ListView mLvGoodsName;
    private ListView mLvGoodsNotes;
    private SearchGoodsAdapter mSearchGoodsAdapter;
    /**
     * Backing lists for the three result ListViews; parseSearchGoods repoints each at the list
     * from the latest reply.
     */
    private List<SearchGoods> mSearchGoodsList;
    private List<SearchGoods> mSearchNotesList;
    private SearchNotesAdapter mSearchNotesAdapter;
    private SearchGoodsNameAdapter mSearchGoodsNameAdapte;
    private List<SearchGoods> mSearchGoodsNameList;
    private Gson gson;
    /**
     * Section containers, each hidden by parseSearchGoods when its list is empty.
     */
    private View mSearchGoodsView;
    private View mSearchNotesView;
    private View mSearchNameView;
    /**
     * One "more" button per section, shown only when the reply's count for that section exceeds 3.
     */
    private View mSearchGoods;
    private View mSearchName;
    private View mSearchNotes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initHttp();
    }


    /**
     * Closes the screen when any key returned by getObserverEventType is broadcast, whatever data
     * it carries.
     */
    @Override
    public void onChange(String key, String data) {
        switch (key) {
            case "searchGoods":
            case "searchGoodsNotes":
            case "searchGoodsName":
                finish();
                break;
        }
    }

    /**
     * Keys this activity subscribes to; they match the cases handled in onChange.
     */
    @Override
    protected String[] getObserverEventType() {
        return new String[]{"searchGoods", "searchGoodsNotes", "searchGoodsName"};
    }

    private void initView() {
        View view = findViewById(R.id.rl_change_order_name1);
        ImmersionBar.with(this)
                .titleBar(view)//解决状态栏和布局重叠问题
                .statusBarDarkFont(true, 0.2f)
                .init();
        View return1 = findViewById(R.id.ic_return);

        return1.setOnClickListener(this);
        mInput = (EditText) findViewById(R.id.et_input);
        mInput.addTextChangedListener(searchChange);
        // Tapping the box moves the cursor to the end of the text instead of where the tap landed.
        mInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInput.setSelection(mInput.getText().length());
            }
        });

        View mEnd = findViewById(R.id.ll_end);
        mEnd.setOnClickListener(this);

        mViewNoSearch = findViewById(R.id.ic_no_search);
        mFlNoSearch = (FlowLayout) findViewById(R.id.fl_no_search);
        mViewHaveSearch = findViewById(R.id.ic_have_search);


        mLvGoods = (ListView) mViewHaveSearch.findViewById(R.id.lv_goods);
        mLvGoodsName = (ListView) mViewHaveSearch.findViewById(R.id.lv_goods_name);
        mLvGoodsNotes = (ListView) mViewHaveSearch.findViewById(R.id.lv_goods_notes);

        mLvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position indexes the current goods list, which parseSearchGoods always sets
                // together with the adapter on this ListView, so rows and data stay paired.
                String id1 = mSearchGoodsList.get(position).getId();
                toGoods(id1);
            }
        });

        mLvGoodsName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Choosing a goods name opens no screen; toGoodsName broadcasts the name and
                // closes this one.
                String GoodsName = mSearchGoodsNameList.get(position).getGoodsName();
                toGoodsName(GoodsName);

            }
        });

        mLvGoodsNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String id1 = mSearchNotesList.get(position).getId();
                toNotes(id1);
            }
        });
        // The lists start empty so each ListView has an adapter before the first reply arrives.
        mSearchGoodsList = new ArrayList<>();
        mSearchGoodsAdapter = new SearchGoodsAdapter(this, mSearchGoodsList);
        mLvGoods.setAdapter(mSearchGoodsAdapter);
        mSearchGoods = findViewById(R.id.arl_more_goods);
        mSearchGoods.setOnClickListener(this);


        mSearchGoodsNameList = new ArrayList<>();
        mSearchGoodsNameAdapte = new SearchGoodsNameAdapter(this, mSearchGoodsNameList);
        mLvGoodsName.setAdapter(mSearchGoodsNameAdapte);
        mSearchName = findViewById(R.id.arl_more_goods_name);
        mSearchName.setOnClickListener(this);

        mSearchNotesList = new ArrayList<>();
        mSearchNotesAdapter = new SearchNotesAdapter(this, mSearchNotesList);
        mLvGoodsNotes.setAdapter(mSearchNotesAdapter);
        mSearchNotes = findViewById(R.id.arl_more_notes);
        mSearchNotes.setOnClickListener(this);

        mSearchNameView = findViewById(R.id.all_goods_name);
        mSearchGoodsView = findViewById(R.id.all_goods);
        mSearchNotesView = findViewById(R.id.all_notes);

        gson = new Gson();



        mViewSearchFail = findViewById(R.id.all_search_fail);//没有数据的时候，返回去新建
        View tv_create =  findViewById(R.id.tv_create);//没有数据的时候，返回去新建
        tv_create.setOnClickListener(this);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        // The closing quote sits in its own view; onTextChanged prefixes the typed text with the
        // opening quote, so the term is shown in quotes.
        TextView tv_end = (TextView) findViewById(R.id.tv_end);
        tv_end.setText("\"");
    }

    private void initHttp() {
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(Key.OrderID);


        PostTool.getPostMap();
        // Fetches the default labels once per creation, with no parameters; the reply reaches
        // parseDefaultGoods through mGetDefault. This request uses AccessAddress, while the fuzzy
        // query in search uses AccessAddress1.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShopGoodsInitializeFields, null, mGetDefault);


    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * Opens SearchGoodsActivity for one goods id and leaves this screen open beneath it.
     */
    private void toGoods(String good) {
        Intent intent = new Intent();
        intent.setClass(this, SearchGoodsActivity.class);
        intent.putExtra(Key.GoodsId, good);
        startActivity(intent);
    }

    private void toGoodsName(String goodsName) {
        Notify.getInstance().NotifyActivity("searchGoodsName", goodsName);
        finish();
    }

    /**
     * Passes the current box text along as the goods name, together with the note id and order id.
     */
    private void toNotes(String noteID) {
        Intent intent = new Intent();
        intent.setClass(this, NoteDetailActivity.class);
        intent.putExtra(Key.NoteId, noteID);
        intent.putExtra(Key.OrderID, mOrderId);
        intent.putExtra(Key.GoodsName, mInput.getText().toString());
        startActivity(intent);
    }


    /**
     * Shared callback for fuzzy query replies; error messages are dropped without notice.
     */
    private PostClass mGetSerachInfo = new PostClass() {
        @Override
        public void success(String result) {
            parseSearchGoods(result);
        }

        @Override
        public void toast(String message) {

        }
    };

    /**
     * Every non-empty text change calls this, so several requests may be in flight at once. For
     * example, typing "ab" sends "a" and then "ab"; if the reply for "a" arrives while the box
     * reads "ab", the equality check below ignores it.
     */
    private void search(final String search) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsName", search);
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetFuzzyQueryGoodsInfo, map, new PostClass() {
            @Override
            public void success(String result) {
                // Only the reply for the text currently in the box is shown.
                if (search.equals(mInput.getText().toString())) {
                    mGetSerachInfo.success(result);
                }
            }

            @Override
            public void toast(String message) {
                mGetSerachInfo.toast(message);
            }
        });
    }


    private TextWatcher searchChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty box brings back the default label panel. The catch swallows the
            // NullPointerException thrown when no chip has been chosen yet.
            if (mInput.getText().toString().equals("")) {
                mViewNoSearch.setVisibility(View.VISIBLE);
                mViewHaveSearch.setVisibility(View.INVISIBLE);
                try {
                    mSelectLabel.setNormal();
                } catch (Exception e) {
                }
            } else {
                mViewNoSearch.setVisibility(View.INVISIBLE);
                mViewHaveSearch.setVisibility(View.VISIBLE);
                // Prefixes the opening quote that pairs with the closing quote set in tv_end.
                mTvGoodsName.setText("\"" + s.toString());
                search(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Opens SearchClassifyActivity for one section with the current text and order id; the type
     * code comes from the button handled in onClick.
     */
    private void toMore(String type) {
        Intent intent = new Intent();
        intent.setClass(this, SearchClassifyActivity.class);
        intent.putExtra(Key.SearchType, type);
        intent.putExtra(Key.OrderID, mOrderId);
        intent.putExtra(Key.SearchText, mInput.getText().toString());

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                hideInputSoft(mInput);
                finish();
                break;
            case R.id.ll_end:
                // An empty box only shows a toast; otherwise the text is broadcast as the chosen
                // goods name.
                if (mInput.getText().toString().equals("")) {
                    Toast.makeText(SearchActivity.this, "请输入商品名称", Toast.LENGTH_SHORT).show();
                } else {
                    Notify.getInstance().NotifyActivity("searchGoodsName", mInput.getText().toString());
                }
                break;
            // Unlike ll_end, this sends the text even when the box is empty.
            case R.id.tv_create:
                Notify.getInstance().NotifyActivity("searchGoodsName", mInput.getText().toString());
                break;
            // The goods-name button passes type "3", the goods button "2" and the notes button
            // "1".
            case R.id.arl_more_goods_name:
                toMore("3");
                break;
            case R.id.arl_more_goods:
                toMore("2");
                break;
            case R.id.arl_more_notes:
                toMore("1");
                break;
        }
    }

    /**
     * Setting the text fires the TextWatcher, which runs a search for it. Because mSelectLabel is
     * assigned only afterwards, an empty label text would reset the previously chosen chip rather
     * than this one.
     */
    public void setSelectLabel(LabelView3 labelView3) {
        mInput.setText(labelView3.getLabelInfo().getObjectInfo());
        mInput.setSelection(mInput.getText().length());
        mSelectLabel = labelView3;
    }

    private PostClass mGetDefault = new PostClass() {
        @Override
        public void success(String result) {
            parseDefaultGoods(result);
        }

        @Override
        public void toast(String message) {

        }
    };

    /**
     * Appends one LabelView3 per initialize record to the flow layout, in reply order. Existing
     * chips are never removed, so each extra call would add duplicates.
     */
    private void parseDefaultGoods(String result) {
        SearchDefaultName searchDefaultName = gson.fromJson(result.toString(), SearchDefaultName.class);
        for (int i = 0; i < searchDefaultName.getInitializeRecord().size(); i++) {
            LabelView3 labelView3 = new LabelView3(this, searchDefaultName.getInitializeRecord().get(i));
            mFlNoSearch.addView(labelView3);
        }

    }

    /**
     * Each section follows the same rule: it is hidden when its list is empty; otherwise it is
     * shown, and its more button appears only when the reply's total count exceeds 3. For example,
     * 5 recommended goods show the section and its more button, while 2 show the section alone.
     */
    private void parseSearchGoods(String result) {
        SearchGoodsList serachGood = gson.fromJson(result.toString(), SearchGoodsList.class);
        // clear empties the list the old adapter still holds before the field is repointed at the
        // reply's list.
        mSearchGoodsList.clear();
        mSearchGoodsList = serachGood.getRecommendGoodsList();
        if (mSearchGoodsList.size() > 0) {
            mSearchGoodsView.setVisibility(View.VISIBLE);
            if (serachGood.getRecommendGoodsCount() > 3) {
                mSearchGoods.setVisibility(View.VISIBLE);
            } else {
                mSearchGoods.setVisibility(View.GONE);

            }
        } else {
            mSearchGoodsView.setVisibility(View.GONE);

        }

        mSearchGoodsNameList.clear();
        mSearchGoodsNameList = serachGood.getSearchGoodsList();
        if (mSearchGoodsNameList.size() > 0) {
            mSearchNameView.setVisibility(View.VISIBLE);
            if (serachGood.getSearchGoodsCount() > 3) {
                mSearchName.setVisibility(View.VISIBLE);

            } else {
                mSearchName.setVisibility(View.GONE);

            }
        } else {
            mSearchNameView.setVisibility(View.GONE);

        }

        mSearchNotesList.clear();
        mSearchNotesList = serachGood.getSquareGoodsList();
        if (mSearchNotesList.size() > 0) {
            mSearchNotesView.setVisibility(View.VISIBLE);
            if (serachGood.getSquareGoodsCount() > 3) {
                mSearchNotes.setVisibility(View.VISIBLE);

            } else {
                mSearchNotes.setVisibility(View.GONE);

            }
        } else {
            mSearchNotesView.setVisibility(View.GONE);

        }

        // The fail panel, with its create link, appears only when all three sections are empty.
        if (mSearchGoodsList.size() == 0 && mSearchNotesList.size() == 0 && mSearchGoodsNameList.size() == 0) {
            mViewSearchFail.setVisibility(View.VISIBLE);
        } else {
            mViewSearchFail.setVisibility(View.INVISIBLE);
        }
        // New adapters are needed because the fields now point at lists the old adapters do not
        // hold.
        if (mSearchGoodsList != null) {
            mSearchGoodsAdapter = new SearchGoodsAdapter(this, mSearchGoodsList);
            mLvGoods.setAdapter(mSearchGoodsAdapter);
        }

        if (mSearchGoodsNameList != null) {
            mSearchGoodsNameAdapte = new SearchGoodsNameAdapter(this, mSearchGoodsNameList);
            mLvGoodsName.setAdapter(mSearchGoodsNameAdapte);
        }

        if (mSearchNotesList != null) {
            mSearchNotesAdapter = new SearchNotesAdapter(this, mSearchNotesList);
            mLvGoodsNotes.setAdapter(mSearchNotesAdapter);
        }
    }
}
