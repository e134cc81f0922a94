/*
 * Edits one goods item of an order: it loads the item through UpdateOrderGoodsViewModel, lets the
 * user change name, remark, count, price, currency, photos and sell lines, then posts the changes
 * and hands any new photos to UploadImageService. Photos are kept in three lists: mOriginalPhotos
 * holds server images by URL, mNewPhotos holds photos cropped in this session, and mAllPhotos is
 * what the grid shows, with an add tile first unless isOver is set. Picking photos runs
 * ImageSelector, then toCrop opens UCropActivity, and handleCropReturn appends what comes back. A
 * save runs update, then mSaveCallback, then updateGoodsInfo, which either finishes at once or
 * starts the upload service and waits for the "uploadImageEnd" event.
 */
package com.evrolix.activity.order;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.ViewModel.UpdateOrderGoodsViewModel;
import com.evrolix.activity.base.BaseVoiceActivity;
import com.evrolix.activity.found.FoundGoodsBaseActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.activity.tool.UCropActivity;
import com.evrolix.activity.tool.UpdateGoodsPriceActivity;
import com.evrolix.adapter.PictureSubmitAdapter;
import com.evrolix.adapter.order.SellInfoAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.bean.Order.GoodsSellinfo;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderGoods;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderUpdateGoods;
import com.evrolix.bean.Order.Photo;
import com.evrolix.bean.TongJi.StatisticsInfo;
import com.evrolix.bean.my.QiNiuUpLoadToken;
import com.evrolix.databinding.ActivityUpdateGoods3Binding;
import com.evrolix.service.UploadImageService;
import com.evrolix.tool.Convert;
import com.evrolix.tool.EditAdjust;
import com.evrolix.tool.GlideLoader;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.QiNiuTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.SwitchActivity;
import com.evrolix.tool.UrlTool1;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import gaoyuan.weixinrecord.utils.PermissionHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

/**
 * Handles its own button clicks in onClick and overrides the event and soft keyboard hooks
 * declared by BaseVoiceActivity; the event names it takes are listed in getObserverEventType.
 */
public class UpdateGoodsInfoActivity3 extends BaseVoiceActivity implements View.OnClickListener {

    private boolean isAdd = false;
    /**
     * Request code used when addPeople opens OrderAddPopActivity.
     */
    private int REQUEST_CODE_ADD_PEOPLE = 0x0000003;
    private String mOrderId;

    //控件
    private View mIvRetrun;
    private GridView mGvGoodsPicture;
    private ListView mLvSell;
    private PictureSubmitAdapter mPictureAdapter;
    private EditText mEtGoodsInfo;
    private ExtendedEditText mEtGoodsName;
    private TextView mTvGoodsPrice;
    private View mGoodsImageHadle;
    private View mTvCancel;
    private View mTvPreview;
    private View mTvDelete;
    private View mTvSave;
    private View more;
    private EditText mEtGoodsNum;
    private View mAflView;
    private TextView mTvYingLi;

    private GoodsSellinfo mGoodsSellInfo;

    private SellInfoAdapter mSellInfoAdapter;

    //保存图片
    private List<Photo> mOriginalPhotos;
    /**
     * Photos added through cropping in this session. update gives each one a generated file name,
     * and updateGoodsInfo passes them to UploadImageService. getGoodsInfo keeps them across
     * reloads.
     */
    private List<Photo> mNewPhotos;

    //提交图片适配的数据
    private List<Photo> mAllPhotos;
    private List<Photo> mCopyAllPhoto;
    private List<GoodsSellinfo> mGoodsSellinfoList;

    /**
     * Index in mAllPhotos of the photo tile tapped last, set by mGvClick and read by deleteImage.
     */
    private int SELECTPOSITION;

    /**
     * Starts as the "goodsID" extra and is used to load the goods, in statistics posts and in the
     * save; mSaveCallback replaces it with the id the server returns.
     */
    private String mGoodsID = null;
    /**
     * mCurrencyID and mMoney come from the loaded goods in getGoodsInfo or from the price screen
     * in handlePriceReturn. update passes mMoney to Float.parseFloat, which throws on an empty or
     * non-numeric string, so it must hold a number by the time the user saves.
     */
    private String mCurrencyID = "";
    private String mMoney = "";
    /**
     * getGoodsInfo fills this only while it is null, so a currency name picked on the price screen
     * survives later reloads.
     */
    private String mMoneyName;
    private boolean isSave = true;
    /**
     * True when the grid shows no add tile because it is full; deleteImage and previewImage use it
     * to know whether index 0 is a real photo.
     */
    private boolean isOver = false;
    private boolean isHaveImage = true;
    /**
     * Sent as the price type with every save; nothing here changes it.
     */
    private String PRICETYPE = "1";
    private int REQUEST_CODE_CROP = 0x00000002;

    private float CNY = 0.0f;

    /**
     * Stays null until a token reply with errCode "10001" arrives, and is reset to null on any
     * other code. update refuses to save new photos while it is null.
     */
    private QiNiuUpLoadToken mUpLoadImageToken;
    private Gson gson = new Gson();

    /**
     * Replaced by each load in getGoodsInfo. toYingLi and handlePriceReturn read it without a null
     * check, so they rely on a load having finished.
     */
    public OrderGoodsInfo mOrderGoodsInfo;

    private UpdateOrderGoodsViewModel updateOrderGoodsViewModel;
    private ActivityUpdateGoods3Binding binding;

    PermissionHelper mHelper;

    /**
     * 点击监听
     */
    private AdapterView.OnItemClickListener mGvClick = new AdapterView.OnItemClickListener() {
        // A tap on the add tile opens the picker with room for 9 minus the tiles shown; for
        // example the tile plus 3 photos is 4 entries, so up to 5 can be picked. A tap on any
        // other tile shows the cancel, preview and delete panel and remembers the index.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            if (mAllPhotos.get(i).isTop()) {//选择第一个按钮打开图库
                toPhoto(9 - mAllPhotos.size());
            } else {
                mGoodsImageHadle.setVisibility(View.VISIBLE);
                SELECTPOSITION = i;
            }
        }
    };

    /**
     * 回调
     */
    private PostClass mGetImageUploadToken = new PostClass() {//获取图片七牛云上传token
        @Override
        public void success(String result) {
            // Only errCode "10001" counts as a usable token.
            mUpLoadImageToken = gson.fromJson(result.toString(), QiNiuUpLoadToken.class);
            if (!mUpLoadImageToken.getErrCode().equals("10001")) {
                mUpLoadImageToken = null;
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    private PostClass mSaveCallback = new PostClass() {
        @Override
        public void success(String result) {
            // On "10001" the returned id is kept and updateGoodsInfo goes on to the photo upload;
            // on any other code the save button is enabled again and the transition is dismissed.
            // The server message toast and the "updateGoods" notification run in both cases.
            OrderGoods goodsInfo = gson.fromJson(result.toString(), OrderGoods.class);

            if (goodsInfo.getErrCode().equals("10001")) {

                mGoodsID = goodsInfo.getGoodsInfo().getId();
                updateGoodsInfo();
            } else {
                isSave = true;
                mTansitionAnimationFragment.dismiss();
            }
            Toast.makeText(UpdateGoodsInfoActivity3.this, goodsInfo.getErrDesc(), Toast.LENGTH_SHORT).show();

            Notify.getInstance().NotifyActivity("updateGoods", "");
        }

        @Override
        public void toast(String toast) {
        }
    };

    /**
     * Replies to statistics posts are ignored.
     */
    private PostClass mTongJi = new PostClass() {
        @Override
        public void success(String result) {

        }

        @Override
        public void toast(String toast) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be bound before initView calls findViewById. initView must also run
        // before getFromMessage, which may hide the more section, and getFromMessage creates the
        // view model that initHttp needs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_update_goods3);

        EditAdjust.assistActivity(this);
        initView();
        getFromMessage();
        initHttp();
    }

    @Override
    public void onChange(String eventType, String value) {

        if (eventType.equals("uploadImageEnd")) {
            isHaveImage = false;
            finish();
        }
        if (eventType.equals("peopleChange")) {
            initHttp();
        }
        if (eventType.equals("addGoods")) {
            finish();
        }
        if (eventType.equals("searchGoodsName")) {
            mEtGoodsName.setText(value);
            mEtGoodsName.setSelection(mEtGoodsName.getText().length());
            hideInputSoft(mEtGoodsNum);
        }
    }

    @Override
    protected String[] getObserverEventType() {
        // These names must match the ones tested in onChange.
        return new String[]{"uploadImageEnd", "peopleChange", "addGoods", "searchGoodsName"};
    }
    /**
     * 初始化
     */
    private void initView() {

        ImageCatchUtil.getInstance().clearImageMemoryCache(this);

        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();

        mAflView = findViewById(R.id.ic_goods_handle);

        mTvSave = findViewById(R.id.tv_save);

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSave stops a second tap from starting a second save. It is set back to true
                // on the empty-name path in update() and when the server rejects the save.
                if (isSave) {
                    isSave = false;
                    update();
                }
            }
        });

        mIvRetrun = findViewById(R.id.ic_return);
        mIvRetrun.setOnClickListener(this);
        mGvGoodsPicture = (GridView) findViewById(R.id.gv_goods_image);
        mEtGoodsName = (ExtendedEditText) findViewById(R.id.et_goods_name);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mEtGoodsNum = (EditText) findViewById(R.id.et_goods_num);
        mEtGoodsInfo = (EditText) findViewById(R.id.et_goods_info);

        mEtGoodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtGoodsName.setSelection(mEtGoodsName.getText().length());
            }
        });

        mGvGoodsPicture.setOnItemClickListener(mGvClick);
        mGvGoodsPicture.setFocusable(true);

        mAllPhotos = new ArrayList<>();
        mCopyAllPhoto = new ArrayList<>();

        mOriginalPhotos = new ArrayList<>();
        mNewPhotos = new ArrayList<>();


        mTvGoodsPrice.setOnClickListener(this);
        mGoodsSellinfoList = new ArrayList<>();

        mGoodsImageHadle = findViewById(R.id.ic_goods_image_handle);
        mTvCancel = mGoodsImageHadle.findViewById(R.id.tv_cancel);
        mTvPreview = mGoodsImageHadle.findViewById(R.id.tv_preview);
        mTvDelete = mGoodsImageHadle.findViewById(R.id.tv_delete);
        mTvCancel.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        more = findViewById(R.id.ic_more);
        // A shopping model other than "1" shows the extra section and a shorter remark hint; a
        // null model or "1" hides it. getFromMessage may hide it again when the screen is opened
        // with Key.IsFromBase.
        if (MyApp.user.getUserCustom().getShoppingModel() != null && !MyApp.user.getUserCustom().getShoppingModel().equals("1")) {
            more.setVisibility(View.VISIBLE);
            mEtGoodsInfo.setHint("如商品款式,特殊优惠...");
        } else {
            more.setVisibility(View.GONE);
            mEtGoodsInfo.setHint("如帮谁买的,商品款式,快递地址...");
        }


        mLvSell = (ListView) findViewById(R.id.lv_goods_sell);
        mSellInfoAdapter = new SellInfoAdapter(this, mGoodsSellinfoList);
        mLvSell.setAdapter(mSellInfoAdapter);
        mLvSell.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passing the tapped line opens the add screen in edit mode, which addPeople does
                // not hold to the count limit.
                mGoodsSellInfo = mGoodsSellinfoList.get(i);
                addPeople(mGoodsSellInfo);
            }
        });

        View addPop = findViewById(R.id.ic_add_pop);
        View addPop1 = findViewById(R.id.ic_add_pop1);

        addPop1.setOnClickListener(this);
        addPop.setOnClickListener(this);

        mTvYingLi = (TextView) findViewById(R.id.tv_yingli);
        View yingLi = findViewById(R.id.all_yingli);
        yingLi.setOnClickListener(this);

        View search = findViewById(R.id.all_to_search);

        search.setOnClickListener(this);
    }

    /**
     * 接收传进来的参数
     */
    private void getFromMessage() {
        Intent intent = getIntent();
        String base = intent.getStringExtra(Key.IsFromBase);
        mGoodsID = intent.getStringExtra("goodsID");

        if (base != null) {
            more.setVisibility(View.GONE);
        }

        mOrderId = intent.getStringExtra(Key.OrderID);
        updateOrderGoodsViewModel = ViewModelProviders.of(this).get(UpdateOrderGoodsViewModel.class);
    }

    /**
     * 网络请求
     */
    private void initHttp() {

        // Each value the view model emits first refreshes the plain fields, sell lines and photo
        // grid through getGoodsInfo and is then bound to the layout. The observer is tied to this
        // activity's lifecycle.
        updateOrderGoodsViewModel.getOrderGoodsInfo(this, binding, mGoodsID).observe(this, new Observer<OrderGoodsInfo>() {
            @Override
            public void onChanged(OrderGoodsInfo orderGoods) {
                getGoodsInfo(orderGoods);
                binding.setViewModel(updateOrderGoodsViewModel);
                binding.setOrderGoods(orderGoods);
            }
        });

        // The token is fetched on every load. updateGoodsInfo reads it after a save that has new
        // photos, and update asks for it again when it has not arrived.
        getImageUpLoadToken();
    }

    /**
     * 添加成员
     *
     * @param goodsSellinfo
     */
    private void addPeople(GoodsSellinfo goodsSellinfo) {

        // Total already sold over all sell lines.
        int goodsCount = 0;

        for (int i = 0; i < mGoodsSellinfoList.size(); i++) {
            goodsCount += mGoodsSellinfoList.get(i).getSellNum();
        }

        // The limit applies only when a new sell line is added (null). Editing an existing line
        // skips it. An empty count field counts as 1, as in update().
        String goodsNumText = mEtGoodsNum.getText().toString();
        int goodsNum = goodsNumText.equals("") ? 1 : Integer.parseInt(goodsNumText);
        // Example: a goods count of 5 with sell lines of 2 and 1 gives goodsCount 3, so a new line
        // may be added and MaxCount is 2. With 5 already sold the toast shows and nothing opens.
        if (goodsSellinfo == null && goodsCount >= goodsNum) {
            Toast.makeText(this, "出售量不能大于商品买量", Toast.LENGTH_SHORT).show();
            return;
        }

        // A type "3" statistics post is sent before the add screen opens.
        tongJiAddPop();

        Intent intent = new Intent();
        intent.setClass(this, OrderAddPopActivity.class);
        intent.putExtra(Key.GoodsId, mGoodsID);
        intent.putExtra(Key.MaxCount, goodsNum - goodsCount);
        intent.putExtra(Key.GoodsSellinfo, (Serializable) goodsSellinfo);
        startActivityForResult(intent, REQUEST_CODE_ADD_PEOPLE);
    }

    /**
     * 跳转盈利的地方
     */
    private void toYingLi() {
        // A goods name is required; the profit screen gets the single-unit CNY cost, the name, the
        // profit text now shown and the sell lines.
        if (mEtGoodsName.getText().toString().equals("")) {
            Toast.makeText(this, "请先填写商品名", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, YingLiActivity.class);
        intent.putExtra(Key.GoodsPrice, mOrderGoodsInfo.getCNYSINGLE());
        intent.putExtra(Key.GoodsName, mEtGoodsName.getText().toString());
        intent.putExtra(Key.YingLi, mTvYingLi.getText().toString());
        // The cast holds because initView creates mGoodsSellinfoList as an ArrayList.
        intent.putParcelableArrayListExtra(Key.SellInfoList, (ArrayList<? extends Parcelable>) mGoodsSellinfoList);
        startActivity(intent);
    }

    /**
     * 搜索
     */
    private void search() {
        // A type "2" statistics post goes out first. onActivityResult has no branch for
        // SwitchActivity.ToSearch; the name field is filled from the "searchGoodsName" event
        // instead.
        tongJiSearch();
        Intent intent = new Intent();
        intent.putExtra(Key.OrderID, mOrderId);
        intent.putExtra(Key.IsFromOrder, "1");
        intent.setClass(this, FoundGoodsBaseActivity.class);
        startActivityForResult(intent, SwitchActivity.ToSearch);
    }

    /**
     * 统计
     */
    private void tongJiSearch() {
        // Both statistics posts send the current user id, a type code and mGoodsID as the object
        // id, with replies going to mTongJi.
        Map<String, Object> map = PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType("2");
        statisticsInfo.setObjectId(mGoodsID);

        map.put("statisticsInfo", gson.toJson(statisticsInfo));

        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddGoodStatisticsInfo, map, mTongJi);
    }

    /**
     * 统计
     */
    private void tongJiAddPop() {
        gson = new Gson();
        Map<String, Object> map = PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType("3");
        statisticsInfo.setObjectId(mGoodsID);

        map.put("statisticsInfo", gson.toJson(statisticsInfo));

        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddGoodStatisticsInfo, map, mTongJi);
    }

    /**
     * i caps how many images can be picked. onActivityResult takes request code 1002 with a
     * "select_result" path list and passes it to toCrop.
     */
    private void toPhoto(int i) {
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.colorBar))
                .titleBgColor(getResources().getColor(R.color.colorBar))
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                .titleTextColor(getResources().getColor(R.color.black))
                // 开启多选
                .mutiSelect()
                // 多选时的最大数量
                .mutiSelectMaxSize(i)
                // 自定义拍照保存路径,可不填
                .filePath("/ImageSelector/Pictures")
                .build();

        // 跳转到图片选择器
        ImageSelector.open(this, imageConfig);
    }

    /**
     * 触摸隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Runs only for touches that no view consumed. On touch down the keyboard is hidden from
        // whatever view has focus, and false leaves the event unconsumed.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }

    /**
     * 回调响应
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handler checks its own request and result codes, so a result that matches none of
        // them is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        //价格返回
        handlePriceReturn(requestCode, resultCode, data);
        //剪切返回
        handleCropReturn(requestCode, resultCode, data);

        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> path = data.getStringArrayListExtra("select_result");
            toCrop(path);
        }
    }

    /**
     * 权限改变
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mHelper != null) {
            mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 从七牛云获取ImageToken
     */
    private void getImageUpLoadToken() {
        Map<String, Object> map = PostTool.getPostMap();
        // The reply is parsed by mGetImageUploadToken.
        map.put("fileType", 1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetQNUploadToken, map, mGetImageUploadToken);
    }

    /**
     * 处理价格返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void handlePriceReturn(int requestCode, int resultCode, Intent data) {
        // Reads the currency id, price and currency name chosen on the price screen.
        if (requestCode == SwitchActivity.UpdateGoodsInfoToPrice && resultCode == SwitchActivity.PriceReturn) {
            mCurrencyID = data.getStringExtra("currency_id");
            mMoney = data.getStringExtra("goods_price");
            mMoneyName = data.getStringExtra("name");

            //1 取出汇率
            float CNY = Float.parseFloat(mMoney) / ((CurrencyOther) MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID)).getExchangeRate();

            // The view model's live goods gets the new unit CNY, currency and price, its totals
            // are recomputed and the layout is bound again so the labels update.
            updateOrderGoodsViewModel.orderGoods.getValue().setCNYSINGLE(CNY);
            updateOrderGoodsViewModel.orderGoods.getValue().getCurrencyObject().setCurrency(mMoneyName);
            updateOrderGoodsViewModel.orderGoods.getValue().getCurrencyObject().setId(mCurrencyID);
            updateOrderGoodsViewModel.orderGoods.getValue().setGoodsPrice(Float.parseFloat(mMoney));
            updateOrderGoodsViewModel.updateAllPrice();

            binding.setOrderGoods(updateOrderGoodsViewModel.orderGoods.getValue());
            binding.setViewModel(updateOrderGoodsViewModel);

            float yingli = 0.0f;
            for (int i = 0; i < mOrderGoodsInfo.getGoodsSellinfo().size(); i++) {
                // Profit per sell line is (sell price − costing − unit CNY) × sell count; for
                // example a sell price of 50, costing 5, unit CNY 20 and a count of 2 adds 50.
                float f = mOrderGoodsInfo.getGoodsSellinfo().get(i).getSellPrice() - mOrderGoodsInfo.getGoodsSellinfo().get(i).getCosting() - Float.parseFloat(CNY + "");
                yingli += (mOrderGoodsInfo.getGoodsSellinfo().get(i).getSellNum() * f);
            }

            mTvYingLi.setText("￥" + yingli);
        }
    }

    /**
     * 处理剪切返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void handleCropReturn(int requestCode, int resultCode, Intent data) {

        // UCropActivity answers with result code 1 and the cropped photos under "selectPhone".
        // They go into both mNewPhotos and the grid list.
        if (requestCode == REQUEST_CODE_CROP && resultCode == 1) {
            List<Photo> newPhotos = (List<Photo>) data.getSerializableExtra("selectPhone");

            mNewPhotos.addAll(newPhotos);
            mAllPhotos.addAll(newPhotos);
            // More than 8 entries means the grid is full, so the first entry is removed and isOver
            // is set. Example: the tile, 5 photos and 3 new ones make 9 entries, the tile at index
            // 0 goes, and 8 photos remain.
            if (mAllPhotos.size() > 8) {
                mCopyAllPhoto.clear();
                Photo photo = mAllPhotos.remove(0);

                mCopyAllPhoto.addAll(mAllPhotos);
                mPictureAdapter = new PictureSubmitAdapter(this, mAllPhotos);
                isOver = true;
            } else {
                isOver = false;
                mPictureAdapter = new PictureSubmitAdapter(this, mAllPhotos);
            }

            // A new adapter is set because the list it wraps may have just lost its first entry.
            mGvGoodsPicture.setAdapter(mPictureAdapter);
            mPictureAdapter.getItem(0);
        }
    }

    /**
     * 跳转到图片处理界面
     *
     * @param photoSelected
     */
    private void toCrop(List<String> photoSelected) {

        Intent intent = new Intent();
        // Each photo carries both its MediaStore content URI (a file URI when the path is not
        // indexed yet) and its raw file path.
        List<Photo> selectPhoto = new ArrayList<>();
        for (int i = 0; i < photoSelected.size(); i++) {
            Photo photo = new Photo();
            Uri uri = getUri(photoSelected.get(i).toString());
            photo.setUri(uri != null ? uri.toString() : Uri.fromFile(new File(photoSelected.get(i))).toString());
            photo.setUrl(photoSelected.get(i).toString());
            selectPhoto.add(photo);
        }

        // handleCropReturn reads the photos back under the same "selectPhone" key.
        intent.putExtra("selectPhone", (Serializable) selectPhoto);
        intent.setClass(UpdateGoodsInfoActivity3.this, UCropActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Looks up the MediaStore image row whose data column equals the decoded path and builds a
     * content URI from its _ID. It returns null for a null path or when no row matches; toCrop
     * then falls back to a file URI.
     */
    private Uri getUri(String path) {
        Uri uri = null;
        if (path != null) {
            // Percent escapes such as %20 are decoded so the path matches the stored column value.
            path = Uri.decode(path);
            ContentResolver cr = this.getContentResolver();
            StringBuffer buff = new StringBuffer();
            // The selection is a single equality test, with the path bound as its only argument.
            buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=")
                    .append("?")
                    .append(")");
            Cursor cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    buff.toString(), new String[]{path}, null);
            int index = 0;
            // When several rows match, the loop leaves the _ID of the last row in index.
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                index = cur.getInt(index);
            }
            cur.close();
            // An _ID of 0 is treated the same as no match.
            if (index == 0) {
            } else {
                Uri uri_temp = Uri
                        .parse("content://media/external/images/media/"
                                + index);
                if (uri_temp != null) {
                    uri = uri_temp;
                }
            }
        }

        return uri;
    }

    /**
     * 更新修改Goods
     */
    private void update() {
        // transtion starts before the checks, so each early return dismisses it again.
        transtion();
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
        // Both guards set isSave back to true so the save button works on the next tap.
        if (mEtGoodsName.getText().toString().equals("")) {
            Toast.makeText(this, "请填写商品名", Toast.LENGTH_SHORT).show();
            isSave = true;
            mTansitionAnimationFragment.dismiss();
            return;
        }
        // Saving new photos needs the upload token. The token is requested again here, so a later
        // tap can succeed once the reply arrives.
        if (mNewPhotos.size() > 0 && mUpLoadImageToken == null) {
            Toast.makeText(this, "图片上传准备中，请稍后再试", Toast.LENGTH_SHORT).show();
            isSave = true;
            mTansitionAnimationFragment.dismiss();
            getImageUpLoadToken();
            return;
        }

        orderGoodsInfo.setGoodsName(mEtGoodsName.getText().toString());
        orderGoodsInfo.setRemark(mEtGoodsInfo.getText().toString());
        orderGoodsInfo.setGoodsPrice(Float.parseFloat(mMoney));
        orderGoodsInfo.setPriceType(PRICETYPE);
        // An empty count field is saved as "1", the same default addPeople uses.
        if (mEtGoodsNum.getText().toString().equals("")) {
            orderGoodsInfo.setGoodsCount("1");
        } else {
            orderGoodsInfo.setGoodsCount(mEtGoodsNum.getText().toString());
        }
        orderGoodsInfo.setCurrencyId(mCurrencyID);
        orderGoodsInfo.setId(mGoodsID);
        map.put("goodsInfo", gson.toJson(orderGoodsInfo));

        //上传图片数据
        if (mAllPhotos.size() >= 1) {

            List<String> images = new ArrayList<>();

            // Kept images go first, by their stored URL, and then one generated file name for each
            // new photo. Each name is also stored on its Photo, which updateGoodsInfo later hands
            // to UploadImageService.
            if (mOriginalPhotos.size() > 0) {
                for (int i = 0; i < mOriginalPhotos.size(); i++) {
                    images.add(mOriginalPhotos.get(i).getUrl());
                }
            }

            if (mNewPhotos.size() > 0) {
                for (int i = 0; i < mNewPhotos.size(); i++) {
                    String fileName = QiNiuTool.getGoodsImageName1() + QiNiuTool.getGoodsImageName();
                    mNewPhotos.get(i).setFileName(fileName);
                    images.add(fileName);
                }
            }
            map.put("imageArray", gson.toJson(images));
        }
        // The reply is handled by mSaveCallback.
        HttpTool.UpLoadFile(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingListGoodsAndPrice, map, mSaveCallback);
    }

    /**
     * 删除图片
     */
    private void deleteImage() {
        // Removes the tile at SELECTPOSITION and drops the photo from whichever source list holds
        // it, so the next save neither keeps nor uploads it.
        Photo photo = mAllPhotos.get(SELECTPOSITION);
        //将选择的图片删除
        mAllPhotos.remove(SELECTPOSITION);
        //图片列表中是否包含删除的图片
        if (mOriginalPhotos.contains(photo)) {
            mOriginalPhotos.remove(photo);
        } else {
            mNewPhotos.remove(photo);
        }

        // A full grid had no add tile. It is put back at index 0 so the user can add again; for
        // example, deleting one of 8 photos leaves the tile plus 7.
        if (isOver) {
            Photo photo1 = new Photo();
            photo1.setEnd(false);
            photo1.setTop(true);
            photo1.setUrl(getResources().getResourceEntryName(R.mipmap.ic_add_pic));
            mAllPhotos.add(0, photo1);
            isOver = false;
        }

        // The adapter wraps mAllPhotos itself, so a notify is enough to redraw.
        mPictureAdapter.notifyDataSetChanged();
        cancle();
    }

    /**
     * 消除对话框
     */
    private void cancle() {
        mGoodsImageHadle.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds Image entries with id, URL and URI from the photo tiles and passes them to
     * PreViewActivity under "goodsImages".
     */
    private void previewImage() {
        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();

        // The add tile (index 0 unless the grid is full) is left out of the preview.
        for (int i = isOver ? 0 : 1; i < mAllPhotos.size(); i++) {
            Image image = new Image();
            image.setImageID(mAllPhotos.get(i).getImageID());
            image.setImageURL(mAllPhotos.get(i).getUrl());
            image.setImageUri(mAllPhotos.get(i).getUri());
            imageList.add(image);
        }
        intent.putExtra("goodsImages", imageList);
        intent.setClass(this, PreViewActivity.class);

        startActivity(intent);
    }

    /**
     * 从网络返回的数据中更新View
     *
     * @param goodsInfo
     */
    private void getGoodsInfo(OrderGoodsInfo goodsInfo) {

        //1数值赋值
        try {
            // The remark is passed through Convert.emojiRecovery2 before display; an exception
            // here is logged and the rest of the refresh goes on.
            mOrderGoodsInfo = goodsInfo;
            mEtGoodsInfo.setText(Convert.emojiRecovery2(mOrderGoodsInfo.getRemark()));
        } catch (Exception e) {
            Log.w("exception", e);
        }

        mEtGoodsName.setSelection(mEtGoodsName.getText().length());
        mGoodsSellinfoList.clear();

        // Unit CNY is total CNY over the goods count; for example a CNY total of 90 and a count of
        // 3 give 30.
        mOrderGoodsInfo.setCNYSINGLE(mOrderGoodsInfo.getCNY() / Integer.parseInt(mOrderGoodsInfo.getGoodsCount()));

        try {
            if (mMoneyName == null) {
                mMoneyName = mOrderGoodsInfo.getCurrencyObject().getCurrency();
            }

            // The total label shows price × count with the currency name and adds the CNY estimate
            // unless the currency is "人民币". An exception here leaves the label as it was.
            if (mMoneyName.equals("人民币")) {
                updateOrderGoodsViewModel.allPrice.setValue("合计：" + mOrderGoodsInfo.getGoodsPrice() * Integer.parseInt(mOrderGoodsInfo.getGoodsCount()) + mMoneyName);
            } else {
                updateOrderGoodsViewModel.allPrice.setValue("合计：" + mOrderGoodsInfo.getGoodsPrice() * Integer.parseInt(mOrderGoodsInfo.getGoodsCount()) + mMoneyName + ",约" + mOrderGoodsInfo.getCNY() + "人民币");
            }

        } catch (Exception e) {
        }

        // Profit uses the same formula as handlePriceReturn with the loaded unit CNY. It is only
        // recomputed when there are sell lines, so with none the label keeps its earlier text.
        if (mOrderGoodsInfo.getGoodsSellinfo().size() > 0) {
            mGoodsSellinfoList.addAll(mOrderGoodsInfo.getGoodsSellinfo());
            mSellInfoAdapter.notifyDataSetChanged();

            float yingli = 0.0f;
            for (int i = 0; i < mOrderGoodsInfo.getGoodsSellinfo().size(); i++) {
                float money = mOrderGoodsInfo.getGoodsSellinfo().get(i).getSellPrice() - mOrderGoodsInfo.getGoodsSellinfo().get(i).getCosting() - mOrderGoodsInfo.getCNYSINGLE();
                yingli += (mOrderGoodsInfo.getGoodsSellinfo().get(i).getSellNum() * money);
            }

            mTvYingLi.setText("￥" + yingli);
        }

        mOrderGoodsInfo.setCNYSINGLE(mOrderGoodsInfo.getCNY() / Integer.parseInt(mOrderGoodsInfo.getGoodsCount()));

        // A reload puts the server price back into mMoney, replacing one picked on the price
        // screen, while mMoneyName stays as picked.
        mMoney = String.valueOf(mOrderGoodsInfo.getGoodsPrice());

        if (mOrderGoodsInfo.getCurrencyObject() != null) {
            mCurrencyID = mOrderGoodsInfo.getCurrencyObject().getId();
        }

        // The grid is rebuilt from scratch, but mNewPhotos is not cleared, so photos cropped
        // before a reload are still shown and uploaded.
        mAllPhotos.clear();
        mOriginalPhotos.clear();
        // With 8 or more stored and new images, no add tile is shown and isOver is set. With
        // fewer, the tile goes first, so the index-0 rule holds before the photos are appended.
        if (mOrderGoodsInfo.getImageArray().size() + mNewPhotos.size() >= 8) {
            isOver = true;
        } else {
            Photo photo1 = new Photo();
            photo1.setEnd(false);
            photo1.setTop(true);
            photo1.setUrl(getResources().getResourceEntryName(R.mipmap.ic_add_pic));
            mAllPhotos.add(0, photo1);
            isOver = false;
        }

        // Server images become Photo entries with only a URL, which update sends back unchanged.
        for (int i = 0; i < mOrderGoodsInfo.getImageArray().size(); i++) {
            Photo photo = new Photo();
            photo.setUrl(mOrderGoodsInfo.getImageArray().get(i).getImageUrl());
            mOriginalPhotos.add(photo);
        }
        mAllPhotos.addAll(mOriginalPhotos);
        mAllPhotos.addAll(mNewPhotos);
        mPictureAdapter = new PictureSubmitAdapter(this, mAllPhotos);
        mGvGoodsPicture.setAdapter(mPictureAdapter);
        mPictureAdapter.getItem(0);
    }

    /**
     * 更新商品信息
     */
    private void updateGoodsInfo() {
        // When there are new photos, they and the upload token go to UploadImageService, and the
        // screen stays open until the "uploadImageEnd" event. update saves only once the token
        // reply from getImageUpLoadToken has arrived. With no new photos, the screen closes at
        // once.
        if (mNewPhotos.size() > 0) {
            isHaveImage = true;
            UploadImageService mUploadImageService = UploadImageService.getInstance();

            OrderUpdateGoods updateGoods = new OrderUpdateGoods();

            updateGoods.setmPhotos(mNewPhotos);

            // mUpLoadImageToken is not null here, because update refuses to post new photos
            // without a token.
            updateGoods.setUpLoadToken(mUpLoadImageToken.getUpToken());

            mUploadImageService.addGoodsInfo(updateGoods);

            Intent intent = new Intent(this, UploadImageService.class);

            // The photos reach the service through its singleton instance; the intent itself
            // carries no data.
            startService(intent);
        } else {
            isHaveImage = false;
            finish();
        }
    }

    /**
     * 选择币种
     */
    private void toMoney() {
        // The current currency and price are passed only after a load; the choice comes back
        // through handlePriceReturn.
        Intent intent = new Intent();
        intent.setClass(this, UpdateGoodsPriceActivity.class);
        if (mOrderGoodsInfo != null) {
            intent.putExtra(Key.CurrencyID, mCurrencyID);
            intent.putExtra(Key.Money, mMoney);
        }

        startActivityForResult(intent, SwitchActivity.UpdateGoodsInfoToPrice);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, SwitchActivity.takePhoto);
    }

    @Override
    public void onClick(View view) {
        // Both add buttons start a new sell line, and preview hides the photo panel before opening
        // the preview screen.
        switch (view.getId()) {
            case R.id.ic_return:
                hideInputSoft(mIvRetrun);
                finish();
                break;
            case R.id.tv_cancel:
                cancle();
                break;
            case R.id.tv_delete:
                deleteImage();
                break;
            case R.id.tv_preview:
                cancle();
                previewImage();
                break;
            case R.id.tv_goods_price:
                toMoney();
                break;
            case R.id.all_promot:
                Map<String, String> map = new HashMap<>();
                // Stores Key.IsFirst as "true" in shared preferences.
                map.put(Key.IsFirst, "true");
                SharePrefenceTool.saveString(map, this);
                break;
            case R.id.ic_add_pop:
                addPeople(null);
                break;
            case R.id.ic_add_pop1:
                addPeople(null);
                break;
            case R.id.all_yingli:
                toYingLi();
                break;
            case R.id.all_to_search:
                search();
                break;
            case R.id.ll_take_photo:
                takePhoto();
                break;
        }
    }

    @Override
    public void softKeyBordShow() {
        // The save button is visible only while the soft keyboard is shown.
        mTvSave.setVisibility(View.VISIBLE);
    }

    @Override
    public void softKeyBordDown() {
        mTvSave.setVisibility(View.INVISIBLE);
    }
}
