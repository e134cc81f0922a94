/*
 * Renames a shopping list. The list id and current title arrive in the intent, and the user edits
 * the title in a text field whose input passes through CharFilter. Saving posts an OrderSimpleInfo
 * that carries only that id and the new title to the update endpoint. On "10001" it broadcasts
 * "updateGoods" so observing screens reload, hides the keyboard and closes; otherwise it shows the
 * server's message. initHttp runs after initView because it writes the title into mContent.
 */
package com.evrolix.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.CharOverFlowDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.OrderSimpleInfo;
import com.evrolix.tool.CharFilter;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.security.KeyPairGeneratorSpi;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderChangeNameActivity extends BaseActivity implements CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener {
    private TextView mTitle;
    private EditText mContent;
    private TextView mDesc;
    private KeyPairGeneratorSpi mMovement;
    private Gson gson;
    private String mOrderId;
    private CharFilter mCharFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_change_name);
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
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mTitle = (TextView) findViewById(R.id.tv_title);
        mContent = (EditText) findViewById(R.id.et_content);
        mContent.setFocusable(true);
        mContent.setFocusableInTouchMode(true);
        // The field takes focus first so the keyboard requests below have a target.
        mContent.requestFocus();

        Timer timer = new Timer();
        // The keyboard is requested twice: once immediately below and once more 500 ms later from
        // this timer task.
        timer.schedule(new TimerTask() {

            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mContent, 0);
            }

        }, 500);

        InputMethodManager inputManager =
                (InputMethodManager) mContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mContent, 0);


        mDesc = (TextView) findViewById(R.id.tv_desc);
        View mSave = findViewById(R.id.ll_save);
        // CharFilter is built around the text field; its emoji input filter and text watcher are
        // attached at the end of initView.
        mCharFilter = new CharFilter(this, mContent);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty title is blocked here; any other text, including spaces,
                // is sent.
                if (!mContent.getText().toString().equals("")) {
                    changeOrderName();
                } else {
                    Toast.makeText(OrderChangeNameActivity.this, "请输入购物单名称", Toast.LENGTH_SHORT).show();
                }


            }
        });
        View mReturn = findViewById(R.id.iv_return);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputSoft(view);
                finish();
            }
        });
        mContent.setFilters(new InputFilter[]{mCharFilter.getInputFilterProhibitEmoji()});
        mContent.addTextChangedListener(mCharFilter.getTextWatcher());
    }

    private void initHttp() {
        gson = new Gson();
        Intent intent = getIntent();
        String value = intent.getStringExtra(Key.OrderTitle);
        mOrderId = intent.getStringExtra(Key.OrderID);
        mContent.setText(value);
        // Places the cursor after the prefilled title so typing continues at its end.
        mContent.setSelection(mContent.getText().length());
    }

    private void changeOrderName() {
        Map<String, Object> map = PostTool.getPostMap();
        OrderSimpleInfo orderSimpleInfo = new OrderSimpleInfo();
        orderSimpleInfo.setId(mOrderId);
        orderSimpleInfo.setTitle(mContent.getText().toString());
        // The new title and list id are sent as JSON in the "shoppingListInfo" field.
        map.put("shoppingListInfo", gson.toJson(orderSimpleInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingList, map, mChangeOrderName);
    }

    private PostClass mChangeOrderName = new PostClass() {

        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            if (commCallback.getErrCode().equals("10001")) {
                Notify.getInstance().NotifyActivity("updateGoods", "");
                hideInputSoft(mContent);
                finish();
            } else {
                Toast.makeText(OrderChangeNameActivity.this, commCallback.getErrDesc(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    @Override
    public void cancelDialog() {
        mContent.setEnabled(true);
    }
}
