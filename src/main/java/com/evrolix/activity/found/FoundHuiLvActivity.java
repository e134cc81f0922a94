/*
 * A two-way currency converter screen: typing an amount into either field converts it into the
 * other field, using exchange rates held in the shared map MyApp.currencyMap1 and keyed by two
 * currency ids. baseTouch and otherTouch decide which field's TextWatcher is active, so only the
 * field last touched or last set drives baseChange or otherChange. When exactly one side is the
 * RENMINBIID currency, extra ali and weixin rows show amounts from the getAlipayRate and getWxRate
 * figures. initHttp restores the saved ids, posts a rate-list request whose callback replaces the
 * shared map, and fills both sides after 500 ms. The pickers return new ids through
 * onActivityResult, which also saves them.
 */
package com.evrolix.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.SimpleSwipeRefreshLayout;
import com.evrolix.activity.assist.AssistSelectCountryActivity1;
import com.evrolix.activity.voucher.AssistSelectCountryActivity;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Assist.CurrencyList;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.dbhelper.DBCurrencyManager;
import com.evrolix.tool.ExtendedEditText;
import com.evrolix.tool.GlobalTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参考了微信和支付宝汇率的发现页面的汇率
 */
public class FoundHuiLvActivity extends BaseActivity implements View.OnClickListener {

    private DBCurrencyManager db;
    /**
     * Written only by the rate callback, with the server's update time.
     */
    private TextView mTvUpdateTime;
    private ImageView mIvRateChange;
    private TextView mTvRateCode;
    private TextView mTvRateChangeCurrrency;
    /**
     * Amount field of the base (left) currency; the fields ending in 1 belong to the other (right)
     * side.
     */
    private ExtendedEditText mEtRateChange;
    private TextView mTvALi;
    private TextView mTvWeiXin;
    private ImageView mIvRateChange1;
    private TextView mTvRateCurrency1;
    private TextView mTvRateCode1;
    private TextView mTvRateChange1;
    private TextView mTvRateChangeCurrency1;
    private ExtendedEditText mEtRateChange1;
    private TextView mTvAli1;
    private TextView mTvWeiXin1;
    /**
     * The rows without the 1 suffix sit on the base side and are filled by otherChange; the rows
     * ending in 1 are filled by baseChange.
     */
    private View mViewAli;
    private View mViewAli1;
    private View mViewWeiXin;
    private View mViewWeiXin1;
    /**
     * Keys into MyApp.currencyMap1; each conversion looks up both ids and dereferences the
     * results, so both must be present in the map.
     */
    private String mOtherCurrencyId;
    private String mBaseCurrencyId;
    /**
     * Created in initHttp before the request is posted, so mGetRateCallback.success can use it.
     */
    private Gson gson;
    private SimpleSwipeRefreshLayout mSrlAssist;

    /**
     * Only stops the spinner; a pull gesture does not fetch the rates again.
     */
    private SwipeRefreshLayout.OnRefreshListener mSrlAssistPullDownListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mSrlAssist.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_huilv);
        // initView must run first: initHttp calls initView1 and schedules setBaseCurrency, and
        // both use the views found here.
        initView();
        initHttp();
    }

    private void initView() {
        db = new DBCurrencyManager(this);

        View title = findViewById(R.id.rl_change_order_name1);
        ImmersionBar.with(this).titleBar(title).statusBarDarkFont(true, 0.2f).init();
        mTvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
        mIvRateChange = (ImageView) findViewById(R.id.iv_rate_exchange);
        View serchBase = findViewById(R.id.all_search_base);
        serchBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(FoundHuiLvActivity.this, AssistSelectCountryActivity1.class);
                // CurrencyType "1" and request code 1 mark the base-side picker; onActivityResult
                // tells the two sides apart by request code.
                intent.putExtra(Key.CurrencyType, "1");
                startActivityForResult(intent, 1);
            }
        });
        mTvRateChangeCurrrency = (TextView) findViewById(R.id.tv_rate_change_currency);
        mTvRateCode = (TextView) findViewById(R.id.tv_rate_change_code);
        mEtRateChange = (ExtendedEditText) findViewById(R.id.et_money);
        mTvALi = (TextView) findViewById(R.id.tv_money_ali);
        mTvWeiXin = (TextView) findViewById(R.id.tv_money_weixin);
        mIvRateChange1 = (ImageView) findViewById(R.id.iv_rate_exchange1);
        View searchOther = findViewById(R.id.all_search_other);
        searchOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(FoundHuiLvActivity.this, AssistSelectCountryActivity1.class);
                intent.putExtra(Key.CurrencyType, "2");
                startActivityForResult(intent, 2);
            }
        });
        // The saved currencies (currency.db, db above) are picked on AssistSelectCountryActivity.
        findViewById(R.id.tv_my_currency).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(FoundHuiLvActivity.this, AssistSelectCountryActivity.class);
                startActivity(intent);
            }
        });
        mTvRateChangeCurrency1 = (TextView) findViewById(R.id.tv_rate_change_currency1);
        mTvRateCode1 = (TextView) findViewById(R.id.tv_rate_change_code1);
        mEtRateChange1 = (ExtendedEditText) findViewById(R.id.et_money1);

        // The other field starts with focus; a later touch moves the driving role through the
        // touch listeners below.
        mEtRateChange1.setFocusableInTouchMode(true);
        mEtRateChange1.requestFocus();

        // Puts the cursor at the end, so typing adds to the existing amount.
        mEtRateChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtRateChange.setSelection(mEtRateChange.getText().length());
            }
        });
        mEtRateChange1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtRateChange1.setSelection(mEtRateChange1.getText().length());
            }
        });

        mTvAli1 = (TextView) findViewById(R.id.tv_money_ali1);
        mTvWeiXin1 = (TextView) findViewById(R.id.tv_money_weixin1);
        mSrlAssist = (SimpleSwipeRefreshLayout) findViewById(R.id.srl_assist);
        mSrlAssist.setOnRefreshListener(mSrlAssistPullDownListener);
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        mViewWeiXin = (View) findViewById(R.id.all_weixin);
        mViewWeiXin1 = (View) findViewById(R.id.all_weixin1);
        mViewAli = (View) findViewById(R.id.all_ali);
        mViewAli1 = (View) findViewById(R.id.all_ali1);

        // A touch makes the base field the driving one and at once recomputes the other field from
        // the current base text. Returning false lets the normal touch handling still run. The
        // runnable posted for 100 ms later then moves the cursor to the end and restores focus,
        // replacing whatever position the tap chose.
        mEtRateChange.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                baseTouch();
                baseChange();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtRateChange.setSelection(mEtRateChange.getText().length());
                        mEtRateChange.requestFocus();
                    }
                }, 100);
                return false;
            }
        });

        // Same as the base field's touch listener, but the other field takes the driving role and
        // otherChange recomputes the base field.
        mEtRateChange1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                otherTouch();
                otherChange();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtRateChange1.setSelection(mEtRateChange1.getText().length());
                        mEtRateChange1.requestFocus();
                    }
                }, 100);
                return false;
            }
        });

    }

    /**
     * The keyboard hooks of BaseActivity do nothing on this screen.
     */
    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * 网络请求
     */
    private void initHttp() {
        // If nothing was saved, the base side uses GlobalTool.RENMINBIID and the other side uses
        // GlobalTool.MEIYUANID; onActivityResult writes these same keys.
        String baseCurrencyId = SharePrefenceTool.get(Key.BaseCurrencyId, this);
        String otherCurrencyId = SharePrefenceTool.get(Key.OtherCurrencyId, this);
        if (baseCurrencyId == null) {
            mBaseCurrencyId = GlobalTool.RENMINBIID;
        } else {
            mBaseCurrencyId = baseCurrencyId;
        }
        if (otherCurrencyId == null) {
            mOtherCurrencyId = GlobalTool.MEIYUANID;
        } else {
            mOtherCurrencyId = otherCurrencyId;
        }

        // The lookups read whatever map MyApp.currencyMap1 holds when the runnable fires: the
        // fresh list if the response has been stored by then, otherwise the earlier contents. The
        // other side is set first and the base side last, so setBaseCurrency's baseTouch leaves
        // the base field driving.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                setOtherCurrency(MyApp.currencyMap1.getCurrencyMap1().get(mOtherCurrencyId));
                setBaseCurrency(MyApp.currencyMap1.getCurrencyMap1().get(mBaseCurrencyId));


            }
        }, 500);

        // Sets the row visibility only for now; the delayed setters call baseChange and
        // otherChange, which reset it.
        initView1(mBaseCurrencyId, mOtherCurrencyId);
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        // The response is handled by mGetRateCallback, which replaces the shared rate map.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetCurrencyRateInfoList, map, mGetRateCallback);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen goes to the background.
        hideInputSoft(mEtRateChange);
    }

    private void initView1(String baseCurrencyId, String currencyId) {
        // True only when exactly one of the two ids is RENMINBIID, the same cases in which isShow
        // returns 1 or 2. For example, base RENMINBIID with other MEIYUANID shows the rows on the
        // other side; MEIYUANID on both sides hides all four.
        if ((baseCurrencyId.equals(GlobalTool.RENMINBIID) || currencyId.equals(GlobalTool.RENMINBIID)) && (!baseCurrencyId.equals(GlobalTool.RENMINBIID) || !currencyId.equals(GlobalTool.RENMINBIID))) {
            if (baseCurrencyId.equals(GlobalTool.RENMINBIID)) {
                mEtRateChange.setFocusable(true);
                mEtRateChange.setFocusableInTouchMode(true);
                mEtRateChange.requestFocus();
                mViewAli1.setVisibility(View.VISIBLE);
                mViewWeiXin1.setVisibility(View.VISIBLE);
                mViewAli.setVisibility(View.GONE);
                mViewWeiXin.setVisibility(View.GONE);
            } else {
                mEtRateChange1.setFocusable(true);
                mEtRateChange1.setFocusableInTouchMode(true);
                mEtRateChange.requestFocus();
                mViewAli1.setVisibility(View.GONE);
                mViewWeiXin1.setVisibility(View.GONE);
                mViewAli.setVisibility(View.VISIBLE);
                mViewWeiXin.setVisibility(View.VISIBLE);
            }
        } else {
            mViewAli.setVisibility(View.GONE);
            mViewAli1.setVisibility(View.GONE);
            mViewWeiXin.setVisibility(View.GONE);
            mViewWeiXin1.setVisibility(View.GONE);
        }
    }


    /**
     * 设置上面左边部分的值
     *
     * @param currencyOther
     */
    private void setBaseCurrency(CurrencyOther currencyOther) {
        // After it fills in the icon, name and code, it makes the base field drive and converts
        // its current text, so choosing a new base currency at once updates the other amount.
        Glide.with(this).load(currencyOther.getCurrencyIcon()).centerCrop().into(mIvRateChange);
        mTvRateChangeCurrrency.setText(currencyOther.getCurrency());
        mTvRateCode.setText(currencyOther.getCurrencyCode());
        baseTouch();
        baseChange();
    }

    /**
     * 设置上面右边部分的值
     *
     * @param currencyOther
     */
    private void setOtherCurrency(CurrencyOther currencyOther) {
        // Mirrors setBaseCurrency: after a new other currency is chosen, the other field drives
        // and the base amount is recomputed from it.
        Glide.with(this).load(currencyOther.getCurrencyIcon()).centerCrop().into(mIvRateChange1);
        mTvRateChangeCurrency1.setText(currencyOther.getCurrency().toString());
        mTvRateCode1.setText(currencyOther.getCurrencyCode());
        otherTouch();
        otherChange();
    }

    /**
     * 左边EditText发生变化对应两种写法的处理
     */
    private void baseChange() {
        // All four rows are hidden first. They stay hidden when isShow() is 0, when a channel rate
        // is zero, or when the parsing below fails; only the branches further down reveal them.
        mViewAli1.setVisibility(View.GONE);
        mViewWeiXin1.setVisibility(View.GONE);
        mViewAli.setVisibility(View.GONE);
        mViewWeiXin.setVisibility(View.GONE);
        // An empty base text computes nothing and only puts the other field's cursor at 0, the
        // length of the empty text.
        if (mEtRateChange.getText().toString().equals("")) {
            mEtRateChange1.setSelection(mEtRateChange.getText().length());
        } else {
            float baseMoney;
            // Partial input such as "." does not parse, so the method returns with the rows hidden
            // and the other field unchanged.
            try {
                baseMoney = Float.parseFloat(mEtRateChange.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // The exchange rates of both sides are needed for the main conversion; the channel
            // rates checked below are the base currency's.
            float baseRate = MyApp.currencyMap1.getCurrencyMap1().get(mBaseCurrencyId).getExchangeRate();
            float otherRate = MyApp.currencyMap1.getCurrencyMap1().get(mOtherCurrencyId).getExchangeRate();
            float aliRate = MyApp.currencyMap1.getCurrencyMap1().get(mBaseCurrencyId).getAlipayRate();
            float wxRate = MyApp.currencyMap1.getCurrencyMap1().get(mBaseCurrencyId).getWxRate();

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            if (aliRate == 0) {
                mViewAli1.setVisibility(View.GONE);
            } else {
                // Case 2, where the other side is RENMINBIID: the base amount is multiplied by the
                // base channel rate, so 10 at a rate of 7.0 gives "70.00". Case 1, where the base
                // is RENMINBIID: it is divided by the other currency's channel rate instead, so 70
                // / 7.0 gives "10.00". That division is skipped when the rate is zero.
                if (isShow() == 2) {
                    mViewAli1.setVisibility(View.VISIBLE);
                    mTvAli1.setText(decimalFormat.format(baseMoney * aliRate));
                } else if (isShow() == 1) {
                    float aliRate1 = MyApp.currencyMap1.getCurrencyMap1().get(mOtherCurrencyId).getAlipayRate();
                    if (aliRate1 != 0) {
                        mViewAli1.setVisibility(View.VISIBLE);
                        mTvAli1.setText(decimalFormat.format(baseMoney / aliRate1));
                    }
                }
            }
            if (wxRate == 0) {
                mViewWeiXin1.setVisibility(View.GONE);
            } else {
                if (isShow() == 2) {
                    mViewWeiXin1.setVisibility(View.VISIBLE);
                    mTvWeiXin1.setText(decimalFormat.format(baseMoney * wxRate));
                } else if (isShow() == 1) {
                    float wxRate1 = MyApp.currencyMap1.getCurrencyMap1().get(mOtherCurrencyId).getWxRate();
                    if (wxRate1 != 0) {
                        mViewWeiXin1.setVisibility(View.VISIBLE);
                        mTvWeiXin1.setText(decimalFormat.format(baseMoney / wxRate1));
                    }
                }
            }
            // Both rates are factors against a common unit: with baseRate 1 and otherRate 0.14, an
            // amount of 100 gives 100 / 1 * 0.14 = "14.00". baseTouch cleared the other field's
            // listeners, so this setText does not start otherChange.
            float money = baseMoney / baseRate * otherRate;
            mEtRateChange1.setText(decimalFormat.format(money));
            mEtRateChange1.setSelection(mEtRateChange1.getText().length());
        }
    }

    /**
     * 右边EditText发生变化对应两种写法处理
     */
    private void otherChange() {
        // Mirrors baseChange: the rows are hidden first, and empty or unparsable text leaves the
        // base field as it is.
        mViewAli.setVisibility(View.GONE);
        mViewWeiXin.setVisibility(View.GONE);
        mViewAli1.setVisibility(View.GONE);
        mViewWeiXin1.setVisibility(View.GONE);
        if (mEtRateChange1.getText().toString().equals("")) {
            mEtRateChange.setSelection(mEtRateChange.getText().length());
        } else {
            DecimalFormat decimalFormat;
            float otherMoney;
            try {
                otherMoney = Float.parseFloat(mEtRateChange1.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            float baseRate = MyApp.currencyMap1.getCurrencyMap1().get(mBaseCurrencyId).getExchangeRate();
            float otherRate = MyApp.currencyMap1.getCurrencyMap1().get(mOtherCurrencyId).getExchangeRate();
            // The inverse of baseChange's formula: 14 * 1 / 0.14 gives 100.00 for the base field.
            float money = otherMoney * baseRate / otherRate;

            float aliRate = MyApp.currencyMap1.getCurrencyMap1().get(mBaseCurrencyId).getAlipayRate();
            float wxRate = MyApp.currencyMap1.getCurrencyMap1().get(mBaseCurrencyId).getWxRate();

            decimalFormat = new DecimalFormat("0.00");
            // otherTouch cleared the base field's listeners, so writing here does not start
            // baseChange again.
            mEtRateChange.setText(decimalFormat.format(money));
            mEtRateChange.setSelection(mEtRateChange.getText().length());
            if (aliRate == 0) {
                mViewAli.setVisibility(View.GONE);
            } else {
                // Case 2: the RENMINBIID amount on the other side is divided by the base channel
                // rate, so 70 / 7.0 gives "10.00". Case 1: it is multiplied by the other
                // currency's channel rate. That rate is not checked for zero here, so a zero rate
                // shows "0.00".
                if (isShow() == 2) {
                    mViewAli.setVisibility(View.VISIBLE);
                    mTvALi.setText(decimalFormat.format(otherMoney / aliRate));
                } else if (isShow() == 1) {
                    float aliRate1 = MyApp.currencyMap1.getCurrencyMap1().get(mOtherCurrencyId).getAlipayRate();
                    mViewAli.setVisibility(View.VISIBLE);
                    mTvALi.setText(decimalFormat.format(otherMoney * aliRate1));
                }
            }
            if (wxRate == 0) {
                mViewWeiXin.setVisibility(View.GONE);
            } else {
                if (isShow() == 2) {
                    mViewWeiXin.setVisibility(View.VISIBLE);

                    mTvWeiXin.setText(decimalFormat.format(otherMoney / wxRate));
                } else if (isShow() == 1) {
                    float wxRate1 = MyApp.currencyMap1.getCurrencyMap1().get(mOtherCurrencyId).getWxRate();
                    mViewWeiXin.setVisibility(View.VISIBLE);
                    mTvWeiXin.setText(decimalFormat.format(otherMoney * wxRate1));
                }
            }
        }
    }

    /**
     * 左边EditText被触摸
     */
    private void baseTouch() {
        // Adds etChange to the base field and calls clearTextChangedListeners on the other field.
        // The two calls go together so that only one field drives conversions, which prevents each
        // field from updating the other back and forth.
        mEtRateChange.addTextChangedListener(etChange);
        mEtRateChange1.clearTextChangedListeners();
    }

    /**
     * 右边EditText被触摸
     */
    private void otherTouch() {
        mEtRateChange1.addTextChangedListener(etChange1);
        mEtRateChange.clearTextChangedListeners();
    }

    /**
     * 返回是显示两种汇率的，还是显示单一一种汇率
     *
     * @return 1:人民币在左边。2:人民币在右边。0:都是或都不是人民币
     */
    private int isShow() {
        // Returns 0 when both or neither id is RENMINBIID, 1 when only the base id is, and 2 when
        // only the other id is.
        if ((mOtherCurrencyId.equals(GlobalTool.RENMINBIID) && mBaseCurrencyId.equals(GlobalTool.RENMINBIID)) || (!mOtherCurrencyId.equals(GlobalTool.RENMINBIID) && !mBaseCurrencyId.equals(GlobalTool.RENMINBIID))) {
            return 0;
        } else if (mBaseCurrencyId.equals(GlobalTool.RENMINBIID)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 对应左边EditText的变化
     */
    private TextWatcher etChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Clearing the base field sets all four channel texts and the other field to "0.00" but
        // leaves the rows' visibility as it was; any other text goes to baseChange.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().equals("")) {
                mTvALi.setText("0.00");
                mTvAli1.setText("0.00");
                mTvWeiXin.setText("0.00");
                mTvWeiXin1.setText("0.00");
                mEtRateChange1.setText("0.00");
            } else {
                baseChange();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher etChange1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Mirrors etChange: clearing the other field zeroes the channel texts and sets the base
        // field to "0.00"; any other text goes to otherChange.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().equals("")) {
                mTvALi.setText("0.00");
                mTvAli1.setText("0.00");
                mTvWeiXin.setText("0.00");
                mTvWeiXin1.setText("0.00");
                mEtRateChange.setText("0.00");
            } else {
                otherChange();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //data为返回的货币id
        try {
            // Request codes 1 and 2 match the two pickers. resultCode is not checked, and a
            // missing data intent throws inside the try, so the current selection stays as it was.
            if (requestCode == 1) {
                mBaseCurrencyId = data.getStringExtra("id");
                Log.w("id", mBaseCurrencyId);
                Map<String, String> map = new HashMap<>();
                map.put(Key.BaseCurrencyId, mBaseCurrencyId);
                // Saved under the same keys that initHttp reads, so the choice is restored on the
                // next launch.
                SharePrefenceTool.saveString(map, this);
                setBaseCurrency(MyApp.currencyMap1.getCurrencyMap1().get(mBaseCurrencyId));
            } else if (requestCode == 2) {
                mOtherCurrencyId = data.getStringExtra("id");
                Map<String, String> map = new HashMap<>();
                map.put(Key.OtherCurrencyId, mOtherCurrencyId);
                SharePrefenceTool.saveString(map, this);
                setOtherCurrency(MyApp.currencyMap1.getCurrencyMap1().get(mOtherCurrencyId));
            }

        } catch (Exception e) {

        }
    }


    private PostClass mGetRateCallback = new PostClass() {
        @Override
        public void success(String json) {
            CurrencyList currencyList = gson.fromJson(json.toString(), CurrencyList.class);
            // Only errCode "10001" is accepted; any other code leaves the map and the time label
            // as they were.
            if (currencyList.getErrCode().equals("10001")) {
                mTvUpdateTime.setText("校准时间：" + currencyList.getUpdateTime());
                List<CurrencyOther> currencys = currencyList.getCurrencyOtherList();
                Map<String, CurrencyOther> map = new HashMap<>();
                // The entries are keyed by id; when two entries share an id, the later one
                // overwrites the earlier.
                for (int i = 0; i < currencys.size(); i++) {
                    String key = currencys.get(i).getId();
                    map.put(key, currencys.get(i));
                }
                // Replaces the shared map as a whole. The amounts already on screen are not
                // recomputed until the next edit or currency change.
                MyApp.currencyMap1.setCurrencyMap1(map);
            }
        }

        // Failure messages are ignored, so a failed request keeps the previous rates and label.
        @Override
        public void toast(String Toast) {
        }
    };


    @Override
    public void onClick(View view) {
        // Only the return button is handled here; it closes the screen.
        switch (view.getId()) {
            case R.id.ic_return:
                finish();
                break;
        }
    }
}
