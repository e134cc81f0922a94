/*
 * Lets the user type a goods price in a chosen currency, shows its rough value in yuan, and hands
 * the price back to the calling screen. initHttp reads the starting currency id, amount and an
 * only-yuan flag from the launching Intent and picks a currency from the list or map held in
 * MyApp. initCurrency stores that currency's id and rate in fields that the text watcher and
 * getRate both use to divide the typed amount. Saving passes the currency id, price text and
 * currency name back through setResult.
 */
package com.evrolix.activity.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.CurrencyAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.tool.Key;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.SwitchActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateGoodsPriceActivity extends BaseActivity {

    //显示折合人民币金额
    private TextView tvDesc;
    //显示币种下拉
    private ImageView ivBottom;
    //显示币种名称
    private TextView tvCurrencyName;
    //显示币种符号
    private TextView tvCurrencySign;
    //选择币种view
    private View mIcCurrencyView;
    //输入商品实际价格
    private EditText etMoney;
    //保存
    private TextView tvSave;
    //选择币种
    private ListView lvCurrency;
    //更换币种
    private TextView tvChangeCurrency;
    //保存币种id
    private String mCurrencyID;
    //汇率
    private double mRate;
    private CurrencyOther mCurrencyOther;

    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_goods_price);
        // initView must run first, because initHttp writes into the views it looks up and fires
        // the text watcher it attaches.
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
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f).init();
        View mRetrun = findViewById(R.id.rl_change_order_name1);
        mRetrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputSoft(etMoney);
                finish();
            }
        });
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        ivBottom = (ImageView) findViewById(R.id.iv_bottom);
        tvCurrencyName = (TextView) findViewById(R.id.tv_currency_name);
        tvCurrencySign = (TextView) findViewById(R.id.tv_currency_sign);
        mIcCurrencyView = findViewById(R.id.ic_select_currency);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(mSaveClick);
        etMoney = (EditText) findViewById(R.id.et_money);
        etMoney.addTextChangedListener(etMoineyChange);

        etMoney.setFocusable(true);
        etMoney.setFocusableInTouchMode(true);
        etMoney.requestFocus();
        //打开软键盘
        Timer timer = new Timer();
        // Shows the keyboard 500 ms after setup, on the Timer's own thread rather than the UI
        // thread; requestFocus above has already given etMoney the focus that showSoftInput
        // targets.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etMoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etMoney, 0);
            }
        }, 500);
        tvChangeCurrency = (TextView) findViewById(R.id.tv_change_currency);
        tvChangeCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputSoft(view);
                mIcCurrencyView.setVisibility(View.VISIBLE);
            }
        });

        lvCurrency = (ListView) mIcCurrencyView.findViewById(R.id.lv_currency);
        lvCurrency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so the row tapped is
                // the currency used.
                CurrencyOther currencyOther = MyApp.mCurrencyList.getCurrencyOtherList().get(position);
                initCurrency(currencyOther);
                // Runs after initCurrency because it stores mCurrencyID, which initCurrency has
                // just replaced; getRate then refreshes the yuan line for the amount already
                // typed.
                saveCurrencyId();
                getRate(currencyOther);
                mIcCurrencyView.setVisibility(View.INVISIBLE);
            }
        });
        CurrencyAdapter currencyAdapter = new CurrencyAdapter(
                this, MyApp.mCurrencyList.getCurrencyOtherList());
        lvCurrency.setAdapter(currencyAdapter);


        TextView tvCancel = (TextView) mIcCurrencyView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIcCurrencyView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initHttp() {
        gson = new Gson();
        //初始化币种
        Intent intent = getIntent();
        mCurrencyID = intent.getStringExtra(Key.CurrencyID);
        String onlyRenMinBi = intent.getStringExtra(Key.OnlyRenMinBi);
        // Any non-null value of this extra hides the change button, so the starting currency
        // cannot be changed.
        if (onlyRenMinBi != null) {
            tvChangeCurrency.setVisibility(View.INVISIBLE);
        }
        String money = intent.getStringExtra(Key.Money);
        // With no id passed in, entry 8 of the shared list is used and its id is stored; with an
        // id, the map lookup is used instead.
        if (mCurrencyID == null || mCurrencyID.equals("")) {
            CurrencyOther currencyOther = MyApp.mCurrencyList.getCurrencyOtherList().get(8);
            initCurrency(currencyOther);
            // initCurrency runs first so that the watcher fired by setText divides by this
            // currency's rate; setSelection puts the cursor after the text.
            etMoney.setText(money);
            etMoney.setSelection(etMoney.getText().length());
            saveCurrencyId();
        } else {
            try {
                CurrencyOther currencyOther = MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID);
                initCurrency(currencyOther);
            } catch (Exception e) {
                // Also reached when the map has no entry for the id, since initCurrency then
                // throws on the null currency; this fallback id is not stored.
                CurrencyOther currencyOther = MyApp.mCurrencyList.getCurrencyOtherList().get(3);
                initCurrency(currencyOther);
            }
            etMoney.setText(money);
            etMoney.setSelection(etMoney.getText().length());

        }
    }

    private void saveCurrencyId() {
        Map<String, String> map = new HashMap<>();
        map.put(Key.CurrencyID, mCurrencyID);
        SharePrefenceTool.saveString(map, UpdateGoodsPriceActivity.this);
    }

    /**
     * Only updates the labels and the id and rate fields; the yuan line is refreshed by getRate or
     * by the next edit.
     */
    private void initCurrency(CurrencyOther currency) {
        tvCurrencyName.setText(currency.getCurrency());
        tvCurrencySign.setText(currency.getCurrencySymbol());
        mCurrencyID = currency.getId();
        mRate = currency.getExchangeRate();
    }

    /**
     * For example, "100" at rate 6.5 gives 15.3846..., shown as "15.38"; when the field is empty
     * the yuan line keeps its previous text.
     */
    private void getRate(CurrencyOther currencyOther) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        mRate = currencyOther.getExchangeRate();
        if (!etMoney.getText().toString().equals("")) {
            double money = typedMoney() / mRate;
            String p = decimalFormat.format(money);
            tvDesc.setText("约折合人民币：" + p + "元");
        }
    }


    /**
     * The price typed, or 0 while it is not a number yet (a lone ".").
     */
    private double typedMoney() {
        try {
            return Double.parseDouble(etMoney.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private TextWatcher etMoineyChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Empty text shows 0 without dividing; a lone "." reaches typedMoney, which returns 0,
            // so it shows "0.00".
            if (!editable.toString().equals("")) {
                double money = typedMoney() / mRate;
                String p = decimalFormat.format(money);
                tvDesc.setText("约折合人民币：" + p + "元");
            } else {
                tvDesc.setText("约折合人民币：0元");
            }

        }
    };
    private View.OnClickListener mSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save();
        }
    };

    private void save() {

        // Only an empty field is rejected; the price goes back as the typed text, not as a parsed
        // number.
        if (!etMoney.getText().toString().equals("")) {
            hideInputSoft(etMoney);
            Intent intent = new Intent();
            intent.putExtra("currency_id", mCurrencyID);
            intent.putExtra("goods_price", etMoney.getText().toString());
            intent.putExtra("name", tvCurrencyName.getText().toString());
            // The caller gets the result code SwitchActivity.PriceReturn and reads the extras
            // "currency_id", "goods_price" and "name".
            setResult(SwitchActivity.PriceReturn, intent);
            finish();
        } else {
            Toast.makeText(this, "请填写商品价格", Toast.LENGTH_LONG).show();
        }
    }
}
