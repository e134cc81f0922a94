/*
 * Multi-select screen over the same collected goods, where the chosen items can be added to a
 * shopping list or deleted. saveGoods toggles each chosen id into one of two lists by the item's
 * source. addToOrder and deleteGoods send both lists as JSON arrays. When started with an order
 * id, adding goes straight to that order and the delete button is hidden. Otherwise a dialog picks
 * the order and calls selectOrder. Successes broadcast "addGoods" or "deleteGoods" through Notify,
 * so the base screen reloads. The screen closes itself once the loaded list is empty.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.AddGoodsToOrderFragment;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.OrderGoodsMyItemAdapter1;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.my.MyGoodsBase;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyGoodsBaseEditActivity extends BaseActivity implements View.OnClickListener,  AddGoodsToOrderFragment.ChooseOrderListener {
    private Gson gson;
    private List<OrderGoodsInfo> mOrderGoodsList;
    private OrderGoodsMyItemAdapter1 mOrderGoodsMyItemAdapter;
    private DialogFragmentTool mDialogFragmentTool;
    private View mIcCreate1;
    private View mIcHaveGoods;
    private TextView mTvGoodsNum;
    private View mGoodsEdit;
    private ListView mLvGoods;
    /**
     * Ids of selected shopping-list goods; they are sent as shoppingGoodsArray.
     */
    private List<String> mSaveShopingGoodsList;
    /**
     * Ids of selected library goods; they are sent as goodsLibraryArray.
     */
    private List<String> mSvaeGoodsList;
    /**
     * Order id taken from the intent; it is null when the screen is opened from the base screen's
     * manager button.
     */
    private String mSlId;
    /**
     * On success the screen shows a toast, refreshes the rows and broadcasts "addGoods". With a
     * fixed order id it also closes, returning to the caller.
     */
    private PostClass mAddToOrder=new PostClass() {
        @Override
        public void success(String result) {
            Toast.makeText(MyGoodsBaseEditActivity.this,"已添加到购物单",Toast.LENGTH_SHORT).show();
            mOrderGoodsMyItemAdapter.notifyDataSetChanged();
            Notify.getInstance().NotifyActivity("addGoods","");
            if(mSlId!=null) {
                    finish();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };
    private PostClass mGetGoodsBase=new PostClass() {
        @Override
        public void success(String result) {
            parseGoodsBaseInfo(result);

        }

        @Override
        public void toast(String toast) {

        }
    };
    private PostClass mDeleteGoods =new PostClass() {
        @Override
        public void success(String result) {
            // Broadcasts before reloading, so the base screen refreshes too. An empty reload then
            // closes this screen.
            Notify.getInstance().NotifyActivity("deleteGoods","");
            initHttp();
        }

        @Override
        public void toast(String toast) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_my_goods_base_edit);
        // getFromMessage must run before initView, because initView decides from mSlId whether to
        // hide the delete button.
        getFromMessage();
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
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true,0.2f).init();
        gson=new Gson();
        mLvGoods=(ListView)findViewById(R.id.lv_goods);
        mOrderGoodsList=new ArrayList<>();
        mOrderGoodsMyItemAdapter=new OrderGoodsMyItemAdapter1(this,mOrderGoodsList);
        mOrderGoodsMyItemAdapter.changeState(true);
        mLvGoods.setAdapter(mOrderGoodsMyItemAdapter);
        View icReturn=findViewById(R.id.ic_return);
        icReturn.setOnClickListener(this);
        mIcCreate1=findViewById(R.id.tv_add_goods);
        mIcCreate1.setOnClickListener(this);
        mIcHaveGoods=findViewById(R.id.ll_have_goods);
        mSvaeGoodsList=new ArrayList<>();
        mSaveShopingGoodsList=new ArrayList<>();
        mTvGoodsNum=findViewById(R.id.tv_goods_num);
        mGoodsEdit=findViewById(R.id.ic_goods_edit);
        View delete=findViewById(R.id.tv_delete_goods);
        // When adding into a fixed order, deleting is not offered.
        if(mSlId!=null){
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(this);
        mDialogFragmentTool=new DialogFragmentTool();

    }
    private void getFromMessage() {
        Intent intent=getIntent();
        mSlId=intent.getStringExtra(Key.OrderID);
    }

    private void initHttp(){
        gson=new Gson();
        Map<String,Object> map= PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress1+UrlTool1.GetCollectGoodsByUser,map,mGetGoodsBase);
    }
    private void parseGoodsBaseInfo(String result){
        MyGoodsBase mGoodsBase=null;

        try {
           mGoodsBase=gson.fromJson(result.toString(),MyGoodsBase.class);
        }catch (Exception e){
                Log.w("exception",e);
        }
        // A parse failure returns before the list is cleared, so the rows shown earlier remain.
        if(mGoodsBase==null){
            return;
        }
        mOrderGoodsList.clear();
        // Library goods come first here, the reverse of the base screen's order.
        mOrderGoodsList.addAll(mGoodsBase.getGoodsLibraryList());
       try {
            mOrderGoodsList.addAll(mGoodsBase.getShoppingListInfo().getNickNameGoods().get(0).getGoodsList());
            // Marks every shopping-list item "2" on the same objects just added to the list, so
            // saveGoods routes them into the shopping id list.
            for (int i=0;i<mGoodsBase.getShoppingListInfo().getNickNameGoods().get(0).getGoodsList().size();i++){
                mGoodsBase.getShoppingListInfo().getNickNameGoods().get(0).getGoodsList().get(i).setIsGoodsLibrary("2");
            }
       }catch (Exception e){
        }
        mTvGoodsNum.setText("共"+mOrderGoodsList.size()+"件");
        if(mOrderGoodsList.size()>0) {
            mIcCreate1.setVisibility(View.VISIBLE);
            mIcHaveGoods.setVisibility(View.VISIBLE);
            mGoodsEdit.setVisibility(View.VISIBLE);
        }
        else{
            // An empty result closes the screen, for example after the last selected items were
            // deleted.
            finish();
        }
        mOrderGoodsMyItemAdapter.notifyDataSetChanged();
    }
     /**
      * Toggles an id: selecting id "7" twice adds it and then removes it. An item whose flag is
      * "1" goes to the library list; any other flag goes to the shopping list.
      */
     public void saveGoods(OrderGoodsInfo goodsInfo){
        if(goodsInfo.getIsGoodsLibrary().equals("1")) {
            if(mSvaeGoodsList.contains(goodsInfo.getId())){
                mSvaeGoodsList.remove(goodsInfo.getId());
            }else{
                mSvaeGoodsList.add(goodsInfo.getId());
            }
        }else {
            if(mSaveShopingGoodsList.contains(goodsInfo.getId())){
                mSaveShopingGoodsList.remove(goodsInfo.getId());
            }else{
                mSaveShopingGoodsList.add(goodsInfo.getId());
            }
        }
     }
    private void addToOrder(String orderId){
        Map<String,Object> map= PostTool.getPostMap();
        // The lists are serialized to strings here, before they are cleared below, so the clear
        // does not change what is sent.
        map.put("shoppingGoodsArray",gson.toJson(mSaveShopingGoodsList));
        map.put("goodsLibraryArray",gson.toJson(mSvaeGoodsList));
        map.put("slId",orderId);
        HttpTool.Post(UrlTool1.AccessAddress1+UrlTool1.BatchToSlByCollectGoods,map,mAddToOrder);
        mSvaeGoodsList.clear();
    }
    private  void deleteGoods(){
        Map<String,Object> map=PostTool.getPostMap();
            // Both arrays are always sent; an unused side goes as "[]", for example
            // shoppingGoodsArray=["3"] with goodsLibraryArray=[]. No confirmation is asked first.
            map.put("shoppingGoodsArray",gson.toJson(mSaveShopingGoodsList));
            map.put("goodsLibraryArray",gson.toJson(mSvaeGoodsList));
        HttpTool.Post(UrlTool1.AccessAddress1+UrlTool1.BatchDeleteCollectGoods,map,mDeleteGoods);
       mSvaeGoodsList.clear();
       mSaveShopingGoodsList.clear();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_return:
                finish();
                break;
            case R.id.tv_add_goods :
                // With nothing selected, only a toast is shown and no request is sent.
                if(mSvaeGoodsList.size()==0&&mSaveShopingGoodsList.size()==0){
                    Toast.makeText(this,"请选择商品",Toast.LENGTH_SHORT).show();
                }
                else if(mSlId==null) {
                    // With no fixed order, a dialog lets the user pick one, and the choice comes
                    // back through selectOrder.
                    mDialogFragmentTool.saveGoodsToOrder(this,"3");
                }else {
                    addToOrder(mSlId);
                }
                break;
            case  R.id.tv_delete_goods:
                deleteGoods();
                break;

        }
    }

    @Override
    public void selectOrder(String id) {
        // Posts to the chosen order first, then closes the picker dialog.
        addToOrder(id);
        mDialogFragmentTool.dismiss();
    }
}
