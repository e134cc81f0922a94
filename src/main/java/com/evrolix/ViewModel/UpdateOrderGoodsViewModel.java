/*
 * Backs a screen that edits one order goods item. It loads the item by id into orderGoods and lets
 * the user step its count up or down, keeping a formatted total in allPrice. Changes are pushed
 * straight into the data binding as well as LiveData, so getOrderGoodsInfo must run first to store
 * the binding, context and id. Cached and network responses publish the same parsed item.
 */
package com.evrolix.ViewModel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.OrderGoods;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.databinding.ActivityUpdateGoods3Binding;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.Map;

public class UpdateOrderGoodsViewModel extends ViewModel {
    /**
     * Holds the display string built by updateAllPrice, not a numeric value.
     */
    public MutableLiveData<String> allPrice = new MutableLiveData<>();
    public MutableLiveData<OrderGoodsInfo> orderGoods;
    private Context context;
    private String mGoodsID;
    private ActivityUpdateGoods3Binding binding;
    private Gson gson = new Gson();

    /**
     * The id is captured only on the first call. A later call with another id still loads the
     * first id, although the item is re-fetched every time. Context and binding are those of the
     * latest call, so a recreated screen is the one that is refreshed.
     */
    public LiveData<OrderGoodsInfo> getOrderGoodsInfo(Context context, ActivityUpdateGoods3Binding binding, String GoodsId) {
        if (orderGoods == null) {
            orderGoods = new MutableLiveData<>();
            mGoodsID = GoodsId;
        }
        this.context = context;
        this.binding = binding;
        LoadOrderGoodsInfo();
        return orderGoods;
    }

    public void addGoodsCount() {
        // Counts are stored as strings. For example, "3" is parsed, incremented and written back
        // as "4" on the same object that LiveData holds.
        int count = Integer.parseInt(orderGoods.getValue().getGoodsCount()) + 1;
        OrderGoodsInfo orderGoodsInfo = orderGoods.getValue();
        orderGoodsInfo.setGoodsCount(count + "");
        updateAllPrice();
        binding.setOrderGoods(orderGoodsInfo);
    }

    /**
     * For 人民币 the text is price times count followed by the currency name. For any other currency,
     * count times getCNYSINGLE is appended as an estimate. For example, price 10, count 3 and a
     * single-item CNY figure of 70 give totals of 30 and about 210 人民币.
     */
    public void updateAllPrice() {
        if (orderGoods.getValue().getCurrencyObject().getCurrency().equals("人民币"))
            allPrice.setValue("合计：" + orderGoods.getValue().getGoodsPrice() * Integer.parseInt(orderGoods.getValue().getGoodsCount()) + orderGoods.getValue().getCurrencyObject().getCurrency());
        else {
            allPrice.setValue("合计：" + orderGoods.getValue().getGoodsPrice() * Integer.parseInt(orderGoods.getValue().getGoodsCount()) + orderGoods.getValue().getCurrencyObject().getCurrency() + ",约" + Integer.parseInt(orderGoods.getValue().getGoodsCount()) * orderGoods.getValue().getCNYSINGLE() + "人民币");
        }
        // Rebinding the view model makes the screen pick up the new allPrice.
        binding.setViewModel(this);
    }

    public void reduceGoodsCount() {
        int count = Integer.parseInt(orderGoods.getValue().getGoodsCount());
        // The count never drops below 1. At 1 the user only sees a toast.
        if (count == 1) Toast.makeText(context, "商品数量不能小于1", Toast.LENGTH_SHORT).show();
        else {
            count = count - 1;
            orderGoods.getValue().setGoodsCount(count + "");
            binding.setOrderGoods(orderGoods.getValue());
            updateAllPrice();
            binding.setViewModel(this);
        }
    }

    private PostClass mGetGoodsInfo = new PostClass() {
        // A cached copy is published immediately, and the base class decides the return value.
        @Override
        public boolean onCache(String result) {
            OrderGoods goodsInfo = gson.fromJson(result.toString(), OrderGoods.class);
            orderGoods.setValue(goodsInfo.getGoodsInfo());
            return super.onCache(result);
        }

        @Override
        public void success(String result) {
            OrderGoods goodsInfo = gson.fromJson(result.toString(), OrderGoods.class);
            orderGoods.setValue(goodsInfo.getGoodsInfo());
        }

        @Override
        public void toast(String toast) {

        }
    };

    private void LoadOrderGoodsInfo() {
        //post请求参数
        Map<String, Object> map = PostTool.getPostMap();
        map.put("id", mGoodsID);
        // The request carries the current user's token alongside the stored goods id.
        map.put("token", MyApp.user.getToken());
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetGoodsDetailAndLabelById, map, mGetGoodsInfo);
    }
}
