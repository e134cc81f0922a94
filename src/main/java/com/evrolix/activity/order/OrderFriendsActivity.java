/*
 * Shows the detail page of an order shared with friends, together with a paged grid of recommended
 * goods underneath it. onCreate builds the views and then sends two POST requests: the order
 * details go to mGetOrderInfo and parseOrderInfo, and the first recommendation page goes to
 * mGetGoods and parseGoodsList. Long-pressing a goods row opens a handling panel; the chosen row
 * is kept in mSelectOrderGoods, and the panel's buttons lead to the delete dialog or the price
 * dialog, whose results come back through ensureDelect and savePrice. The addGoods, updateGoods
 * and deleteGoods events reload the order through initHttp1. When the page was opened with the
 * create flag and the order has no goods, leaving it asks whether to save; ensureCancel deletes
 * the order on the server.
 */
package com.evrolix.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.Dialog.ChangeGoodsPriceFragment;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.Dialog.SaveDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.base.BaseVoiceActivity;
import com.evrolix.activity.found.FoundGoodsActivity;
import com.evrolix.adapter.OrderGoodsFriendsItemAdapter1;
import com.evrolix.adapter.search.FoundGoodsAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Found.FoundGoodsBaseInfo;
import com.evrolix.bean.Found.FoundGoodsInfo;
import com.evrolix.bean.Order.OrderComplex;
import com.evrolix.bean.Order.OrderComplexInfo;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.my.Currency;
import com.evrolix.tool.BitmapCompressTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.ShareTool;
import com.evrolix.tool.UrlTool1;

import gaoyuan.weixinrecord.example.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//好友求购单详细页面
public class OrderFriendsActivity extends BaseVoiceActivity implements View.OnClickListener, ChangeGoodsPriceFragment.SavePriceListener
,SaveDialogFragment.SaveCancelListener{

    //用户求购单列表
    private ListView mLvOrderGoods;
    /**
     * Its listener only refreshes and pages the recommended grid, but parseOrderInfo and mGetGoods
     * both end its refresh and load-more states.
     */
    private PullToRefreshLayout mSrl;//刷新/加载更多
    private OrderGoodsFriendsItemAdapter1 mOrderByUserAdapter;
    /**
     * This is the same list instance given to mOrderByUserAdapter, so it is cleared and refilled
     * in place and never reassigned; it holds only the goods of the first nickNameGoods group.
     */
    private List<OrderGoodsInfo> mGoodsList;//购物清单商品的列表
    /**
     * Stays null until parseOrderInfo succeeds; the back checks in onKeyDown and onClick treat
     * null the same as an order with no goods.
     */
    private OrderComplexInfo mShoppingListInfo;
    //用来装要删除的商品的ID
    private List<String> mDeleteGoods;

    private NestedScrollView mSvFriendOrder;

    //用户求购单id
    private String mOrderId ;

    private TextView mTvOrderName;
    private TextView mTvOrderName1;
    /**
     * Set from the order title in parseOrderInfo and passed on to the goods detail page by
     * getMoreMessage.
     */
    private String mOrderName;
    private ImageView mIvReceiveIcon;
    private TextView mTvReceiveName;
    private View mTvTitle;


    //提示信息的view
    private TextView mTvPrompt;
    //处理商品的view
    private View mViewHandleGoods;

    private View mViewRecomment;
    private GridView mGv;

    //分享按钮
    private View mViewShare;

    //正在进行操作的商品
    private OrderGoodsInfo mSelectOrderGoods;
    //正在删除的商品
    private OrderGoodsInfo mDeleteGoodsInfo;
    //获取相同的gson
    private Gson gson;

    //发现页面的adapter
    private FoundGoodsAdapter mFoundGoodsAdapter;

    //已经加载了的商品列表
    private List<FoundGoodsInfo> mFoundGoodsList;

    /**
     * One-based page of the recommended goods. loadMoreFound counts it up and refreshFound resets
     * it to 1.
     */
    private int mCurrentPage = 1;

    private DialogFragmentTool mDialogFragmentTool;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before the requests, because their callbacks write into the views
        // and adapters it builds. initHttp also reads the order id from the Intent and creates
        // gson, which ensureDeleteGoods relies on later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_friends1);
        initView();
        initHttp();
        initHttp2();
    }

    @Override
    public void onChange(String eventType, String value) {
        // All three event types lead to the same reload. initHttp1 reuses the order id already
        // read and, unlike initHttp, does not call transtion().
        if(eventType.equals("addGoods")){
            initHttp1();
        }else if(eventType.equals("updateGoods")){
            initHttp1();
        }else if(eventType.equals("deleteGoods")){
            initHttp1();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        // These are the event types that onChange handles; deleteGoods is also the one that
        // mDeleteGoodsCallback sends after a delete.
        return new String[]{"addGoods","updateGoods","deleteGoods"};
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView(){

        View view = findViewById(R.id.iv1);
        // Uses view iv1 as the title bar for the immersive status bar and asks for dark status-bar
        // text.
        ImmersionBar.with(this).titleBar(view).statusBarDarkFont(true,0.2f).init();

        ImageCatchUtil.getInstance().clearImageAllCache1(OrderFriendsActivity.this);

        mSrl = (PullToRefreshLayout) findViewById(R.id.srl_order_goods);
        mSrl.setRefreshListener(mListener);

        mTvTitle = findViewById(R.id.rl_change_order_name2);

        mSvFriendOrder = (NestedScrollView) findViewById(R.id.sv_friend_order);
        mSvFriendOrder.setOnScrollChangeListener(new View.OnScrollChangeListener(){
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the title in over the first 45 pixels of scroll, for example scrollY 18
                // gives alpha 0.4, and keeps it fully opaque beyond that point.
                if (scrollY <=45){
                    mTvTitle.setAlpha(scrollY/45f);
                }else {
                    mTvTitle.setAlpha(1f);
                }
                mTvTitle.setVisibility(View.VISIBLE);
            }
        });

        View return1 = findViewById(R.id.ic_return);
        return1.setOnClickListener(this);
        View return2 = findViewById(R.id.ic_return1);
        return2.setOnClickListener(this);
        mLvOrderGoods = (ListView) findViewById(R.id.lv_order_goods);
        mLvOrderGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes mGoodsList directly, because the adapter is built on that
                // same list.
                getMoreMessage(mGoodsList.get(position));
            }
        });

        mLvOrderGoods.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only goods whose authority is "1" can be handled. Returning true consumes the
                // long press, so the item click does not also open the detail page.
                if (mGoodsList.get(position).getAuthority().equals("1")){
                    showGoodsHandle(mGoodsList.get(position));
                }else {
                    mDialogFragmentTool.showMessage(OrderFriendsActivity.this,"没有权限操作此商品！");
                }
                return true;
            }
        });

        mTvOrderName = (TextView) findViewById(R.id.tv_order_name);
        mTvOrderName1 = (TextView) findViewById(R.id.tv_order_name1);

        mIvReceiveIcon = (ImageView) findViewById(R.id.iv_receive_icon);
        mTvReceiveName = (TextView) findViewById(R.id.tv_receive_name);

        mViewShare = findViewById(R.id.tv_share);
        mViewShare.setOnClickListener(this);

        mDeleteGoods = new ArrayList<>();

        View addGoods1 = findViewById(R.id.all_add_goods);
        addGoods1.setOnClickListener(this);

        mViewHandleGoods = findViewById(R.id.ic_handle_goods);
        View deleteGoods = mViewHandleGoods.findViewById(R.id.tv_delete_goods);
        deleteGoods.setOnClickListener(this);
        View changePrice = mViewHandleGoods.findViewById(R.id.tv_change_goods_price);
        changePrice.setOnClickListener(this);
        View disGoods = mViewHandleGoods.findViewById(R.id.iv_dissmiss_goods);
        disGoods.setOnClickListener(this);

        mGoodsList = new ArrayList<>();
        // The adapter shares mGoodsList, so the notifyDataSetChanged calls after each change to
        // the list are what redraw the rows.
        mOrderByUserAdapter = new OrderGoodsFriendsItemAdapter1(
                this,mGoodsList,mOrderId,mOrderName);
        mLvOrderGoods.setAdapter(mOrderByUserAdapter);

        mDialogFragmentTool = new DialogFragmentTool();

        mViewRecomment = findViewById(R.id.ic_recomment);
        mTvPrompt = (TextView) mViewRecomment.findViewById(R.id.tv_prompot_view);
        mTvPrompt.setText("当前<为你推荐>已隐藏");
        mViewRecomment = findViewById(R.id.ic_recomment);
        // The recommendation prompt is hidden when the user's recommend setting is present and is
        // not "2"; a null setting leaves it visible.
        if (MyApp.user.getUserCustom().getRecommend()!=null&&!MyApp.user.getUserCustom().getRecommend().equals("2")){
            mViewRecomment.setVisibility(View.GONE);
        }

        mFoundGoodsList = new ArrayList<>();
        mGv = (GridView) findViewById(R.id.gv_found_goods);

        mFoundGoodsAdapter = new FoundGoodsAdapter(this,mFoundGoodsList);
        mGv.setAdapter(mFoundGoodsAdapter);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid rows index mFoundGoodsList, which parseGoodsList appends to page by
                // page.
                toGoods(mFoundGoodsList.get(position).getId());
            }
        });

        CheckBox cbRecomment = (CheckBox) findViewById(R.id.cb_recomment);

        cbRecomment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A checked box shows the grid and hides the prompt text; an unchecked box does
                // the reverse.
                if(b==true){
                    mGv.setVisibility(View.VISIBLE);
                    mTvPrompt.setVisibility(View.GONE);
                }else{
                    mGv.setVisibility(View.GONE);
                    mTvPrompt.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * A full reload through initHttp: it reads the Intent again, creates a new Gson and calls
     * transtion() before posting.
     */
    public void update(){
        initHttp();
    }

    /**
     * The selected goods are remembered first, because the price dialog returns only a currency id
     * and a price through savePrice, and saveGoodsPrice applies them to mSelectOrderGoods.
     */
    public void changeOrderPrice(OrderGoodsInfo orderGoods){
        mSelectOrderGoods = orderGoods;
        mDialogFragmentTool.savePrice(OrderFriendsActivity.this);
    }
    private void getMoreMessage(OrderGoodsInfo orderGoods){
        Intent intent = new Intent();
        // Passes the order name as it stands after the latest parseOrderInfo.
        intent.putExtra(Key.GoodsId,orderGoods.getId());
        intent.putExtra(Key.OrderID,mOrderId);
        intent.putExtra("orderName",mOrderName);
        intent.setClass(this, OrderGoodsDetailInfoActivity2.class);
        startActivity(intent);
    }
    //显示商品处理页面
    public void showGoodsHandle(OrderGoodsInfo goodsInfo){
        // The panel's delete and price buttons in onClick act on the goods stored here.
        mSelectOrderGoods = goodsInfo;
        mViewHandleGoods.setVisibility(View.VISIBLE);
    }
    //连接网络请求
    private PostClass mGetOrderInfo = new PostClass() {
        @Override
        public void success(String result) {
            // initHttp and initHttp1 both end up here, and every reload of the order is parsed by
            // parseOrderInfo.
            Log.w("result", result.toString());
            parseOrderInfo(result);
        }

        @Override
        public void toast(String toast) {
        }

        @Override
        public void onFinished() {
            // Runs after the request ends, so the dismiss happens whether or not parseOrderInfo
            // already dismissed the fragment.
            mTansitionAnimationFragment.dismiss();
        }
    };

    public void deleteGoods(OrderGoodsInfo orderGoodsInfo){
        // The goods are stored before the dialog opens, because confirming through mDlectListener
        // reaches ensureDeleteGoods without any argument.
        mDeleteGoodsInfo = orderGoodsInfo;
        mDialogFragmentTool.delect(this,"是否要删除这件商品",mDlectListener);
    }
    private DelectDialogFragment.DelectEnsureListener mDlectListener = new DelectDialogFragment.DelectEnsureListener() {
        @Override
        public void ensureDelect() {
            ensureDeleteGoods();
        }
    };
    private void ensureDeleteGoods(){
        // Clearing first leaves exactly one id in the list. mDeleteGoodsCallback reads the same
        // list after the response to find local files, so it must not change while the request is
        // open.
        mDeleteGoods.clear();
        mDialogFragmentTool.dismiss();
        Map<String,Object> map = PostTool.getPostMap();
        mDeleteGoods.add(mDeleteGoodsInfo.getId());
        // The server expects a JSON array of ids, such as ["42"] for a single goods item; gson is
        // the instance created in initHttp.
        map.put("goodsArray",gson.toJson(mDeleteGoods));
        HttpTool.Post(UrlTool1.AccessAddress+ UrlTool1.DeleteShoppingListGoods,map,mDeleteGoodsCallback);
    }
    private PostClass mDeleteGoodsCallback = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            //删除商品关联的本地文件


            for (int i = 0;i<mDeleteGoods.size();i++){
                // For each deleted id, every record that mgr.query returns is looked up by its
                // path, and the file is removed only if it still exists.
                List<Record> records = mgr.query( mDeleteGoods.get(i));
                for (int j = 0; j < records.size(); j++) {
                    File file = new File(records.get(j).getPath());
                    if (file.exists())
                        file.delete();
                }
            }

            // deleteGoods is one of the types listed in getObserverEventType, which onChange
            // answers by reloading the order.
            Notify.getInstance().NotifyActivity("deleteGoods","");
        }

        @Override
        public void toast(String toast) {
        }
    };
    private void toGoods(String goodsId){
        Intent intent = new Intent();
        // Recommended goods open on their own page, which also receives the current order id.
        intent.putExtra(Key.GoodsId,goodsId);
        intent.putExtra(Key.OrderID,mOrderId);
        intent.setClass(this, FoundGoodsActivity.class);
        startActivity(intent);
    }
    private void closeSoftInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the focused view and its window token are checked for null before the keyboard is
        // hidden.
        if (getCurrentFocus()!= null){
            if (getCurrentFocus().getWindowToken()!= null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }
    //保存价格进服务器
    private void saveGoodsPrice(String cureencyID,String price){
        // The row is updated locally and redrawn before the POST is sent, so the new price appears
        // at once; mSaveCallback then reloads the order from the server.
        mSelectOrderGoods.setCurrencyId(cureencyID);
        Currency currencyOther = new Currency();
        // Only the currency name is copied into a new Currency object; it is looked up in
        // MyApp.currencyMap1 by the chosen id.
        currencyOther.setCurrency(MyApp.currencyMap1.getCurrencyMap1().get(cureencyID).getCurrency());
        mSelectOrderGoods.setCurrencyObject(currencyOther);
        // Float.parseFloat throws NumberFormatException for non-numeric text, and that happens
        // after the currency has already been changed on the row.
        mSelectOrderGoods.setGoodsPrice(Float.parseFloat(price));
        mOrderByUserAdapter.notifyDataSetChanged();
        closeSoftInput();
        Map<String,Object> map = PostTool.getPostMap();
        map.put("id",mSelectOrderGoods.getId());
        map.put("currencyId",cureencyID);
        map.put("goodsPrice",price);
        HttpTool.Post(UrlTool1.AccessAddress+ UrlTool1.UpdateGoodsPrice,map,mSaveCallback);
    }
    private PostClass mSaveCallback = new PostClass() {
        @Override
        public void success(String result) {
            // Both outcomes reload the order, so the optimistic local edit is always replaced by
            // the server's state.
            initHttp();
        }

        @Override
        public void toast(String toast) {
            initHttp();
        }
    };
    private void initHttp1(){
        Map<String,Object> map = PostTool.getPostMap();
        // Posts the same request as initHttp, but without reading the Intent again or calling
        // transtion().
        map.put("id",mOrderId);
        HttpTool.Post(UrlTool1.AccessAddress+ UrlTool1.GetShoppingListDetailInfoById,map,mGetOrderInfo);
    }

    private void initHttp(){
        // transtion() is called first; mTansitionAnimationFragment is dismissed afterwards in
        // parseOrderInfo and in mGetOrderInfo.onFinished.
        transtion();
        gson = new Gson();
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(Key.OrderID);
        // The flag stays null when the extra is missing, and only a non-null value enables the
        // save prompt on back.
        ISFROMCREATE = intent.getStringExtra(Key.IsFromCreate);
        Map<String,Object> map = PostTool.getPostMap();
        map.put("id",mOrderId);
        HttpTool.Post(UrlTool1.AccessAddress+ UrlTool1.GetShoppingListDetailInfoById,map,mGetOrderInfo);
    }
    private void addGoods(){
        //找人代购，首先判断用户是否已经选择了购物车模式
        if (MyApp.user.getUserCustom().getShoppingModel()!=null){
            Intent intent = new Intent();
            intent.setClass(this, OrderAddGoodsActivity.class);
            intent.putExtra(Key.OrderID,mOrderId);
            startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setClass(this, SelectModelActivity.class);
            intent.putExtra(Key.OrderID,mOrderId);
            startActivity(intent);
        }
    }
    //图片分享
    private void toShare(){
        // Sharing is blocked once a recipient has accepted or while there are no goods; otherwise
        // the first goods item of the first group supplies the shared name.
        if (mShoppingListInfo.getRecipientInfo()!=null){
            Toast.makeText(OrderFriendsActivity.this,"该求购单已被"+mShoppingListInfo.getRecipientInfo().getNickName()+"接受,不能继续分享",Toast.LENGTH_SHORT).show();
        }else if (mShoppingListInfo.getNickNameGoods().size() == 0){
            Toast.makeText(OrderFriendsActivity.this,"请先添加商品,再进行分享",Toast.LENGTH_SHORT).show();
        }else {
            // An image is attached only when that first goods item has at least one image;
            // otherwise the share goes ahead with a null bitmap.
            if (mShoppingListInfo.getNickNameGoods().get(0).getGoodsList().get(0)!=null
                    &&mShoppingListInfo.getNickNameGoods().get(0).getGoodsList().get(0).getImageArray().size()!=0){
                Bitmap bitmap = BitmapCompressTool.returnBitmap(Uri.parse(mShoppingListInfo.getNickNameGoods().get(0).getGoodsList().get(0).getImageUrl()));
                Bitmap bm = BitmapCompressTool.compressImage(bitmap,1);
                bitmap.recycle();
                ShareTool.shareToDaigou(
                        this, mOrderId,mShoppingListInfo.getNickNameGoods().get(0).getGoodsList().get(0).getGoodsName(),bm);
            }else {
                ShareTool.shareToDaigou(
                        this, mOrderId,mShoppingListInfo.getNickNameGoods().get(0).getGoodsList().get(0).getGoodsName(),null);
            }

        }
    }
    //获取到求购单的信息
    private void parseOrderInfo(String result){
        // The list is cleared before parsing, so if parsing fails the catch block redraws an empty
        // list.
        mGoodsList.clear();
        mSrl.finishLoadMore();
        mSrl.finishRefresh();
        try {
            OrderComplex orderComplex = gson.fromJson(result.toString(),OrderComplex.class);
            mShoppingListInfo = orderComplex.getShoppingListInfo();
            mOrderName = mShoppingListInfo.getTitle();
            mTvOrderName.setText(mOrderName);
            mTvOrderName1.setText(mOrderName);
            // Only the first nickNameGoods group fills the list. An order with no groups hides the
            // share button.
            if (mShoppingListInfo.getNickNameGoods().size()>0){
                mTvReceiveName.setText("等待好友接受");
                mGoodsList.addAll(mShoppingListInfo.getNickNameGoods().get(0).getGoodsList());
            }else{
                mViewShare.setVisibility(View.GONE);
            }

            mOrderByUserAdapter.notifyDataSetChanged();
            //显示接受者的信息
            if (mShoppingListInfo.getRecipientInfo()!=null){
                Glide.with(this).load(mShoppingListInfo.getRecipientInfo().getHeadImage()).into(mIvReceiveIcon);
                mTvReceiveName.setText(mShoppingListInfo.getRecipientInfo().getNickName()+"已接受了你的求购单");
                mViewShare.setVisibility(View.GONE);
            }else {
                mIvReceiveIcon.setVisibility(View.GONE);
            }
            mTansitionAnimationFragment.dismiss();
        }catch (Exception e){
            Log.w("error",e.toString());
            mOrderByUserAdapter.notifyDataSetChanged();
            Toast.makeText(OrderFriendsActivity.this,"获取求购单信息失败",Toast.LENGTH_SHORT).show();
            mTansitionAnimationFragment.dismiss();
        }
    }
    //网络请求成功之后，把商品列表的数据记录下来
    private PostClass mGetGoods = new PostClass() {
        @Override
        public void success(String result) {
            // The pull states are ended before parsing, so a parse failure cannot leave the
            // spinner running.
            mSrl.finishLoadMore();
            mSrl.finishRefresh();
            parseGoodsList(result);
        }

        @Override
        public void toast(String toast) {
        }

        @Override
        public void onFinished() {
            super.onFinished();
        }
    };
    private void parseGoodsList(String result){

        // Created on demand in case this response is handled when gson is not yet set.
        if (gson == null){
            gson = new Gson();
        }
        FoundGoodsBaseInfo foundGoodsBaseInfo = gson.fromJson(result.toString(),FoundGoodsBaseInfo.class);
        // The page count is stored for loadMoreFound, which stops paging once it is reached.
        AllPAGESIZE = foundGoodsBaseInfo.getPageCount();

        try {
            if (mFoundGoodsList==null){
                mFoundGoodsList = new ArrayList<>();
            }
            if (foundGoodsBaseInfo.getLibraryGoodsInfo()!=null){
                // New pages are appended to the list; only refreshFound clears it.
                mFoundGoodsList.addAll(foundGoodsBaseInfo.getLibraryGoodsInfo());
            }
            mFoundGoodsAdapter.notifyDataSetChanged();
        }catch (Exception e){
            Log.w("exception1",e.toString());
        }
    }
    private void initHttp2(){
        Map<String,Object> map = PostTool.getPostMap();
        // Requests six recommended goods per page, at the page that mCurrentPage currently holds.
        map.put("pageSize",6);
        map.put("currentPage",mCurrentPage);
        HttpTool.Post(UrlTool1.AccessAddress1+ UrlTool1.GetRecommendGoodsLibraryInfo,map,mGetGoods);
    }
    private void refreshFound(){
        // Clears the list and restarts at page 1, so the next response replaces the grid instead
        // of adding to it.
        mFoundGoodsList.clear();
        mCurrentPage = 1;
        initHttp2();
    }
    private void loadMoreFound(){

        // With three pages in total, page 2 moves on to 3; at page 3 the load-more state is ended
        // and the last-page toast is shown.
        if (mCurrentPage<AllPAGESIZE){
            mCurrentPage ++;
            initHttp2();
        }else {
            mSrl.finishLoadMore();
            Toast.makeText(this,"已经是最后一页",Toast.LENGTH_SHORT).show();
        }

    }
    //修改求购单名字的页面
    public void changeOrderName(OrderComplexInfo orderSimpleInfo){
        // Sends the order's id and title to the rename page.
        Intent intent1 = new Intent();
        intent1.setClass(OrderFriendsActivity.this,OrderChangeNameActivity.class);
        intent1.putExtra(Key.OrderID,orderSimpleInfo.getId());
        intent1.putExtra(Key.OrderTitle,orderSimpleInfo.getTitle());
        startActivity(intent1);
    }
    /**
     * Read from the Intent in initHttp, and tested by onKeyDown and onClick.
     */
    private String ISFROMCREATE;

    private BaseRefreshListener mListener = new BaseRefreshListener() {
        @Override
        public void refresh() {
            refreshFound();
        }

        @Override
        public void loadMore() {
            loadMoreFound();
        }
    };

    /**
     * Stays 0 until the first recommendation response, so a load-more before then shows the
     * last-page toast.
     */
    private int AllPAGESIZE ;

    /**
     * Only back is consumed; other keys go to the default handling. Back asks to save when
     * ISFROMCREATE is set and the order has no goods, and otherwise closes the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // A null mShoppingListInfo counts the same as an empty order, so backing out before
            // the details arrive also asks to save.
            if (ISFROMCREATE!=null&&(mShoppingListInfo==null||mShoppingListInfo.getNickNameGoods().size() == 0)){
                mDialogFragmentTool.save(OrderFriendsActivity.this,"是否要保存此求购单？");
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_return:
                // Both return buttons use the same check as onKeyDown.
                if (ISFROMCREATE!=null&&(mShoppingListInfo==null||mShoppingListInfo.getNickNameGoods().size() == 0)){
                    mDialogFragmentTool.save(OrderFriendsActivity.this,"是否要保存此求购单？");
                }else {
                    finish();
                }
                break;
            case R.id.ic_return1:
                if (ISFROMCREATE!=null&&(mShoppingListInfo==null||mShoppingListInfo.getNickNameGoods().size() == 0)){
                    mDialogFragmentTool.save(OrderFriendsActivity.this,"是否要保存此求购单？");
                }else {
                    finish();
                }
                break;
            case R.id.all_add_goods:
                addGoods();
                break;
            case R.id.tv_share:
                toShare();
                break;
            case R.id.tv_delete_goods:
                // The panel is hidden before the confirm dialog opens; the delete acts on the
                // goods chosen by showGoodsHandle.
                mViewHandleGoods.setVisibility(View.INVISIBLE);
                deleteGoods(mSelectOrderGoods);
                break;
            case R.id.iv_dissmiss_goods:
                mViewHandleGoods.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_change_goods_price:
                // mSelectOrderGoods already holds the long-pressed goods; changeOrderPrice stores
                // it again and opens the price dialog.
                changeOrderPrice(mSelectOrderGoods);
                mViewHandleGoods.setVisibility(View.INVISIBLE);
                break;
            case R.id.arl_add:
                addGoods();
                break;
            case R.id.arl_order_change_name:
                changeOrderName(mShoppingListInfo);
                break;
            default:break;
        }
    }

    @Override
    public void savePrice(String currencyId, String price) {
        // The soft keyboard is hidden again 200 ms later through hideInputSoft, on top of the
        // immediate closeSoftInput call inside saveGoodsPrice.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                hideInputSoft(mTvReceiveName);
            }
        }, 200);
        saveGoodsPrice(currencyId,price);
    }
    private void ensureDelteOrder(){
        Map<String,Object> map = PostTool.getPostMap();
        map.put("id",mOrderId);
        // Deletes the whole order on the server; mDeleteOrderCallback closes the page only when
        // the request succeeds.
        HttpTool.Post(UrlTool1.AccessAddress+ UrlTool1.DeleteShoppingList,map,mDeleteOrderCallback);
    }
    private PostClass mDeleteOrderCallback = new PostClass() {
        @Override
        public void success(String result) {
            // Sends addOrder so that observers of that event can refresh before this page closes.
            Notify.getInstance().NotifyActivity("addOrder","");
            finish();
        }

        @Override
        public void toast(String toast) {
        }
    };

    @Override
    public void ensureCancel() {
        ensureDelteOrder();
    }

    @Override
    public void ensureSave() {
        // Saving keeps the order on the server as it is, sends addOrder and closes the page.
        Notify.getInstance().NotifyActivity("addOrder","");
        finish();
    }
}
