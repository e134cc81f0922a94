/*
 * Lets the user pick a destination country for a shared order and returns it to the calling
 * screen. onCreate builds the views and then starts one POST request for the continent and country
 * data. The response fills a continent list on the left and a country grid for the selected
 * continent. Picking a real country finishes with its id, name and type as result extras. Picking
 * the placeholder entry, which has a null id, opens a destination dialog instead, and the name
 * typed there comes back through saveDestination. Every exit path calls setResult with
 * RESULT_CANCELED, so the caller has to read the extras whatever the result code is.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.evrolix.Dialog.ChangeDestinationFragment;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.ContinentAdapter;
import com.evrolix.adapter.CountryAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.ContinentList;
import com.evrolix.bean.Order.ShareCountry;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.List;
import java.util.Map;

/**
 * 分销国家
 */
public class OrderShareChooseCountryActivity extends BaseActivity implements ChangeDestinationFragment.SaveDestinationListener{
    private ListView mLvContinent;
    private GridView mGvCountry;
    private ContinentAdapter mContinentAdapter;
    /**
     * Stays null until mGetCountryCallback parses the response, so the continent adapter and the
     * first grid are only set up after that.
     */
    private ContinentList mContinentList;
    /**
     * The list currently shown in the country grid; both item click listeners use the clicked
     * position as an index into it.
     */
    private List<ShareCountry> mCountryList;
    private EditText mEtSearchCountry;
    private ListView mLvCountry;
    private DialogFragmentTool mDialogFragmentTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_share_choose_country);
        initView();
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true,0.2f)
                .init();
        mLvContinent = (ListView) findViewById(R.id.lv_continent);
        mGvCountry = (GridView) findViewById(R.id.lv_country);
        // Steps run in order: move the selection flag, redraw the continent rows, then replace the
        // grid with that continent's countries.
        mLvContinent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                initContinent(i);
                mContinentAdapter.notifyDataSetChanged();
                initCountry(mContinentList.getContinentList().get(i).getContryList());
            }
        });
        mGvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShareCountry  country = mCountryList.get(i);
                // A null id or the placeholder name marks the entry added in mGetCountryCallback;
                // the dialog's result arrives later through saveDestination.
                if(country.getId() == null || country.getCountry().equals("自定义")){
                    mDialogFragmentTool.changeDestination(OrderShareChooseCountryActivity.this,"");
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("countryID",country.getId());
                    intent.putExtra("countryName",country.getCountry());
                    intent.putExtra("countryType",country.getType());
                    // The extras carry the choice even though the code is RESULT_CANCELED.
                    setResult(RESULT_CANCELED,intent);
                    finish();
                }
            }
        });
        View icReturn = findViewById(R.id.ic_return);
        icReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEtSearchCountry = (EditText) findViewById(R.id.et_search_country);
        mEtSearchCountry.addTextChangedListener(mTextWatcher);
        // mLvCountry is bound to R.id.gv_country, and the grid above is bound to R.id.lv_country.
        mLvCountry = (ListView) findViewById(R.id.gv_country);
        mLvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShareCountry country = mCountryList.get(i);
                Intent intent = new Intent();
                intent.putExtra("countryID",country.getId());
                intent.putExtra("countryName",country.getCountry());
                intent.putExtra("countryType",country.getType());
                setResult(RESULT_CANCELED,intent);
                finish();
            }
        });
        // Must exist before initHttp runs, because initHttp may call changeDestination on it right
        // away.
        mDialogFragmentTool = new DialogFragmentTool();
    }

    /**
     * 搜索国家
     * @param s 国家名称
     */
    private void serachCountry(String s){

    }
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.w("s",charSequence.toString());
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Non-empty text is passed to serachCountry; clearing the field hides the search
            // result list.
            if(!TextUtils.isEmpty(charSequence)){
                serachCountry(charSequence.toString());
            }else {
                mLvCountry.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * 初始化 大洲，并将选中的大洲反色
     * @param index int
     */
    private void initContinent(int index){
        // Clearing every flag and then setting one leaves exactly one continent highlighted; index
        // must be a valid position in the continent list.
        for(int i = 0; i < mContinentList.getContinentList().size();i++){
            mContinentList.getContinentList().get(i).setSelected(false);
        }
        mContinentList.getContinentList().get(index).setSelected(true);
    }
    private void  initCountry(List<ShareCountry> countries){
        // The field and the new adapter share one list reference, so grid positions match
        // mCountryList indices.
        mCountryList = countries;
        CountryAdapter countryAdapter = new CountryAdapter(this,countries);
        mGvCountry.setAdapter(countryAdapter);
    }
    private Gson gson;
    private PostClass mGetCountryCallback = new PostClass() {
        @Override
        public void success(String s) {
            mContinentList = gson.fromJson(s.toString(),ContinentList.class);
            ShareCountry country  = new ShareCountry();
            country.setCountry("自定义");
            country.setId(null);
            // Inserting at position 0 of the first continent puts the placeholder in the first
            // cell of the grid shown on load.
            mContinentList.getContinentList().get(0).getContryList().add(0,country);
            // Marks the first continent as selected before its adapter is created, so the list
            // appears already highlighted.
            initContinent(0);
            mContinentAdapter = new ContinentAdapter(OrderShareChooseCountryActivity.this,mContinentList.getContinentList());
            mLvContinent.setAdapter(mContinentAdapter);
            initCountry(mContinentList.getContinentList().get(0).getContryList());
            mTansitionAnimationFragment.dismiss();
        }

        @Override
        public void toast(String s) {
            mTansitionAnimationFragment.dismiss();
            Toast.makeText(OrderShareChooseCountryActivity.this, s, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors go through toast, which also dismisses the transition fragment before
            // showing the message.
            toast("网络异常，请稍后重试");
        }
    };

    private void initHttp(){
        // Paired with the mTansitionAnimationFragment.dismiss() calls in both mGetCountryCallback
        // paths.
        transtion();
        // Created before the request is posted, because mGetCountryCallback.success parses with
        // it.
        gson = new Gson();
        Map<String,Object> map = PostTool.getPostMap();
        map.put("token", MyApp.user.getToken());
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.GetShoppingListDestinationContinentCountry,
                map,mGetCountryCallback);
        Intent intent = getIntent();
        String countryName = intent.getStringExtra(Key.CountryName);
        // When the caller passes a country name, the destination dialog opens at once with that
        // name filled in, while the request is still running.
        if(countryName != null){
            mDialogFragmentTool.changeDestination(this,countryName);
        }
    }

    @Override
    public void saveDestination(String destination) {
        // Hides the keyboard 300 ms later through a Handler, while finish() below runs without
        // waiting for it.
        new Handler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideInputSoft(mGvCountry);
                    }
                }, 300);
        Intent intent = new Intent();
        intent.putExtra("countryName",destination);
        // Type "4" and the absence of a countryID mark a destination typed by hand rather than one
        // picked from the grid.
        intent.putExtra("countryType","4");
        setResult(RESULT_CANCELED,intent);
        finish();
    }
}
