/*
 * Dialog for entering a goods price in a chosen currency, showing a live estimate in renminbi and
 * returning the currency id and price through SavePriceListener. The starting currency comes from
 * the id stored through SharePrefenceTool, falling back to GlobalTool.RENMINBIID, and each pick
 * from the currency list is written back there. Typing or picking calls previewChangePrice, which
 * updates the currency labels and then getRate for the conversion. onCreateView must run initView
 * before initCurrency, since the preview writes into the views.
 */
package com.evrolix.Dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolix.R;
import com.evrolix.adapter.CurrencyAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.tool.GlobalTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.SharePrefenceTool;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改商品价格Fragment
 */

public class ChangeGoodsPriceFragment extends DialogFragment implements View.OnClickListener{

    private View mIcChangeGoodsPrice;
    private TextView mTvChangePriceCurrency;
    private EditText mEtCurrencyPrice;
    private TextView mTvCurrencySign;
    private TextView mTvCurrencyExChange;
    private View mVChange;//切换货币
    private View mTvSave;
    private View mIcCurrencyView;//切换货币选择
    private ListView lvCurrency;//货币列表
    private Context mContext;


    private SavePriceListener mListener;

    /**
     * Last converted amount computed by getRate; it is only written.
     */
    private float mMoney;
    /**成员变量*/
    private CurrencyOther mCurrency;//选择货币
    /**
     * Id returned on save; previewChangePrice keeps it in step with mCurrency.
     */
    private String mCurrencyID;//选择货币ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,R.style.loading_dialog3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the currency adapter, toasts and preference reads and writes.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        View view = inflater.inflate(R.layout.view_change_goods_price,null);
        initView(view);
        initCurrency();
        return view;
    }

    private void initView(View view){
        mTvChangePriceCurrency = (TextView) view.findViewById(R.id.tv_change_price_currency);
        mVChange = view.findViewById(R.id.tv_change);
        mVChange.setOnClickListener(this);
        mTvCurrencySign = (TextView) view.findViewById(R.id.tv_currency_sign);
        mEtCurrencyPrice = (EditText) view.findViewById(R.id.tv_currency_price);
        // Puts the cursor after any preset text.
        mEtCurrencyPrice.setSelection(mEtCurrencyPrice.getText().length());
        mEtCurrencyPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty input resets the estimate to zero here, since getRate leaves the label
                // untouched when the text is empty.
                if (charSequence.toString().equals("")) {
                    mTvCurrencyExChange.setText("约折合人民币：0元");
                }
                previewChangePrice();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mTvCurrencyExChange = (TextView) view.findViewById(R.id.tv_currency_exchange);
        mTvSave = view.findViewById(R.id.tv_save);
        mTvSave.setOnClickListener(this);

        /**货币选择*/
        mIcCurrencyView = view.findViewById(R.id.ic_select_currency);
        View mArlClose = view.findViewById(R.id.arl_close);
        mArlClose.setOnClickListener(this);
        TextView tvCancel = (TextView) mIcCurrencyView.findViewById(R.id.tv_cancel);
        lvCurrency = (ListView) mIcCurrencyView.findViewById(R.id.lv_currency);
        // Rows come from the shared MyApp currency list, so a tapped position indexes that same
        // list in onItemClick.
        CurrencyAdapter currencyAdapter = new CurrencyAdapter(mContext, MyApp.mCurrencyList.getCurrencyOtherList() );
        lvCurrency.setAdapter(currencyAdapter);
        lvCurrency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mCurrency = MyApp.mCurrencyList.getCurrencyOtherList().get(position);
                mCurrencyID = MyApp.mCurrencyList.getCurrencyOtherList().get(position).getId();
                previewChangePrice();
                // The pick is stored right away, so the next dialog opens in this currency even if
                // this one closes without saving.
                saveCurrencyId();
                // INVISIBLE hides the picker overlay; tapping tv_change shows it again.
                mIcCurrencyView.setVisibility(View.INVISIBLE);
            }
        });
        // Cancel in the picker closes the whole dialog, not just the picker.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Any exception, such as a missing currency entry or text that Float cannot parse like ".", is
     * swallowed and the labels keep their old values.
     */
    private void previewChangePrice(){
        try {
            mTvChangePriceCurrency.setText(mCurrency.getCurrency());
            mTvCurrencySign.setText(mCurrency.getCurrencySymbol());
            mCurrencyID = mCurrency.getId();
            getRate(mCurrency);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_change:
                mIcCurrencyView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_save :
                if (mEtCurrencyPrice.getText().toString().equals("")){
                    Toast.makeText(mContext,"请填写价格",Toast.LENGTH_SHORT).show();
                }else {
                    // The raw typed text is sent, not the converted renminbi figure.
                    mListener.savePrice(mCurrencyID,mEtCurrencyPrice.getText().toString());
                    dismiss();
                }
                break;
            case R.id.arl_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void initCurrency(){
        mCurrencyID = SharePrefenceTool.get(Key.CurrencyID,mContext);
        // With no stored id the renminbi entry is used and its id saved, so later dialogs read it
        // from preferences.
        if (mCurrencyID == null || mCurrencyID.equals("")){
            mCurrency = MyApp.currencyMap1.getCurrencyMap1().get(GlobalTool.RENMINBIID);
            previewChangePrice();
            saveCurrencyId();
        }else {
            mCurrency = MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID);
            previewChangePrice();
        }

    }
    private void saveCurrencyId(){
        Map<String, String> map = new HashMap<>();
        map.put(Key.CurrencyID, mCurrencyID);
        SharePrefenceTool.saveString(map, mContext);
    }

    /**
     * Divides the typed price by the currency's exchange rate: 100 at a rate of 6.5 gives
     * 15.3846..., shown as 15.38.
     */
    private void getRate(CurrencyOther mCurrencyOther){
        // "0.00" always gives two decimals and keeps a leading zero: 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        //进行汇率转换
        float mRate = mCurrencyOther.getExchangeRate();
        if (!mEtCurrencyPrice.getText().toString().equals("")) {
            mMoney = Float.parseFloat(mEtCurrencyPrice.getText().toString()) / mRate;
            String s = df.format(mMoney);
            mTvCurrencyExChange.setText("约折合人民币：" + s + "元");
        }
    }

    /**
     * Must be set before Save is tapped; it is held only in a field.
     */
    public void setSavePriceListener(SavePriceListener listener) {
        mListener = listener;
    }


    /**
     * 回传货币ID和价格
     */
    public interface SavePriceListener{
        void savePrice(String currencyID ,String Price);
    }

}
