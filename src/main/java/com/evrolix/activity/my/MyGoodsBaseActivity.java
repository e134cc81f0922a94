/*
 * Shows the user's collected goods and lets the user open or delete single items. The list is
 * loaded by posting to the collect-goods endpoint, and parseGoodsBaseInfo fills it with
 * shopping-list goods first, then library goods. A tap opens a detail screen, chosen by whether
 * the item sits in the library list. A long press opens a confirm dialog; confirming posts a
 * one-item batch delete and then reloads. The list also reloads on "addGoods" or "deleteGoods"
 * events. mGoodsBase is written only by parseGoodsBaseInfo and read by toGoods and deleteGoods, so
 * those two rely on a load having finished.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.R;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.found.FoundGoodsActivity;
import com.evrolix.activity.order.OrderAddGoodsActivity;
import com.evrolix.activity.order.OrderGoodsDetailInfoActivity2;
import com.evrolix.adapter.OrderGoodsMyItemAdapter1;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.my.MyGoodsBase;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyGoodsBaseActivity extends BaseObserveActivity implements View.OnClickListener, DelectDialogFragment.DelectEnsureListener{


    private ListView mLvGoods;
    private Gson gson;
    private MyGoodsBase mGoodsBase;
    private OrderGoodsMyItemAdapter1 mOrderGoodsMyItemAdapter;
    private List<OrderGoodsInfo> mOrderGoodsList;
    private String mOrderId;
    private DialogFragmentTool mDialogFragmentTool;
    private OrderGoodsInfo mOrderGoodsInfo;
    private View mIcCreate;
    private View mIcCreate1;
    private View mIcHaveGoods;
    private TextView mTvGoodsNum;
    /**
     * Hands the raw response body to parseGoodsBaseInfo. The toast callback is empty, so a failed
     * request leaves the list as it was.
     */
    private PostClass mGetGoodsBase=new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result",result.toString());
            parseGoodsBaseInfo(result);

        }
        @Override
        public void toast(String toast) {

        }
    };
    /**
     * After a successful delete the whole list is fetched again, so parseGoodsBaseInfo recomputes
     * the count text and the empty-state views.
     */
    private PostClass mDeleteGoods =new PostClass() {
        @Override
        public void success(String result) {
            initHttp();
        }

        @Override
        public void toast(String toast) {

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initHttp, because the response handler writes into the list,
        // adapter and count views created there.
        setContentView(R.layout.activity_second_my_goods_base);
        initView();
        getFromMessage();
        initHttp();
    }
    @Override
    public void onChange(String str, String action) {
        if(str.equals("addGoods")||str.equals("deleteGoods")){
            initHttp();
        }
    }
    @Override
    protected String[] getObserverEventType() {
        String[] type={"addGoods","deleteGoods"};
        return type;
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
        // The adapter wraps this same list instance. parseGoodsBaseInfo clears and refills it in
        // place and then notifies, so the field must never be replaced with a new list.
        mOrderGoodsMyItemAdapter=new OrderGoodsMyItemAdapter1(this,mOrderGoodsList);
        mLvGoods.setAdapter(mOrderGoodsMyItemAdapter);
        mLvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mOrderGoodsList directly, which is the same order the adapter
                // shows.
                toGoods(mOrderGoodsList.get(i));
            }
        });
        mLvGoods.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                showGoodsHandle(mOrderGoodsList.get(i));
                // Returning true consumes the long press, so the item click does not also fire and
                // open the detail screen.
                return true;
            }
        });
        View manager=findViewById(R.id.ll_manager);
        manager.setOnClickListener(this);
        View icReturn=findViewById(R.id.ic_return);
        icReturn.setOnClickListener(this);
        mIcCreate=findViewById(R.id.ll_create_goods1);
        mIcCreate.setOnClickListener(this);
        mIcCreate1=findViewById(R.id.tv_add_goods);
        mIcCreate1.setOnClickListener(this);
        mIcHaveGoods=findViewById(R.id.ll_have_goods);
        mTvGoodsNum=findViewById(R.id.tv_goods_num);
        mDialogFragmentTool=new DialogFragmentTool();
    }
    private void getFromMessage() {
            Intent intent=getIntent();
        // mOrderId is null when the extra is absent, and it is passed on unchanged to detail
        // screens.
        mOrderId=intent.getStringExtra(Key.OrderID);
    }


    private void initHttp(){
        gson=new Gson();
        Map<String,Object> map= PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress1+UrlTool1.GetCollectGoodsByUser,map,mGetGoodsBase);
    }

    /**
     * contains relies on OrderGoodsInfo equality against the library list. Library items open
     * FoundGoodsActivity. All other items open the detail screen with IsFromBase "1". Both routes
     * carry the order id and the goods id.
     */
    private void toGoods(OrderGoodsInfo goodsInfo){
        Intent intent=new Intent();
        if(mGoodsBase.getGoodsLibraryList().contains(goodsInfo)){
            intent.setClass(this,FoundGoodsActivity.class);

        }else {
            intent.setClass(this, OrderGoodsDetailInfoActivity2.class);
            intent.putExtra(Key.IsFromBase,"1");
        }
        intent.putExtra(Key.OrderID,mOrderId);
        intent.putExtra(Key.GoodsId,goodsInfo.getId());
        startActivity(intent);
    }

    private void parseGoodsBaseInfo(String result){
        // Reset first so that a parse failure leaves null rather than the previous data. For
        // example, with a malformed body both addAll calls throw inside their try blocks, the list
        // ends empty, "共0件" is shown and the create entry becomes visible.
        mGoodsBase=null;
        try {
        mGoodsBase=gson.fromJson(result.toString(),MyGoodsBase.class);
        }catch (Exception e){

        }
        mOrderGoodsList.clear();
        try {
            // Shopping-list goods come only from the first nickname group, and they come before
            // library goods. If this line throws (no shopping list, or an empty group list), the
            // library goods are still added below.
            mOrderGoodsList.addAll(mGoodsBase.getShoppingListInfo().getNickNameGoods().get(0).getGoodsList());
        }catch (Exception e){

        }
        try {
            // Library goods are appended after the shopping goods. If this list is missing, the
            // exception is swallowed and the shopping goods stay.
            mOrderGoodsList.addAll(mGoodsBase.getGoodsLibraryList());
        }catch (Exception e){

        }


        // Counts both sources together: 2 shopping goods plus 3 library goods gives "共5件".
        mTvGoodsNum.setText("共"+mOrderGoodsList.size()+"件");
        // With items present, the large create entry is hidden and the add button and list section
        // are shown; an empty list reverses all three.
        if(mOrderGoodsList.size()>0) {
            mIcCreate.setVisibility(View.GONE);
            mIcCreate1.setVisibility(View.VISIBLE);
            mIcHaveGoods.setVisibility(View.VISIBLE);
        }
        else {
            mIcCreate.setVisibility(View.VISIBLE);
            mIcCreate1.setVisibility(View.GONE);
            mIcHaveGoods.setVisibility(View.GONE);
        }


        mOrderGoodsMyItemAdapter.notifyDataSetChanged();
    }

    private void showGoodsHandle( OrderGoodsInfo orderGoodsInfo){
        // Remembers the pressed item, because ensureDelect is called back later by the dialog with
        // no arguments.
        mOrderGoodsInfo=orderGoodsInfo;
        mDialogFragmentTool.delect(this,"是否删除这件商品?");
    }


    /**
     * Sends the single id as a JSON array under the key that matches its source. A library item
     * with id "42" becomes goodsLibraryArray=["42"]; anything else goes under shoppingGoodsArray.
     */
    private void deleteGoods(){
        Map<String,Object> map=PostTool.getPostMap();
        if(mGoodsBase.getGoodsLibraryList().contains(mOrderGoodsInfo)){
            List<String> list=new ArrayList();
            list.add(mOrderGoodsInfo.getId());
            map.put("goodsLibraryArray",gson.toJson(list));
        }else {
            List<String> list=new ArrayList();
            list.add(mOrderGoodsInfo.getId());
            map.put("shoppingGoodsArray",gson.toJson(list));
        }
        HttpTool.Post(UrlTool1.AccessAddress1+UrlTool1.BatchDeleteCollectGoods,map,mDeleteGoods);
    }


    private void createGoods(){
        Intent intent=new Intent();
        // Opens the add screen with IsFromBase "1" and no order id, unlike toGoods.
        intent.putExtra(Key.IsFromBase,"1");
        intent.setClass(this,OrderAddGoodsActivity.class);
        startActivity(intent);

    }

    private void toEdit(){
        Intent intent=new Intent();
        // Passes no extras, so the edit screen starts with its order id null.
        intent.setClass(this,MyGoodsBaseEditActivity.class);
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_manager :
                toEdit();
                break;
            case R.id.ic_return:
                finish();
                break;
            case R.id.ll_create_goods1:
                createGoods();
                break;
            case R.id.tv_add_goods :
                createGoods();
                break;

        }
    }

    @Override
    public void ensureDelect() {
        mDialogFragmentTool.dismiss();
        deleteGoods();
    }
}
