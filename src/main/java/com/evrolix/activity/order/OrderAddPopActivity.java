/*
 * Edits one sale record of a goods item: selling price, quantity, cost and remark. The intent
 * supplies a goods id, a maximum quantity and, when an existing record is edited, that
 * GoodsSellinfo, which also makes the delete button visible and fills in the fields. When a goods
 * id is present, save and delete post to the server, and the save, update and delete callbacks
 * broadcast "peopleChange" and close once the server answers "10001". Without a goods id nothing
 * is sent: the record goes back to the caller through setResult, with a result code that separates
 * save, edit and delete. getFromMessage runs after initView because it writes into the views.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.GoodsSellinfo;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SwitchActivity;
import com.evrolix.tool.UrlTool1;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class OrderAddPopActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtGoodsNum;
    private EditText mEtGoodsInfo;
    private EditText mEtMoney;
    private EditText mEtGoodsCost;
    private View mDelete;
    private ImageView mIvGoodsCount;

    /**
     * Null means the sale is only kept on the caller's side, so save and delete return results
     * instead of posting.
     */
    private String mGoodsId;
    /**
     * Existing record being edited; null means a new record, which decides between update and save
     * requests and between the edit and save result codes.
     */
    private GoodsSellinfo mGoodsSellinfo;
    private Gson gson = new Gson();
    /**
     * Upper limit for a new record's quantity; it defaults to 0 when the extra is missing, so then
     * any quantity from 1 up is refused.
     */
    private int MaxCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pop);
        initView();
        getFromMessage();
    }

    private void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();

        View back = findViewById(R.id.ic_return);
        back.setOnClickListener(this);

        View save = findViewById(R.id.ic_save);
        save.setOnClickListener(this);

        mDelete = findViewById(R.id.ic_delete);
        mDelete.setOnClickListener(this);

        mEtMoney = (EditText) findViewById(R.id.et_money);
        mEtGoodsNum = (EditText) findViewById(R.id.et_goods_num);
        mEtGoodsInfo = (EditText) findViewById(R.id.et_goods_info);
        mEtGoodsCost = (EditText) findViewById(R.id.et_cost);
        mIvGoodsCount = (ImageView) findViewById(R.id.iv_reduce_goods_count);
        View addCount = findViewById(R.id.arl_add_goods_count);


        addCount.setOnClickListener(this);
        mEtMoney.setOnClickListener(this);
        mEtGoodsCost.setOnClickListener(this);
        mIvGoodsCount.setOnClickListener(this);
    }

    private void getFromMessage() {
        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra(Key.GoodsId);
        MaxCount = intent.getIntExtra(Key.MaxCount,0);
        mGoodsSellinfo = (GoodsSellinfo) intent.getSerializableExtra(Key.GoodsSellinfo);
        if (mGoodsSellinfo != null) {
            mDelete.setVisibility(View.VISIBLE);
            mEtMoney.setText(mGoodsSellinfo.getSellPrice() + "");
            mEtGoodsNum.setText(mGoodsSellinfo.getSellNum() + "");
            mEtGoodsInfo.setText(mGoodsSellinfo.getRemark());
            mEtGoodsCost.setText(mGoodsSellinfo.getCosting() + "");
        }
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }
    /**
     * Checks run in this order: price empty, quantity empty, then the quantity limit, which only
     * applies to a new record. With MaxCount 5, entering 6 for a new record shows the limit toast,
     * while editing an existing record skips this check.
     */
    private void save(){
        Map<String, Object> map = PostTool.getPostMap();
        if (mEtMoney.getText().toString().equals("")) {
            Toast.makeText(OrderAddPopActivity.this, "请输入卖出价", Toast.LENGTH_SHORT).show();
        } else if (mEtGoodsNum.getText().toString().equals("")) {
            Toast.makeText(OrderAddPopActivity.this, "请输入出售量", Toast.LENGTH_SHORT).show();
        } else if(mGoodsSellinfo == null &&
                Integer.parseInt(mEtGoodsNum.getText().toString())>MaxCount){
            Toast.makeText(OrderAddPopActivity.this, "出售量不能大于商品买量", Toast.LENGTH_SHORT).show();
        }
        else {
            GoodsSellinfo goodsSellinfo = new GoodsSellinfo();
            goodsSellinfo.setCreateTime(getDate());
            goodsSellinfo.setSellPrice(Float.parseFloat(mEtMoney.getText().toString()));
            goodsSellinfo.setSellNum(Integer.parseInt(mEtGoodsNum.getText().toString()));
            // Cost is optional; an empty or unparsable field skips setCosting on the new object,
            // and the save continues.
            try{
                goodsSellinfo.setCosting(Float.parseFloat(mEtGoodsCost.getText().toString()));
            }catch (Exception e){

            }

            goodsSellinfo.setRemark(mEtGoodsInfo.getText() + "");
            //销售订单存在
            if (mGoodsId != null) {
                //修改 销售信息
                if (mGoodsSellinfo != null) {
                    // Editing overwrites the passed-in record, so its id goes back to the server
                    // with the new values; an empty cost is written as 0 here.
                    mGoodsSellinfo.setCreateTime(getDate());
                    mGoodsSellinfo.setSellPrice(Float.parseFloat(mEtMoney.getText().toString()));
                    mGoodsSellinfo.setSellNum(Integer.parseInt(mEtGoodsNum.getText().toString()));
                    if (mEtGoodsCost.getText().toString().equals("")){
                        mGoodsSellinfo.setCosting(0);
                    }else {
                        mGoodsSellinfo.setCosting(Float.parseFloat(mEtGoodsCost.getText().toString()));
                    }
                    mGoodsSellinfo.setRemark(mEtGoodsInfo.getText() + "");
                    map.put("goodsSellinfo",gson.toJson(mGoodsSellinfo));

                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateGoodsSellinfo, map, update);

                } else {


                    /**
                     * 商品销售信息添加
                     */
                    goodsSellinfo.setGoodsId(mGoodsId);
                    // A new record is tied to the goods item by its id before it is serialized as
                    // the "goodsSellinfo" field.
                    map.put("goodsSellinfo",gson.toJson(goodsSellinfo));

                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveGoodsSellinfo, map, save);

                }

                // The keyboard is hidden at once, but the screen stays open until a callback sees
                // "10001".
                hideInputSoft(mEtGoodsNum);
            } else {
                Intent intent = new Intent();
                // The freshly built goodsSellinfo is returned in both cases, not mGoodsSellinfo;
                // only the result code tells the caller whether it replaces an existing entry or
                // adds one.
                intent.putExtra(Key.GoodsSellinfo, (Serializable) goodsSellinfo);
                //假如首次进入没该商品 作 save 处理
                if (mGoodsSellinfo != null) {
                    setResult(SwitchActivity.editPeopleReturn, intent);
                } else {
                    setResult(SwitchActivity.savePeopleReturn, intent);
                }

                hideInputSoft(mEtGoodsNum);
                finish();
            }

        }
    }

    /**
     * True when the server did not answer "10001"; its text is then shown.
     */
    private boolean refused(String result) {
        // Shared by the save, update and delete callbacks to decide whether to broadcast and
        // close.
        CommCallback back = gson.fromJson(result, CommCallback.class);
        if (!back.getErrCode().equals("10001")) {
            Toast.makeText(OrderAddPopActivity.this, back.getErrDesc(), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private PostClass save = new PostClass() {
        @Override
        public void success(String result) {
            // All three callbacks broadcast "peopleChange" so observers reload, then close, once the
            // server answers "10001"; any other answer is shown and leaves the screen open.
            if (refused(result)) {
                return;
            }
            Notify.getInstance().NotifyActivity("peopleChange", "");
            finish();
        }

        // Failure messages are ignored here, so after a failed request the screen stays open
        // without a notice.
        @Override
        public void toast(String toast) {
        }
    };

    private PostClass update = new PostClass() {
        @Override
        public void success(String result) {
            if (refused(result)) {
                return;
            }
            Notify.getInstance().NotifyActivity("peopleChange", "");
            finish();
        }

        @Override
        public void toast(String toast) {
        }
    };

    private PostClass delete = new PostClass() {

        @Override
        public void success(String result) {
            if (refused(result)) {
                return;
            }
            Notify.getInstance().NotifyActivity("peopleChange", "");
            finish();
        }

        @Override
        public void toast(String toast) {
        }
    };

    /**
     * Timestamp for createTime in "yyyy-MM-dd HH:mm:ss", formatted in the device's default time
     * zone.
     */
    private String getDate() {
        // 创建一个新的对象
        Date date = new Date();
        // 规定了字符串显示格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 将时间格式转换成符合Timestamp要求的格式
        String s = formatter.format(date);
        return s;
    }

    /**
     * 添加商品数量
     */
    private void addGoodsCount() {
        //初始化
        if (mEtGoodsNum.getText().toString().equals("")) {
            // An empty field is first set to 1 and then incremented, so one tap on an empty field
            // gives "2"; "4" becomes "5".
            mEtGoodsNum.setText("1");
        }
        Integer goodsCount = Integer.parseInt(mEtGoodsNum.getText().toString());
        goodsCount = goodsCount + 1;
        mEtGoodsNum.setText(goodsCount + "");
    }
    /**
     * 减少商品数量
     */
    private void reduceGoodsCount(){
        // An empty field becomes "1" and then falls into the minimum branch below, so it shows the
        // toast and stays at 1.
        if (mEtGoodsNum.getText().toString().equals("")) {
            mEtGoodsNum.setText("1");
            mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min1);
        }
        // Quantity never goes below 1: at "1" only the toast and the second icon are shown, while
        // "3" becomes "2".
        if (mEtGoodsNum.getText().toString().equals("1")) {
            Toast.makeText(OrderAddPopActivity.this, "商品数量不能小于1", Toast.LENGTH_SHORT).show();
            mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min2);
        } else {
            Integer goodsCount = Integer.parseInt(mEtGoodsNum.getText().toString());
            goodsCount = goodsCount - 1;
            mEtGoodsNum.setText(goodsCount + "");
        }
    }
    private void delete(){
        // Without a goods id, nothing is sent and the caller gets deletePeopleReturn so it can
        // drop its entry.
        if (mGoodsId == null) {
            Intent intent = new Intent();
            setResult(SwitchActivity.deletePeopleReturn, intent);
            hideInputSoft(mEtGoodsNum);
            finish();
        } else {
            Map<String, Object> map = PostTool.getPostMap();
            // Server-side delete uses the id of the record passed in; the delete callback closes
            // the screen on "10001".
            map.put("id", mGoodsSellinfo.getId());
            hideInputSoft(mEtGoodsNum);
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DeleteGoodsSellinfoById, map, delete);
        }
    }

    @Override
    public void onClick(View view) {
        // Price and cost fields are registered for clicks, but their ids fall to the default case
        // and do nothing.
        switch (view.getId()) {
            case R.id.ic_return:
                finish();
                break;
            case R.id.ic_save:
                save();
                break;
            case R.id.iv_reduce_goods_count:
                reduceGoodsCount();
                break;
            case R.id.arl_add_goods_count:
                addGoodsCount();
                break;
            case R.id.ic_delete:
                delete();
                break;
            default:
                break;
        }
    }
}
