/*
 * Shows a tax refund calculator screen. The user types an amount, picks one of three currencies
 * from a sliding panel, and sees the amount with its tax portion removed, updated on every
 * keystroke. initView wires the views and two listeners. The list click stores the chosen currency
 * name in mCountryName, and the text watcher reads that field through caculateRebates, which hands
 * the amount to one per-currency rule. Each rule returns its result as a String, which the watcher
 * parses back and shows with two decimals; onClick shows and hides the currency panel with bounce
 * animations.
 */
package com.evrolix.activity.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.CurrencyAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.tool.GlobalTool;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MySecondTaxRebatesActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtMoney;
    private TextView mTvCountry;
    private ImageView mIvCountry;
    private ListView mLvCurrency;
    private View mLlChangeCountry;
    /**
     * Currency picker panel. The change-country click makes it VISIBLE; cancel or picking a row
     * makes it INVISIBLE.
     */
    private View mIcSelectCountry;
    private TextView mTvCancel;
    private ArrayList<CurrencyOther> mCountryList;
    /**
     * Decides both the prompt text and which rule caculateRebates applies. It starts as "日元" to
     * match the icon and label set in initView.
     */
    public String mCountryName = "日元";
    private TextView mTvRebatesMoney;
    private TextView mTvPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_second_tax_rebates);
        initView();
    }

    /**
     * Left empty, so the keyboard showing or hiding changes nothing on this screen.
     */
    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView() {
        // Fits the title bar below the status bar and switches the status bar to dark icons.
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        mEtMoney = findViewById(R.id.et_my_second_rate_exchange);
        // The text watcher is attached only at the end of this method, so clearing the field here
        // runs no calculation.
        mEtMoney.setText("");
        mLlChangeCountry = findViewById(R.id.ll_change_country);
        mIvCountry = findViewById(R.id.iv_my_second_rate_exchange);
        mIcSelectCountry = findViewById(R.id.ic_select_country);
        mTvCountry = findViewById(R.id.tv_rate_change_money);
        mTvRebatesMoney = findViewById(R.id.tv_my_second_tax_rebates);
        mTvPrompt = findViewById(R.id.tv_rebates_prompt);
        View mReturn = findViewById(R.id.iv_return);
        mReturn.setOnClickListener(this);
        mEtMoney.setOnClickListener(this);
        mLlChangeCountry.setOnClickListener(this);
        mIvCountry.setImageResource(R.mipmap.ic_jpy);
        mTvCountry.setText("日元");
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mLvCurrency = findViewById(R.id.lv_currency);
        mCountryList = new ArrayList<>();
        // The order of these adds fixes the row positions that the item listener indexes into:
        // rows 0, 1 and 2, in this order.
        mCountryList.add(MyApp.currencyMap1.getCurrencyMap1().get(GlobalTool.HANBI));  //韩币
        mCountryList.add(MyApp.currencyMap1.getCurrencyMap1().get(GlobalTool.RIYUAN));//日元
        mCountryList.add(MyApp.currencyMap1.getCurrencyMap1().get(GlobalTool.TAIZHU));    //泰铢
        CurrencyAdapter currencyAdapter = new CurrencyAdapter(this, mCountryList);
        mLvCurrency.setAdapter(currencyAdapter);
        mLvCurrency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Glide.with(MySecondTaxRebatesActivity.this).load(mCountryList.get(position).getCurrencyIcon()).into(mIvCountry);
                mCountryName = mCountryList.get(position).getCurrency();
                mTvCountry.setText(mCountryName);
                // Setting the field to its own text fires onTextChanged, so the result is
                // recomputed for the newly picked currency without the user typing.
                mEtMoney.setText(mEtMoney.getText());
                // Any name other than the two checked here gets the third prompt.
                if (mCountryName.equals("韩元")) {
                    mTvPrompt.setText(getResources().getText(R.string.rebates_krw_prompt));
                } else if (mCountryName.equals("日元")) {
                    mTvPrompt.setText(getResources().getText(R.string.rebates_jpy_prompt));
                } else {
                    mTvPrompt.setText(getResources().getText(R.string.rebates_thb_prompt));
                }
                mIcSelectCountry.setVisibility(View.INVISIBLE);

            }
        });
        //对EditTextText进行监听
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text shows "0". Text that fails to parse becomes 0 and also shows "0", and
                // so does any amount that is not above zero.
                if (!charSequence.toString().equals("")) {
                    double money;
                    try {
                        money = Double.valueOf(charSequence.toString());
                    } catch (NumberFormatException e) {
                        money = 0;
                    }
                    if (money > 0) {
                        String rebatesMoney = caculateRebates(money);
                        // The "0.00" pattern keeps two decimals and a leading zero, so 0.5 shows
                        // as "0.50".
                        DecimalFormat f = new DecimalFormat("0.00");
                        // The rule's String is parsed back so it can be formatted. For example,
                        // 10800 under "日元" gives "10000.0", which shows as "10000.00".
                        double number = Double.parseDouble(rebatesMoney);
                        final String result = f.format(number);
                        mTvRebatesMoney.setText(result);
                    } else {
                        mTvRebatesMoney.setText("0");
                    }
                } else {
                    mTvRebatesMoney.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                // The keyboard is hidden before the screen closes.
                hideInputSoft(view);
                finish();
                break;
            case R.id.ll_change_country:
                // Plays the bounce once over 1500 ms while the panel is made visible.
                YoYo.with(Techniques.BounceInUp)
                        .duration(1500)
                        .repeat(0)
                        .playOn(mIcSelectCountry);
                mIcSelectCountry.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                YoYo.with(Techniques.BounceInDown)
                        .duration(1500)
                        .repeat(0)
                        .playOn(mIcSelectCountry);
                mIcSelectCountry.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private String caculateRebates(double money) {
        String rebatesMoney = "";
        // A name that matches none of these cases leaves rebatesMoney as the empty string.
        switch (mCountryName) {
            case "日元":
                rebatesMoney = caculateJpy(money);
                break;
            case "韩元":
                rebatesMoney = caculateKrw(money);
                break;
            case "泰国铢":
                rebatesMoney = caculateThb(money);
                break;
        }
        return rebatesMoney;
    }

    private String caculateJpy(double money) {
        String rebatesMoney;
        // Amounts below 5000 are returned unchanged. From 5000 up to 5000000 the amount is divided
        // by 1.08, so 10800 becomes 10000.
        if (money < 5000) {
            rebatesMoney = String.valueOf(money);
        } else if (money < 5000000) {
            rebatesMoney = String.valueOf(money / 1.08);
        } else {
            // Above the range the tax of 5000000 is the most taken off, so 6000000 becomes about 5629629.63.
            rebatesMoney = String.valueOf(money - (5000000 - 4.62962962962963E06));
        }
        return rebatesMoney;
    }

    private String caculateThb(double money) {
        String rebatesMoney;
        if (money < 2000) {
            rebatesMoney = String.valueOf(money);
        } else if (money <= 200000) {
            // The rate rises linearly from 4% at 2000 to 6.1% at 200000. For 101000: 99000 * 2.1 /
            // 198000 = 1.05, so baseRate is 5.05 and the result is 101000 * 0.9495 = 95899.5.
            double baseRate = 4 + (money - 2000) * (3.0 * 0.7) / 198000;
            rebatesMoney = String.valueOf(money * (1 - baseRate / 100));
        } else {
            // Above 200000 a flat 6.1% is taken off.
            rebatesMoney = String.valueOf(money * 0.939);
        }
        return rebatesMoney;
    }

    private String caculateKrw(double money) {
        String rebatesMoney;
        // Amounts below 30000 are returned unchanged. Above that, each band takes off a fixed sum
        // chosen by the first upper bound the amount is below. For example, 60000 falls under
        // 75000, so 3500 is taken off, giving 56500.
        if (money < 30000) {
            rebatesMoney = String.valueOf(money);
        } else if (money < 50000) {
            rebatesMoney = String.valueOf(money - 1500.0);
        } else if (money < 75000) {
            rebatesMoney = String.valueOf(money - 3500.0);
        } else if (money < 100000) {
            rebatesMoney = String.valueOf(money - 5000.0);
        } else if (money < 125000) {
            rebatesMoney = String.valueOf(money - 6000.0);
        } else if (money < 150000) {
            rebatesMoney = String.valueOf(money - 7500.0);
        } else if (money < 175000) {
            rebatesMoney = String.valueOf(money - 9000.0);
        } else if (money < 200000) {
            rebatesMoney = String.valueOf(money - 10000.0);
        } else if (money < 225000) {
            rebatesMoney = String.valueOf(money - 12000);
        } else if (money < 250000) {
            rebatesMoney = String.valueOf(money - 13500.0);
        } else if (money < 275000) {
            rebatesMoney = String.valueOf(money - 15500.0);
        } else if (money < 300000) {
            rebatesMoney = String.valueOf(money - 17000.0);
        } else if (money == 300000) {
            rebatesMoney = String.valueOf(money - 19000.0);
        } else {
            // Above 300000 the deduction grows by 2000 for every 25000 over 300000, on top of
            // 17000. For 325000: 25000 / 25000 * 2000 = 2000, so 325000 - 2000 - 17000 = 306000.
            rebatesMoney = String.valueOf(money - (money - 300000.0) / 25000 * 2000 - 17000.0);
        }
        return rebatesMoney;
    }
}
