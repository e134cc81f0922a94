/*
 * Shows the user's own shopping list and, below it, a paged set of recommended goods with
 * pull-to-refresh, all loaded through OrderMyViewModel. Every order reload (initHttp1) ends in
 * parseOrderInfo, which recomputes the totals and refills two group lists from getNickNameGoods():
 * one for the icon strip and one for the goods list. Icon clicks, the all button and the filter
 * rows then narrow or restore what the goods adapter shows. onCreate must run getFromMessage
 * first, because it creates the view model and reads the order id that every later request uses.
 * Click handling opens and closes the share, list-action, filter and per-goods bars, and dialog
 * callbacks send price edits, deletions and save-or-discard choices back to the view model.
 */
package com.evrolix.activity.order;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.Dialog.ChangeGoodsPriceFragment;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.Dialog.SaveDialogFragment;
import com.evrolix.R;
import com.evrolix.ViewModel.OrderMyViewModel;
import com.evrolix.activity.base.BaseVoiceActivity;
import com.evrolix.adapter.OrderGoodsMyAdapter;
import com.evrolix.adapter.found.FoundGoodsAdapter1;
import com.evrolix.adapter.order.OrderGoodsShareAdapter;
import com.evrolix.adapter.order.OrderIconAadpter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Found.FoundGoodsInfo;
import com.evrolix.bean.Order.OrderComplex;
import com.evrolix.bean.Order.OrderComplexInfo;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderItemFriendOrder;
import com.evrolix.bean.Order.OrderShare;
import com.evrolix.databinding.ActivityOrderMy1Binding;
import com.evrolix.tool.BitmapCompressTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.ShareTool;
import com.evrolix.tool.UrlTool1;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderMyActivity extends BaseVoiceActivity implements View.OnClickListener, DelectDialogFragment.DelectEnsureListener, ChangeGoodsPriceFragment.SavePriceListener, SaveDialogFragment.SaveCancelListener {

    private GridView mGv;
    private ListView mLvGoods;
    private FoundGoodsAdapter1 mFoundGoodsAdapter;
    private ImageView mLongPicture;
    /**
     * Shared by the icon and all-button clicks; runnables posted on it with equal delays run in
     * the order they were posted.
     */
    private Handler handler = new Handler();
    private List<FoundGoodsInfo> mFoundGoodsList;
    private OrderComplexInfo mShoppingListInfo;
    private List<OrderGoodsInfo> mOrderGoodsList;
    String mOrderId;
    /**
     * Null unless the starting intent carried IsFromCreate; apart from being copied into the view
     * model, only onKeyDown reads it.
     */
    private String ISFROMCREATE;
    private List<OrderItemFriendOrder> mOrderItemFriendOrderList;
    private OrderIconAadpter mOrderIconAdapter;
    /**
     * Both counts are reset and recomputed from scratch on every parseOrderInfo call.
     */
    int allCount = 0;
    int buyCount = 0;
    ListView mLvOrderGoods;
    OrderGoodsMyAdapter mOrderByUserAdapter;
    private RecyclerView mArlIcon;
    private View mTvTitle;
    private View mViewRecomment;
    private View mShareHandle;
    private OrderGoodsShareAdapter mOrderGoodsAdapter;
    private TextView mTvGoodsNum;
    private ScrollView mSharePicture;
    private TextView mTvSumMoney;
    private TextView mTvYingLi;
    private TextView mTvAllGoodsNum;
    private TextView mTvBuyNum;
    private View mViewHandleGoods;
    private View mViewOrderHandle;
    private OrderGoodsInfo mSelectOrderGoods;
    private DialogFragmentTool mDialogFragmetTool;
    private View mViewShow;
    /**
     * Current goods filter, "1" at start; kept so the all button can apply it again after a
     * single-group view.
     */
    private String mShowState = "1";
    private View mViewOrderShowHandle;
    private View mIvShowAll;
    private View mIvShowbuy;
    private View mIvShownobuy;
    private View mDisHandle;
    private TextView mTvPrompt;
    private View mIvAll;
    OrderMyViewModel orderMyViewModel;
    private DialogFragmentTool mTool;
    private Bitmap bitmap2;
    List<OrderItemFriendOrder> mOrderItemFriendOrderList1;
    ActivityOrderMy1Binding binding;
    private String mShowState1 = "1";
    private PullToRefreshLayout mSrl;
    private ImageView mIvXcX;

    // 刷新加载
    private BaseRefreshListener mListener = new BaseRefreshListener() {

        // Pull-down resets the recommendations to page 1 and pull-up asks for the next page; the
        // spinners stop when initHttp2's observer delivers goods.
        @Override
        public void refresh() {
            refreshFound();
        }


        @Override
        public void loadMore() {
            loadMoreFound();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getFromMessage creates orderMyViewModel and reads mOrderId before
        // anything uses them, and initView assigns mSrl before initView1 may call setCanLoadMore
        // on it. The order request itself starts 500 ms later, while the recommendations and the
        // code image are requested at once.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_my1);
        getFromMessage();
        initView();
        initView1();
        initHttp1();
        initHttp2();
        // 获取小程序码
        getDrawable();
    }

    @Override
    public void onChange(String eventType, String value) {

        // All three goods events lead to the same full reload through initHttp1, which calls
        // mTool.tan again before its delayed request.
        if (eventType.equals("addGoods")) {
            initHttp1();
        } else if (eventType.equals("updateGoods")) {
            initHttp1();
        } else if (eventType.equals("deleteGoods")) {
            initHttp1();
        }

    }


    @Override
    protected String[] getObserverEventType() {
        // Only events with these names reach onChange, which compares against the same three
        // strings.
        return new String[]{"addGoods", "updateGoods", "deleteGoods"};
    }


    /**
     * 出事话界面
     */
    private void initView() {
        // Applies ImmersionBar with the iv1 view as title bar, hooks the refresh listener, and
        // routes the settings button, the share bar's three buttons, save-picture and both share
        // icons to onClick.
        View view = findViewById(R.id.iv1);
        ImmersionBar.with(this).titleBar(view).statusBarDarkFont(true, 0.2f).init();
        mSrl = findViewById(R.id.prl_goods);
        mSrl.setRefreshListener(mListener);
        View set1 = findViewById(R.id.arl_set1);
        set1.setOnClickListener(this);
        mSharePicture = findViewById(R.id.ic_share_picture);
        mIvXcX = findViewById(R.id.iv_xcx);
        mShareHandle = findViewById(R.id.all_share_handle);
        View shareToCircle = mShareHandle.findViewById(R.id.all_share_circle);
        shareToCircle.setOnClickListener(this);
        View shareToFriends = mShareHandle.findViewById(R.id.all_share_wechat);
        shareToFriends.setOnClickListener(this);
        View cancelShare = mShareHandle.findViewById(R.id.iv_cancel1);
        cancelShare.setOnClickListener(this);
        View savePicture = findViewById(R.id.all_share_picture);
        savePicture.setOnClickListener(this);

        View ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        View ivShare1 = findViewById(R.id.iv_share1);
        ivShare1.setOnClickListener(this);
        mTvGoodsNum = findViewById(R.id.tv_goods_num);

    }

    /**
     * Sets up the fading title, the recommendation grid, the group icon strip, the goods list, the
     * action and filter bars, and the user's avatar and name. parseOrderInfo later uses the lists
     * and adapters created here, so this must run before the first order load delivers data.
     */
    private void initView1() {
        mTvTitle = findViewById(R.id.rl_change_order_name2);
        NestedScrollView svGoods = findViewById(R.id.sv_goods);
        svGoods.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Title alpha follows the first 45 px of scroll: scrollY 9 gives 0.2, 45 gives
                // 1.0, and anything further stays at 1.
                if (scrollY <= 45) {
                    mTvTitle.setAlpha(scrollY / 45f);
                } else {
                    mTvTitle.setAlpha(1);
                }
                mTvTitle.setVisibility(View.VISIBLE);
            }
        });
        mTvSumMoney = findViewById(R.id.tv_sum_money);
        mTvAllGoodsNum = findViewById(R.id.tv_all_goods_num);
        mTvBuyNum = findViewById(R.id.tv_help_other_goods_num);
        mTvYingLi = findViewById(R.id.tv_yingli);
        mDialogFragmetTool = new DialogFragmentTool();
        mViewHandleGoods = findViewById(R.id.ic_handle_goods);
        View deleteGoods = mViewHandleGoods.findViewById(R.id.tv_delete_goods);
        deleteGoods.setOnClickListener(this);
        View changePrice = mViewHandleGoods.findViewById(R.id.tv_change_goods_price);
        changePrice.setOnClickListener(this);
        View disGoods = mViewHandleGoods.findViewById(R.id.iv_dissmiss_goods);
        disGoods.setOnClickListener(this);
        mViewRecomment = findViewById(R.id.ic_recomment);
        // With no recommend setting the section stays visible; any value other than "2" hides it
        // and also turns off pull-up loading, so no further pages are asked for.
        if (MyApp.user.getUserCustom().getRecommend() != null) {
            if (!MyApp.user.getUserCustom().getRecommend().equals("2")) {
                mViewRecomment.setVisibility(View.GONE);
                mSrl.setCanLoadMore(false);
            }
        }
        mTvPrompt = mViewRecomment.findViewById(R.id.tv_prompot_view);
        mTvPrompt.setText("当前<为你推荐>已隐藏");
        mFoundGoodsList = new ArrayList<>();
        // The list starts with one placeholder item marked isToDaiGou "2", and refreshFound puts
        // the same item back, so fetched goods always come after it.
        FoundGoodsInfo foundGoodsInfo = new FoundGoodsInfo();
        foundGoodsInfo.setIsToDaiGou("2");
        mFoundGoodsList.add(foundGoodsInfo);
        mGv = findViewById(R.id.gv_found_goods);
        mFoundGoodsAdapter = new FoundGoodsAdapter1(OrderMyActivity.this, mFoundGoodsList);
        mGv.setAdapter(mFoundGoodsAdapter);

        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position indexes mFoundGoodsList directly, so position 0 is the
                // placeholder and fetched goods start at 1.
                orderMyViewModel.toGoods(mFoundGoodsList.get(i));
            }
        });
        CheckBox cbRecomment = findViewById(R.id.cb_recomment);
        cbRecomment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the grid and hides the prompt text; unchecked does the reverse.
                if (b) {
                    mGv.setVisibility(View.VISIBLE);
                    mTvPrompt.setVisibility(View.GONE);
                } else {
                    mGv.setVisibility(View.GONE);
                    mTvPrompt.setVisibility(View.VISIBLE);
                }
            }
        });
        mArlIcon = findViewById(R.id.arl_icon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mArlIcon.setLayoutManager(linearLayoutManager);
        mOrderItemFriendOrderList = new ArrayList<>();
        // The same listener is given both to the constructor and to setOnItemClickListener.
        mOrderIconAdapter = new OrderIconAadpter(OrderMyActivity.this, mOrderItemFriendOrderList, listener);
        mOrderIconAdapter.setOnItemClickListener(listener);
        mArlIcon.setAdapter(mOrderIconAdapter);
        View tvAll = findViewById(R.id.tv_all);
        tvAll.setOnClickListener(this);
        mLvGoods = findViewById(R.id.lv_goods);
        mOrderGoodsList = new ArrayList<>();

        mLvOrderGoods = findViewById(R.id.lv_order_goods);
        // This list backs the goods list and holds either every group or, after an icon click, a
        // single one; mOrderItemFriendOrderList backs the icons and is only ever filled with every
        // group.
        mOrderItemFriendOrderList1 = new ArrayList<>();
        mOrderByUserAdapter = new OrderGoodsMyAdapter(OrderMyActivity.this, mOrderItemFriendOrderList1);
        mLvOrderGoods.setAdapter(mOrderByUserAdapter);
        // 购物单操作栏
        mViewOrderHandle = findViewById(R.id.ic_order_handle);
        // 显示的处理栏
        mViewShow = findViewById(R.id.arl_order_show);
        mViewShow.setOnClickListener(this);
        mViewOrderShowHandle = findViewById(R.id.ic_order_show_handle);
        View showall = findViewById(R.id.arl_order_show_all);
        showall.setOnClickListener(this);
        View showbuy = findViewById(R.id.arl_order_show_buy);
        showbuy.setOnClickListener(this);
        View shownobuy = findViewById(R.id.arl_order_show_nobuy);
        shownobuy.setOnClickListener(this);
        View showcancel = findViewById(R.id.arl_order_show_cancel);
        showcancel.setOnClickListener(this);
        mIvShowAll = findViewById(R.id.iv_order_show_all);
        mIvShowbuy = findViewById(R.id.iv_order_show_buy);
        mIvShownobuy = findViewById(R.id.iv_order_show_nobuy);
        mDisHandle = findViewById(R.id.iv_dismiss_handle);
        mDisHandle.setOnClickListener(this);
        mIvAll = findViewById(R.id.iv_all);
        // Kept apart from mDialogFragmetTool: initHttp1 opens this one with tan and parseOrderInfo
        // closes it, while the other serves the price, delete and save dialogs.
        mTool = new DialogFragmentTool();
        ImageView iv = (ImageView) findViewById(R.id.iv_icon);
        Glide.with(this).load(MyApp.user.getHeadImage()).into(iv);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(MyApp.user.getNickName());
        TextView tvName1 = (TextView) findViewById(R.id.tv_name1);
        tvName1.setText(MyApp.user.getNickName() + "的购物单");
    }


    /**
     * 用户商品图标
     */
    private OrderIconAadpter.OnRecyclerItemClickListener listener = new OrderIconAadpter.OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {
            // Example: tapping the third icon marks only that group selected, switches the adapter
            // to show state "2" with visible index 2, and leaves mOrderItemFriendOrderList1
            // holding just getNickNameGoods().get(2).
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The lists change on the main thread 400 ms later, just before the adapters
                    // are notified (a list changed unnotified breaks the list view's layout).
                    // position indexes both
                    // mOrderItemFriendOrderList and getNickNameGoods(), which parseOrderInfo fills
                    // from the same source, so the indices line up.
                    for (int i = 0; i < mOrderItemFriendOrderList.size(); i++) {
                        mOrderItemFriendOrderList.get(i).setSelected(false);
                    }
                    mOrderItemFriendOrderList.get(position).setSelected(true);
                    mOrderByUserAdapter.changeShowState1("2");
                    mOrderByUserAdapter.setVisible(position);
                    mOrderItemFriendOrderList1.clear();
                    mOrderItemFriendOrderList1.add(mShoppingListInfo.getNickNameGoods().get(position));
                }
            }, 400);
            // Posted right after the first runnable with the same 400 ms delay, so the queue runs
            // it second. Hiding the all marker signals that a single group is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvAll.setVisibility(View.INVISIBLE);
                    mOrderIconAdapter.notifyDataSetChanged();
                    mOrderByUserAdapter.notifyDataSetChanged();
                }
            }, 400);
        }
    };

    /**
     * 保存截图
     */
    public void saveImage() {
        // Renders mSharePicture into a bitmap, inserts it into the media store, and also writes it
        // as a PNG at quality 100 into a mark folder on external storage. It then broadcasts a
        // media scan of that file so the gallery lists it.
        bitmap2 = BitmapCompressTool.getBitmapByView(mSharePicture);
        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap2, "", "");
        BitmapCompressTool.saveImage(bitmap2, Environment.getExternalStorageDirectory().getPath() + "/mark/分享二维码1.png", 100);
        // 最后通知图库更新
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/mark/分享二维码1.png");
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * Changes margins only when the view's layout params support them; otherwise the call has no
     * effect. requestLayout makes the new margins apply.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * 更新购物单
     */
    public void update() {
        // Public entry for a full reload, taking the same path as the goods events in onChange.
        initHttp1();
    }

    /**
     * 改写购物单对应的价格
     */
    public void changeOrderPrice(OrderGoodsInfo orderGoods) {
        // The chosen goods go into the view model before the price dialog opens; the dialog's
        // answer comes back through savePrice as a currency id and a price.
        orderMyViewModel.mSelectOrderGoods.setValue(orderGoods);
        mDialogFragmetTool.savePrice(OrderMyActivity.this);
    }

    /**
     * 删除要购买的商品
     */
    public void deleteGoods(OrderGoodsInfo orderGoodsInfo) {
        // The goods are handed to the view model before the confirm dialog opens, because
        // ensureDelect later calls its deleteGoods without any argument.
        orderMyViewModel.mSelectOrderGoods.setValue(orderGoodsInfo);
        mDialogFragmetTool.delect(OrderMyActivity.this, "是否删除这件商品");
    }

    /**
     * 获取详情
     *
     * @param orderGoods
     */
    public void getMoreMessage(OrderGoodsInfo orderGoods) {
        // Passes straight to the view model; nothing on this screen changes here.
        orderMyViewModel.getMoreMessage(orderGoods);
    }

    /**
     * 关闭输出法软键盘
     */
    private void closeSoftInput() {
        // Hides the keyboard only when a focused view with a window token exists; with no focus it
        // does nothing.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 加载网络数据-购物单列表
     */
    private void initHttp1() {
        // Any exception from opening the dialog is ignored, so the request below is still
        // scheduled 500 ms later.
        try {
            mTool.tan(OrderMyActivity.this);
        } catch (Exception e) {

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                orderMyViewModel.getOrderInfo(mOrderId, OrderMyActivity.this).observe(OrderMyActivity.this, orderComplex -> {
                    parseOrderInfo(orderComplex);
                    binding.setOrderInfo(orderComplex);
                    binding.setOrderModel(orderMyViewModel);
                    // A fresh adapter replaces the one parseOrderInfo has just notified. It reads
                    // the same mOrderItemFriendOrderList1, which now holds every group again.
                    mOrderByUserAdapter = new OrderGoodsMyAdapter(OrderMyActivity.this, mOrderItemFriendOrderList1);
                    mLvOrderGoods.setAdapter(mOrderByUserAdapter);
                });

            }
        }, 500);

    }

    /**
     * 加载小程序码
     */
    private void getDrawable() {
        // The image for mOrderId is set into mIvXcX each time the view model's LiveData delivers a
        // bitmap.
        orderMyViewModel.getBitmap(mOrderId).observe(this, bitmap -> mIvXcX.setImageBitmap(bitmap));
    }

    /**
     * 加载网络数据-商品
     */
    private void initHttp2() {
        // Registered once from onCreate. Each delivered page is appended by parseGoodsList, and
        // both spinners are stopped, whichever of the two was running.
        orderMyViewModel.getGoodsList().observe(OrderMyActivity.this, mGoodsList -> {
            parseGoodsList(mGoodsList);
            mSrl.finishLoadMore();
            mSrl.finishRefresh();
        });
    }

    /**
     * 获取来自创建活动的标记
     */
    private void getFromMessage() {

        // Either extra may be missing and then reads as null; a null IsFromCreate makes the back
        // key finish without the save prompt. The page counter starts at 1 here, before initHttp2
        // asks for the first page.
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(Key.OrderID);
        ISFROMCREATE = intent.getStringExtra(Key.IsFromCreate);
        orderMyViewModel = ViewModelProviders.of(OrderMyActivity.this).get(OrderMyViewModel.class);
        orderMyViewModel.ISFROMCREATE.setValue(ISFROMCREATE);
        orderMyViewModel.mCurrentPage.setValue(1);
    }

    /**
     * 显示购物单操作栏
     */
    private void showOrderHandle() {
        // mDisHandle is shown together with either bar, and tapping it closes both. The bar fades
        // in upward over 500 ms.
        mDisHandle.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeInUp).duration(500).playOn(mViewOrderHandle);
        mViewOrderHandle.setVisibility(View.VISIBLE);
    }

    /**
     * 显示商品操作栏
     */
    public void showGoodsHandle(OrderGoodsInfo orderGoodsInfo) {
        // Remembers the tapped goods, because the delete and change-price buttons of this bar act
        // on mSelectOrderGoods.
        mSelectOrderGoods = orderGoodsInfo;
        mViewHandleGoods.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏购物单操作栏
     */
    private void dissOrderHandle() {
        // Hides the shared dismiss view along with the list action bar; the filter bar's hide
        // method does the same.
        mDisHandle.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeInDown).duration(500).playOn(mViewOrderHandle);
        mViewOrderHandle.setVisibility(View.INVISIBLE);

    }

    /**
     * 显示筛选操作栏
     */
    private void showOrderShowHandle() {
        mDisHandle.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeInUp).duration(500).playOn(mViewOrderShowHandle);
        mViewOrderShowHandle.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏筛选操作栏
     */
    private void dissOrderShowHandle() {
        mDisHandle.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeInDown).duration(500).playOn(mViewOrderShowHandle);
        mViewOrderShowHandle.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取分享商品
     */
    private void getShareGoods() {
        // Asks for the share view of this list by its slId. The reply goes to getFriendGoods,
        // which opens the share bar only when the list has groups.
        Map<String, Object> map = PostTool.getPostMap();
        map.put("slId", mOrderId);
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetShoppingListDetailInfoByFriend, map, getFriendGoods);
    }

    /**
     * 获取好友分享链接Class
     */
    private PostClass getFriendGoods = new PostClass() {
        private Gson gson;

        @Override
        public void success(String result) {
            gson = new Gson();
            OrderShare orderShare = gson.fromJson(result, OrderShare.class);
            // Only the first group's goods fill the share list. An sPrice of 0 sets havePrice true
            // and any other value sets it false. With no groups, the bar stays hidden and a toast
            // explains why.
            if (orderShare.getShoppingListInfo().getNickNameGoods().size() > 0) {
                mShareHandle.setVisibility(View.VISIBLE);
                mOrderGoodsAdapter = new OrderGoodsShareAdapter(OrderMyActivity.this, orderShare.getShoppingListInfo().getNickNameGoods().get(0).getGoodsList());
                if (orderShare.getShoppingListShare().getsPrice() == 0) {
                    mOrderGoodsAdapter.setHavePrice(true);
                } else {
                    mOrderGoodsAdapter.setHavePrice(false);
                }
                mLvGoods.setAdapter(mOrderGoodsAdapter);
            } else {
                Toast.makeText(OrderMyActivity.this, "分享失败\n你的购物单内没有商品，或请设置好友商品为可见。", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void toast(String toast) {

        }
    };


    /**
     * 刷新网络数据
     */
    private void refreshFound() {
        // Empties the recommendations back to the single placeholder and resets the page to 1
        // before asking again; since parseGoodsList only appends, page 1 would otherwise appear
        // twice.
        mFoundGoodsList.clear();
        orderMyViewModel.mCurrentPage.setValue(1);
        FoundGoodsInfo foundGoodsInfo = new FoundGoodsInfo();
        foundGoodsInfo.setIsToDaiGou("2");
        mFoundGoodsList.add(foundGoodsInfo);
        orderMyViewModel.getGoodsList();
    }

    /**
     * 加载跟多网络数据
     */
    private void loadMoreFound() {
        // Moves the page forward, for example from 1 to 2, before asking; parseGoodsList appends
        // the result below the goods already shown.
        int i = orderMyViewModel.mCurrentPage.getValue() + 1;
        orderMyViewModel.mCurrentPage.setValue(i);
        orderMyViewModel.getGoodsList();
    }


    /**
     * 购物单主界面解析
     */
    final void parseOrderInfo(OrderComplex orderComplex) {
        // The counters are reset because each call recounts the whole list. Both spinners stop
        // here so an order load also ends any pull in progress.
        allCount = 0;
        buyCount = 0;
        mSrl.finishRefresh();
        mSrl.finishLoadMore();
        try {
            mShoppingListInfo = orderComplex.getShoppingListInfo();

            //将购物单内商品添加进入，并计算购买数与总数。
            if (mShoppingListInfo.getNickNameGoods().size() > 0) {
                // A non-empty list gives the refresh layout a 100 px bottom margin and an empty
                // list 10 px; the recommendation section gets a 200 px top margin in both cases.
                setMargins(mSrl, 0, 0, 0, 100);
                setMargins(mViewRecomment, 0, 200, 0, 0);
            } else {
                setMargins(mSrl, 0, 0, 0, 10);
                setMargins(mViewRecomment, 0, 200, 0, 0);
            }

            mOrderGoodsList.clear();
            // Example: two groups holding 3 and 2 goods, one of them with isBuy "1", give allCount
            // 5, buyCount 1 and "共5件". A null isBuy counts as not bought; any other failure is
            // logged and the dialog dismissed, so the views after that point keep their old values.
            for (int i = 0; i < mShoppingListInfo.getNickNameGoods().size(); i++) {
                allCount += mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().size();
                for (int j = 0; j < mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().size(); j++) {
                    if ("1".equals(mShoppingListInfo.getNickNameGoods().get(i).getGoodsList().get(j).getIsBuy())) {
                        buyCount += 1;
                    }
                }
                mOrderGoodsList.addAll(mShoppingListInfo.getNickNameGoods().get(i).getGoodsList());
            }

            // The sum is shown with two decimals, for example 12.5 becomes "¥12.50", while the
            // profit is shown exactly as getGoodsProfit returns it.
            DecimalFormat df = new DecimalFormat("0.00");
            String s = df.format(mShoppingListInfo.getSumMoney());
            mTvSumMoney.setText("¥" + s);
            mTvYingLi.setText("¥" + mShoppingListInfo.getGoodsProfit());
            mTvAllGoodsNum.setText(allCount + "");
            mTvBuyNum.setText(buyCount + "");
            // Both group lists are refilled from the same source in the same order, and the icon
            // click depends on this when it uses one position for both.
            mOrderItemFriendOrderList.clear();
            mOrderItemFriendOrderList.addAll(mShoppingListInfo.getNickNameGoods());
            mOrderItemFriendOrderList1.clear();
            mOrderItemFriendOrderList1.addAll(mShoppingListInfo.getNickNameGoods());

            mTvGoodsNum.setText("共" + allCount + "件");

            // setVisible(-1) clears any single-group selection before the redraw.
            mOrderByUserAdapter.setVisible(-1);
            mOrderByUserAdapter.notifyDataSetChanged();
            mOrderIconAdapter.notifyDataSetChanged();

            // The dialog opened in initHttp1 is closed both here and in the catch below, so a
            // failed parse does not leave it open.
            mTool.dismiss();
        } catch (Exception e) {
            Log.w("exception1", e.toString());
            mTool.dismiss();
        }
    }

    /**
     * 为你推荐商品栏解析
     */
    private void parseGoodsList(List<FoundGoodsInfo> goodsList) {
        // Appends each delivered page to the list the grid adapter holds. An exception is only
        // logged, and whatever was shown before stays.
        try {
            if (mFoundGoodsList == null) {
                mFoundGoodsList = new ArrayList<>();
            }
            mFoundGoodsList.addAll(goodsList);
            mFoundGoodsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.w("exception1", e.toString());
        }
    }

    /**
     * 清除隐藏商品状态
     */
    private void clearState() {
        // Hides all three filter check marks; the onClick case that calls changeShowSate then
        // shows the one it picked.
        mIvShowAll.setVisibility(View.INVISIBLE);
        mIvShowbuy.setVisibility(View.INVISIBLE);
        mIvShownobuy.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏商品筛选
     *
     * @param state
     */
    private void changeShowSate(String state) {
        // States "1", "2" and "3" come from the all, buy and nobuy rows; the adapter receives the
        // state and is redrawn at once.
        mShowState = state;
        clearState();
        mOrderByUserAdapter.changeShowState(state);
        mOrderByUserAdapter.notifyDataSetChanged();
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is handled and consumed; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: when the screen was opened from creation and the list is empty or not
            // loaded yet, back shows the save prompt, whose answers go to ensureSave or
            // ensureCancel. Opened any other way, or with goods in the list, back finishes at
            // once.
            if (ISFROMCREATE != null && (mShoppingListInfo == null || mShoppingListInfo.getNickNameGoods().size() == 0)) {
                mDialogFragmetTool.save(OrderMyActivity.this, "是否要保存此购物单？");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 控件按键点击事件监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Every view registered with this listener in initView and initView1 arrives here; ids
        // without a case are ignored.
        switch (view.getId()) {
            case R.id.iv_share:
            case R.id.iv_share1:
                // The share bar does not open here; getFriendGoods opens it once the reply
                // arrives.
                getShareGoods();
                break;
            case R.id.arl_set1:
                // Hide first, then show: both methods set mDisHandle, and this order leaves it
                // visible under the bar that was opened.
                dissOrderShowHandle();
                showOrderHandle();
                break;
            case R.id.tv_all:
                // Same change-then-notify pattern as the icon click, restoring every group
                // and the current filter.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mOrderItemFriendOrderList.size(); i++) {
                            mOrderItemFriendOrderList.get(i).setSelected(false);
                        }
                        mOrderItemFriendOrderList1.clear();
                        mOrderItemFriendOrderList1.addAll(mShoppingListInfo.getNickNameGoods());
                        mOrderByUserAdapter.changeShowState1("2");
                        mOrderByUserAdapter.changeShowState(mShowState);
                    }
                }, 400);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvAll.setVisibility(View.VISIBLE);
                        mOrderByUserAdapter.notifyDataSetChanged();
                        mOrderIconAdapter.notifyDataSetChanged();
                    }
                }, 400);
                break;
            case R.id.tv_delete_goods:
                // The bar is hidden first, then the delete confirmation uses the goods stored by
                // showGoodsHandle.
                mViewHandleGoods.setVisibility(View.INVISIBLE);
                deleteGoods(mSelectOrderGoods);
                break;
            case R.id.tv_change_goods_price:
                changeOrderPrice(mSelectOrderGoods);
                mViewHandleGoods.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_dissmiss_goods:
                mViewHandleGoods.setVisibility(View.INVISIBLE);
                break;
            case R.id.all_share_wechat:
                mShareHandle.setVisibility(View.INVISIBLE);
                // Shares using the id of the order currently held in the view model's
                // orderComplex, with a caption built from the user's nickname.
                ShareTool.shareOrderToFreiend(OrderMyActivity.this,orderMyViewModel.orderComplex.getValue().getShoppingListInfo().getId(),"快来看看"+ MyApp.user.getNickName()+"的旅行购物清单吧");
                break;
            case R.id.all_share_circle:
                // The circle share sends a fresh snapshot of mSharePicture rather than a link.
                bitmap2 = BitmapCompressTool.getBitmapByView(mSharePicture);
                mShareHandle.setVisibility(View.INVISIBLE);
                ShareTool.shareToWeChatCircle(bitmap2, OrderMyActivity.this);
                break;
            case R.id.arl_order_show:
                // Mirror of the settings case: it closes the action bar and opens the filter bar.
                dissOrderHandle();
                showOrderShowHandle();
                break;
            case R.id.arl_order_show_all:
                changeShowSate("1");
                mIvShowAll.setVisibility(View.VISIBLE);
                break;
            case R.id.arl_order_show_buy:
                changeShowSate("2");
                mIvShowbuy.setVisibility(View.VISIBLE);
                break;
            case R.id.arl_order_show_nobuy:
                changeShowSate("3");
                mIvShownobuy.setVisibility(View.VISIBLE);
                break;
            case R.id.arl_order_show_cancel:
                dissOrderShowHandle();
                break;
            case R.id.iv_dismiss_handle:
                dissOrderHandle();
                dissOrderShowHandle();
                break;
            case R.id.iv_cancel1:
                mShareHandle.setVisibility(View.INVISIBLE);
                break;
            case R.id.all_share_picture:
                saveImage();
                break;
        }
    }

    /**
     * 改编购物单内要购买商品的对应的价格
     */
    @Override
    public void savePrice(String currencyId, String price) {
        // The soft keyboard is closed 100 ms after the change is passed to the view model.
        orderMyViewModel.changeGoodsPrice(currencyId, price);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeSoftInput();
            }
        }, 100);

    }

    @Override
    public void ensureDelect() {
        // Closes the confirmation dialog, then has the view model delete the goods that
        // deleteGoods stored earlier.
        mDialogFragmetTool.dismiss();
        orderMyViewModel.deleteGoods();

    }

    @Override
    public void ensureCancel() {
        // Declining to save the newly created list deletes it through the view model; this
        // callback does not close the screen.
        orderMyViewModel.delteOrder();

    }

    @Override
    public void ensureSave() {
        // Posts an "addOrder" event through Notify, then closes the screen.
        Notify.getInstance().NotifyActivity("addOrder", "");
        finish();
    }

}
