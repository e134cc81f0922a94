/*
 * Lets the user enter one goods item: name, photos, price in a chosen currency, quantity, remark
 * and a list of sell entries. It posts the item to a shopping list when an order id is passed, or
 * to a collection when none is. Price, cropped photos and sell entries come back from other
 * screens through onActivityResult. Search picks arrive as observer events in onChange, and a
 * picked goods id is loaded from the goods library to fill the form. The grid list phoneSelected
 * keeps the add-photo placeholder at index 0, and the converted price CNY drives both the total
 * and the profit labels. An upload token is requested at start; after a successful save,
 * updateGoodsInfo hands the local photos to UploadImageService and the screen closes.
 */
package com.evrolix.activity.order;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.GridViewForScroollView;
import com.evrolix.activity.base.BaseVoiceActivity;
import com.evrolix.activity.search.SearchActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.activity.tool.UCropActivity;
import com.evrolix.activity.tool.UpdateGoodsPriceActivity;
import com.evrolix.adapter.PictureSubmitAdapter;
import com.evrolix.adapter.order.SellInfoAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.bean.Found.FoundGoods;
import com.evrolix.bean.Found.SearchGoodsImageInfo;
import com.evrolix.bean.Found.SpecificationInfo;
import com.evrolix.bean.Order.GoodsSellinfo;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderGoods;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderUpdateGoods;
import com.evrolix.bean.Order.Photo;
import com.evrolix.bean.TongJi.StatisticsInfo;
import com.evrolix.bean.my.QiNiuUpLoadToken;
import com.evrolix.service.UploadImageService;
import com.evrolix.tool.EditAdjust;
import com.evrolix.tool.GlideLoader;
import com.evrolix.tool.GlobalTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.QiNiuTool;
import com.evrolix.tool.SwitchActivity;
import com.evrolix.tool.UrlTool1;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import gaoyuan.weixinrecord.utils.PermissionHelper;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单添加 商品页面
 * 商品名，商品图片，商品价格，商品数量，商品备注，商品盈利
 */
public class OrderAddGoodsActivity extends BaseVoiceActivity implements View.OnClickListener {

    /**
     * Photos returned by the last crop result; handleCropReturn appends them to phoneSelected.
     */
    private List<Photo> mPhoneSelected;
    /**
     * The sell entry last tapped in the list. handleAddReturn removes this same object when an
     * edit or a delete result comes back.
     */
    private GoodsSellinfo mGoodsSellInfo;

    /**
     * Backing list of the picture grid. Index 0 holds the add-photo placeholder built by initPhoto
     * (isTop true), so loops over real photos start at 1 and updateGoodsInfo strips the
     * placeholder before upload.
     */
    private List<Photo> phoneSelected;
    private PictureSubmitAdapter mPictureAdapter;
    private GridViewForScroollView mHlvGoodsPicture;
    private EditText mEtGoodsName, mEtGoodsNum, mEtGoodsInfo;
    private TextView mTvGoodsPrice, mTvAllPrice, mTvYingLi;
    private ImageView mIvGoodsCount;
    private View mTvSave, mIvRetrun;
    private View mGoodsImageHadle;
    private View mTvCancel, mTvPreview, mTvDelete, more;
    /**
     * Target shopping list id from the intent. When it is null, save posts to the collection
     * endpoint instead and search passes null along.
     */
    private String mOrderID = null;
    private Photo mSelectPhoto;
    public OrderGoodsInfo mOrderGoodsInfo;
    /**
     * Sell entries shown by mSellInfoAdapter. The list is sent as JSON by save, summed for profit,
     * and handed to YingLiActivity.
     */
    public List<GoodsSellinfo> mGoodsSellinfoList = new ArrayList<>();
    private SellInfoAdapter mSellInfoAdapter;
    private ListView mLvSell;
    private String mGoodsID = null;
    private String mCurrencyID = null;
    /**
     * Price as text in the chosen currency. An empty string means no price was picked, and save
     * then leaves price and price type out of the request.
     */
    private String mMoney = "";
    private String mMoneyName;
    private ScrollView mSv;
    private View mViewHaveSell, mViewNoSell;
    private Gson gson;
    /**
     * Lets only one save run at a time; it is cleared in the save button's touch listener and set
     * again on each failure path.
     */
    private boolean isSave = true;
    private boolean isHaveImage = true;
    private QiNiuUpLoadToken mUpLoadImageToken;
    private String PRICETYPE = "1";
    private int REQUEST_CODE_CROP = 2;
    private int REQUEST_CODE_ADD_PEOPLE = 3;
    /**
     * Set by save to the number of grid photos that already carry a URL (library images).
     * updateGoodsInfo subtracts it to decide whether any local file needs uploading.
     */
    private int NEWPHOTONUM = 0;
    /**
     * Index into the library goods' specification list, or -1 to use the goods' own images and
     * price. search resets it to -1.
     */
    private int mChooseSpecification = -1;
    /**
     * Price converted by the currency's exchange rate. The total label, the profit sum and the
     * price passed to YingLiActivity all use it.
     */
    private float CNY;
    PermissionHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_add_goods3);
        EditAdjust.assistActivity(this);
        // initView must run before getFromMessage, which uses the view it binds. Exceptions from
        // initView are only logged, so the later steps still run.
        try {
            initView();
        } catch (Exception e) {
            Log.w("exception", e.toString());
        }

        getFromMessage();
        initHttp();
    }

    @Override
    public void onChange(String eventType, String value) {
        // "uploadImageEnd" and "addGoods" close the screen. "searchGoodsName" puts the picked name
        // in the name field with the cursor at its end and hides the keyboard. "searchGoods"
        // carries a library goods id to load.
        if (eventType.equals("uploadImageEnd")) {
            finish();
        }
        if (eventType.equals("searchGoodsName")) {
            mEtGoodsName.setText(value);
            mEtGoodsName.setSelection(mEtGoodsName.getText().length());
            hideInputSoft(mEtGoodsNum);
        }
        if (eventType.equals("searchGoods")) {
            getSearchGoodsInfo(value);
        }
        if (eventType.equals("addGoods")) {
            finish();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        // The event names this screen subscribes to; each one has a branch in onChange.
        return new String[]{"uploadImageEnd", "searchGoodsName", "addGoods", "searchGoods"};
    }

    private void initView() {
        ImageCatchUtil.getInstance().clearImageMemoryCache(this);
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();

        mTvSave = findViewById(R.id.tv_save);
        mTvSave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // onTouch fires for every action of a gesture (down, move, up). The flag makes one
                // gesture send a single save. The flag is set back to true when the goods name
                // is empty or the save fails.
                if (isSave) {
                    isSave = false;
                    save();
                }
                // Returning true consumes every event of the gesture, so the view's own click
                // handling never runs and saving is driven only by this listener.
                return true;
            }
        });
        mIvRetrun = findViewById(R.id.ic_return);
        mIvRetrun.setOnClickListener(this);
        mSv = (ScrollView) findViewById(R.id.sv_update_goods);
        mHlvGoodsPicture = (GridViewForScroollView) findViewById(R.id.gv_goods_image);
        mEtGoodsName = (EditText) findViewById(R.id.et_goods_name);
        mEtGoodsName.setFocusableInTouchMode(true);
        mEtGoodsName.requestFocus();
        mEtGoodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtGoodsName.setSelection(mEtGoodsName.getText().length());
            }
        });
        View search = findViewById(R.id.all_to_search);
        search.setOnClickListener(this);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mEtGoodsNum = (EditText) findViewById(R.id.et_goods_num);
        mEtGoodsInfo = (EditText) findViewById(R.id.et_goods_info);
        mEtGoodsInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is down or moving on the remark field, the scroll view is told
                // not to intercept, so a drag scrolls the field's own text. On ACTION_UP the
                // scroll view takes touches back. Returning false still lets the EditText handle
                // the event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mSv.requestDisallowInterceptTouchEvent(false);
                } else {
                    mSv.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        mHlvGoodsPicture.setOnItemClickListener(mGvClick);
        mHlvGoodsPicture.setFocusable(true);
        phoneSelected = new ArrayList<>();
        mTvGoodsPrice.setOnClickListener(this);
        mGoodsImageHadle = findViewById(R.id.ic_goods_image_handle);
        mTvCancel = mGoodsImageHadle.findViewById(R.id.tv_cancel);
        mTvPreview = mGoodsImageHadle.findViewById(R.id.tv_preview);
        mTvDelete = mGoodsImageHadle.findViewById(R.id.tv_delete);
        mTvCancel.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mIvGoodsCount = (ImageView) findViewById(R.id.iv_reduce_goods_count);
        View reduceGoodsCount = findViewById(R.id.arl_add_goods_count);
        mIvGoodsCount.setOnClickListener(this);
        reduceGoodsCount.setOnClickListener(this);
        mTvAllPrice = (TextView) findViewById(R.id.tv_all_price);
        phoneSelected = new ArrayList<>();
        // initPhoto runs before the adapter is built, so the grid starts with only the placeholder
        // cell.
        initPhoto();
        mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
        mHlvGoodsPicture.setAdapter(mPictureAdapter);

        View addPop = findViewById(R.id.ic_add_pop);
        View addPop1 = findViewById(R.id.ic_add_pop1);
        addPop1.setOnClickListener(this);
        addPop.setOnClickListener(this);
        more = findViewById(R.id.ic_more);
        // A shopping model that is null or "1" hides the extra section and uses the first remark
        // hint. Any other value shows the section with the second hint, though getFromMessage may
        // hide it again afterwards.
        if (MyApp.user.getUserCustom().getShoppingModel() == null || MyApp.user.getUserCustom().getShoppingModel().equals("1")) {
            more.setVisibility(View.GONE);
            mEtGoodsInfo.setHint("如帮谁买的,商品款式,快递地址...");
        } else {
            more.setVisibility(View.VISIBLE);
            mEtGoodsInfo.setHint("如商品款式,特殊优惠...");
        }


        mViewHaveSell = findViewById(R.id.all_have_sell);
        mViewNoSell = findViewById(R.id.all_no_sell);

        mLvSell = (ListView) findViewById(R.id.lv_goods_sell);
        mSellInfoAdapter = new SellInfoAdapter(this, mGoodsSellinfoList);
        mLvSell.setAdapter(mSellInfoAdapter);
        // Tapping a sell entry stores it in mGoodsSellInfo and opens OrderAddPopActivity with it
        // for editing. The result comes back through handleAddReturn.
        mLvSell.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mGoodsSellInfo = mGoodsSellinfoList.get(i);
                addPeople(mGoodsSellInfo);
            }
        });

        mTvYingLi = (TextView) findViewById(R.id.tv_yingli);
        View yingLi = findViewById(R.id.all_yingli);
        yingLi.setOnClickListener(this);
    }

    private void getFromMessage() {

        Intent intent = getIntent();
        String base = intent.getStringExtra(Key.IsFromBase);
        // Any non-null IsFromBase extra hides the extra section, whatever the shopping model chose
        // in initView.
        if (base != null) {
            more.setVisibility(View.GONE);
        }

    }

    private void initHttp() {
        gson = new Gson();

        Intent intent = getIntent();
        mGoodsID = intent.getStringExtra("goodsID");
        mOrderID = intent.getStringExtra("orderID");

        // Asks for an upload token with fileType 1. mGetUploadToken stores the reply for
        // updateGoodsInfo, which passes null if the reply has not arrived by then.
        Map<String, Object> map = PostTool.getPostMap();
        map.put("fileType", 1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetQNUploadToken, map, mGetUploadToken);
    }


    private void getSearchGoodsInfo(String id) {
        // Loads a library goods record by id. The reply goes through mGetGoodsDetail to
        // parserSearchGoodsInfo.
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsId", id);
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetGoodsLibraryInfoById, map, mGetGoodsDetail);
    }


    private void initPhoto() {
        // Resets the grid to a single placeholder whose url is the resource entry name of the
        // add-picture icon; any photos picked before are dropped.
        phoneSelected.clear();
        Photo photo = new Photo();
        photo.setEnd(false);
        photo.setTop(true);
        photo.setUrl(getResources().getResourceEntryName(R.mipmap.tj_icon_tp));
        phoneSelected.add(phoneSelected.size(), photo);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here. ACTION_DOWN hides the soft keyboard
        // of the focused view, and returning false leaves the event unhandled.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }


    private AdapterView.OnItemClickListener mGvClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The placeholder opens the picker with room for 9 minus the list size, with the
            // placeholder counted. With 3 real photos the size is 4, so 5 more may be picked. Any
            // other cell shows the cancel/preview/delete panel and keeps its position for
            // deleteImage.
            if (phoneSelected.get(position).isTop()) {
                toPhoto(9 - phoneSelected.size());
            } else {
                mGoodsImageHadle.setVisibility(View.VISIBLE);
                SELECTPOSITION = position;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handler checks its own request code, so all three can be called in turn for every
        // result.
        handleCropReturn(requestCode, resultCode, data);
        handlePriceReturn(requestCode, resultCode, data);
        handleAddReturn(requestCode, resultCode, data);


        // Results with request code 1002 carry a "select_result" list of file paths, which toCrop
        // sends on to the cropper.
        if(requestCode == 1002 && resultCode == RESULT_OK && data != null)
        {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            toCrop(pathList);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mHelper != null) {
            mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void handlePriceReturn(int requestCode, int resultCode, Intent data) {
        if (requestCode == SwitchActivity.UpdateGoodsInfoToPrice && resultCode == SwitchActivity.PriceReturn) {
            mCurrencyID = data.getStringExtra("currency_id");

            // The two-decimal format is only for the price label. Totals and profit below use
            // plain float text, so 3 × 10.5 shows as 31.5.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            mMoney = data.getStringExtra("goods_price");
            String p = decimalFormat.format(Float.parseFloat(mMoney));
            mMoneyName = data.getStringExtra("name");

            mTvGoodsPrice.setText(p + mMoneyName);

            // CNY is the entered price divided by the exchange rate of the chosen currency in
            // MyApp's currency map. A price of 100 with a rate of 0.5 gives 200.
            CNY = Float.parseFloat(mMoney) / ((CurrencyOther) MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID)).getExchangeRate();
            mTvAllPrice.setVisibility(View.VISIBLE);
            // An empty quantity is set to 1 first, so the parses below have a number to read.
            if (mEtGoodsNum.getText().toString().equals("")) {
                mEtGoodsNum.setText("1");
            }
            // For the currency named 人民币 only the converted total is shown. Otherwise the line
            // shows price × quantity in the chosen currency, then CNY × quantity: price 10,
            // quantity 3 and CNY 70 give 30.0 and about 210.0.
            if (mMoneyName.equals("人民币")) {
                mTvAllPrice.setText("总计：" + CNY * Float.parseFloat(mEtGoodsNum.getText().toString()) + "人民币");
            } else {
                mTvAllPrice.setText("合计：" + Float.parseFloat(mMoney) * Integer.parseInt(mEtGoodsNum.getText().toString()) + mMoneyName
                        + ",约" + CNY * Integer.parseInt(mEtGoodsNum.getText().toString()) + "人民币");
            }

            // Profit is the sum over sell entries of sellNum × (sellPrice − costing − CNY). One
            // entry with 2 sold at 50, costing 5 and CNY 30 gives 2 × 15 = 30, shown as ￥30.0. The
            // same loop runs after sell-entry changes and after a library lookup.
            float yingli = 0;
            for (int i = 0; i < mGoodsSellinfoList.size(); i++) {
                float f = (mGoodsSellinfoList.get(i).getSellPrice() - mGoodsSellinfoList.get(i).getCosting() - Float.parseFloat(CNY + ""));
                yingli += mGoodsSellinfoList.get(i).getSellNum()
                        * (f);
            }

            mTvYingLi.setText("￥" + yingli);
        }
    }

    private void handleCropReturn(int requestCode, int resultCode, Intent data) {
        // Result code 1 from UCropActivity brings the cropped photos under "selectPhone". They are
        // appended after the existing ones, and a new adapter is set on the grid.
        if (requestCode == REQUEST_CODE_CROP && resultCode == 1) {

            mPhoneSelected = (List<Photo>) data.getSerializableExtra("selectPhone");

            phoneSelected.addAll(mPhoneSelected);
            mHlvGoodsPicture.setVisibility(View.VISIBLE);

            mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
            mHlvGoodsPicture.setAdapter(mPictureAdapter);
            mPictureAdapter.getItem(0);
        }
    }

    private void handleAddReturn(int requestCode, int resultCode, Intent data) {
        // Save, edit and delete results each update mGoodsSellinfoList, with new or edited entries
        // put at the front. Edit and delete remove the object last tapped in the list, which is
        // held in mGoodsSellInfo.
        if (requestCode == REQUEST_CODE_ADD_PEOPLE) {
            if (resultCode == SwitchActivity.savePeopleReturn) {
                GoodsSellinfo goodsSellinfo = (GoodsSellinfo) data.getSerializableExtra(Key.GoodsSellinfo);
                mGoodsSellinfoList.add(0, goodsSellinfo);
                mViewHaveSell.setVisibility(View.VISIBLE);
                mViewNoSell.setVisibility(View.INVISIBLE);
                mSellInfoAdapter.notifyDataSetChanged();
            } else if (resultCode == SwitchActivity.editPeopleReturn) {
                mGoodsSellinfoList.remove(mGoodsSellInfo);
                GoodsSellinfo goodsSellinfo = (GoodsSellinfo) data.getSerializableExtra(Key.GoodsSellinfo);
                mGoodsSellinfoList.add(0, goodsSellinfo);
                mSellInfoAdapter.notifyDataSetChanged();
            } else if (resultCode == SwitchActivity.deletePeopleReturn) {
                mGoodsSellinfoList.remove(mGoodsSellInfo);
                // When the last entry is deleted, the empty-state view replaces the list.
                if (mGoodsSellinfoList.size() == 0) {
                    mViewHaveSell.setVisibility(View.INVISIBLE);
                    mViewNoSell.setVisibility(View.VISIBLE);
                }
                mSellInfoAdapter.notifyDataSetChanged();
            }

            // Profit is recomputed for any result under this request code, including a cancelled
            // one, with the same formula as in handlePriceReturn.
            float yingli = 0;
            for (int i = 0; i < mGoodsSellinfoList.size(); i++) {
                float f = (mGoodsSellinfoList.get(i).getSellPrice() - mGoodsSellinfoList.get(i).getCosting() - Float.parseFloat(CNY + ""));
                yingli += mGoodsSellinfoList.get(i).getSellNum()
                        * (f);
            }

            mTvYingLi.setText("￥" + yingli);
        }
    }


    /**
     * Each picked path becomes a Photo with the path as url. Its uri is the media content URI, or
     * a file URI when the media store has no match.
     */
    private void toCrop(List<String> photoSelected) {
        Intent intent = new Intent();
        List<Photo> selectPhoto = new ArrayList<>();
        for (int i = 0; i < photoSelected.size(); i++) {
            Photo photo = new Photo();
            Uri uri = getUri(photoSelected.get(i).toString());
            if (uri == null) {
                uri = Uri.fromFile(new File(photoSelected.get(i).toString()));
            }
            photo.setUri(uri.toString());
            photo.setUrl(photoSelected.get(i).toString());

            selectPhoto.add(photo);
        }

        intent.putExtra("selectPhone", (Serializable) selectPhoto);
        intent.setClass(this, UCropActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    private Uri getUri(String path) {
        Uri uri = null;
        if (path != null) {
            // The path is URL-decoded and then looked up in the media store's external images.
            path = Uri.decode(path);
            ContentResolver cr = getContentResolver();
            StringBuffer buff = new StringBuffer();
            // the path is passed as a selection argument, not concatenated into the query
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
            int dataIdx = 0;
            // If several rows match, the id of the last one is kept. If none match, index stays 0
            // and null is returned, so toCrop falls back to a file URI.
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                dataIdx = cur
                        .getColumnIndex(MediaStore.Images.ImageColumns._ID);
                index = cur.getInt(dataIdx);
                cur.moveToNext();
            }
            cur.close();
            // A found id n becomes the external images content URI ending in n.
            if (index != 0) {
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
     * Grid position of the photo whose action panel is open. mGvClick sets it and deleteImage
     * reads it.
     */
    private int SELECTPOSITION;

    /**
     * 选择照片 后裁剪
     */
    private void toPhoto(int maxSize) {
        // maxSize caps how many pictures the selector lets the user pick. mGvClick passes the room
        // left in the grid, while the add-picture click passes 8.
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.colorBar))
                .titleBgColor(getResources().getColor(R.color.colorBar))
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                .titleTextColor(getResources().getColor(R.color.black))
                // 开启多选
                .mutiSelect()
                // 多选时的最大数量
                .mutiSelectMaxSize(maxSize)
                // 图片存放路径
                .filePath("/ImageSelector/Pictures")
                .build();
        ImageSelector.open(this, imageConfig);   // 开启图片选择器
    }

    /**
     * save goods
     */
    private void save() {
        // transtion runs first. Every failure path below dismisses mTansitionAnimationFragment and
        // sets isSave back to true, so the button works again.
        transtion();
        Map<String, Object> map = PostTool.getPostMap();
        OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
        // An empty goods name stops the save here with a toast, before any request is built.
        if (mEtGoodsName.getText().toString().equals("")) {
            Toast.makeText(this, "请填写商品名", Toast.LENGTH_SHORT).show();
            isSave = true;
            mTansitionAnimationFragment.dismiss();
        } else {
            orderGoodsInfo.setGoodsName(mEtGoodsName.getText().toString());
            orderGoodsInfo.setRemark(mEtGoodsInfo.getText().toString());
            // Price and price type are sent only after a price was picked. PRICETYPE is "1"
            // throughout this screen.
            if (!mMoney.equals("")) {
                float mMoney1 = Float.parseFloat(mMoney);
                orderGoodsInfo.setGoodsPrice(mMoney1);
                orderGoodsInfo.setPriceType(PRICETYPE);
            }

            // Without a chosen currency the goods defaults to GlobalTool.RENMINBIID. An empty
            // quantity is sent as "1".
            if (mCurrencyID == null || mCurrencyID.equals("")) {
                orderGoodsInfo.setCurrencyId(GlobalTool.RENMINBIID);
            } else {
                orderGoodsInfo.setCurrencyId(mCurrencyID);
            }
            if (mEtGoodsNum.getText().toString().equals("")) {
                orderGoodsInfo.setGoodsCount("1");
            } else {
                orderGoodsInfo.setGoodsCount(mEtGoodsNum.getText().toString());
            }

            if (mGoodsSellinfoList.size() > 0) {
                map.put("goodsSellArray", gson.toJson(mGoodsSellinfoList));
            }
            // goodsInfo is added as a Gson tree, while the sell array and the image list are added
            // as JSON strings.
            map.put("goodsInfo", gson.toJsonTree(orderGoodsInfo));
            // A size above 1 means at least one real photo sits besides the placeholder at index
            // 0.
            if (phoneSelected.size() > 1) {
                NEWPHOTONUM = 0;
                List<String> images = new ArrayList<>();
                for (int i = 1; i < phoneSelected.size(); i++) {
                    // Library photos already have a URL and are sent as is, counted in
                    // NEWPHOTONUM. Local photos get a name built from two QiNiuTool parts, stored
                    // on the Photo that updateGoodsInfo later hands to UploadImageService. A
                    // placeholder, one library photo and two local ones give three names and
                    // NEWPHOTONUM 1.
                    if (phoneSelected.get(i).isHaveUrl()) {
                        images.add(phoneSelected.get(i).getUrl());
                        NEWPHOTONUM++;
                    } else {
                        String fileName = QiNiuTool.getGoodsImageName1() + QiNiuTool.getGoodsImageName();
                        phoneSelected.get(i).setFileName(fileName);
                        images.add(fileName);
                    }
                }
                map.put("imageArray", gson.toJson(images));
            }
            // With a shopping list id the goods is added to that list; without one it goes to the
            // collection endpoint. Both replies go to mSaveCallback.
            if (mOrderID != null) {
                map.put("slId", mOrderID);
                HttpTool.UpLoadFile(UrlTool1.AccessAddress + UrlTool1.ShoppingListAddGoodsAndPrice, map, mSaveCallback);
            } else {
                HttpTool.UpLoadFile(UrlTool1.AccessAddress + UrlTool1.SaveShoppingGoodsToCollect, map, mSaveCallback);
            }


        }
    }


    /**
     * save goods callback
     */
    private PostClass mSaveCallback = new PostClass() {
        @Override
        public void success(String result) {
            OrderGoods goodsInfo = gson.fromJson(result.toString(), OrderGoods.class);
            // "10001" is treated as success, and only then does the image upload start. Only
            // then is the "addGoods" event sent, and this screen's onChange finishes on it.
            if (goodsInfo.getErrCode().equals("10001")) {
                updateGoodsInfo();
                Notify.getInstance().NotifyActivity("addGoods", "");
            } else {
                // Any other error code shows a save-failure toast and re-enables the button; the
                // screen stays open.
                Toast.makeText(OrderAddGoodsActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                isSave = true;
                mTansitionAnimationFragment.dismiss();
            }
        }

        @Override
        public void toast(String str) {
            Toast.makeText(OrderAddGoodsActivity.this, str, Toast.LENGTH_SHORT).show();
            isSave = true;
            mTansitionAnimationFragment.dismiss();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors are routed through toast, so they also re-enable saving and dismiss
            // the dialog.
            toast("网络异常，请稍后重试");
        }
    };


    private PostClass mGetUploadToken = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            // The parsed token is kept whatever its error code, and updateGoodsInfo reads
            // getUpToken from it.
            mUpLoadImageToken = gson.fromJson(result.toString(), QiNiuUpLoadToken.class);
            if (mUpLoadImageToken.getErrCode().equals("10001")) {

            }
        }

        @Override
        public void toast(String str) {

        }
    };


    private void deleteImage() {
        // The removed photo is kept in mSelectPhoto, and the action panel is hidden afterwards.
        mSelectPhoto = phoneSelected.get(SELECTPOSITION);
        phoneSelected.remove(SELECTPOSITION);
        mPictureAdapter.notifyDataSetChanged();
        cancle();
    }

    /**
     * cancle
     */
    private void cancle() {
        mGoodsImageHadle.setVisibility(View.INVISIBLE);
    }

    /**
     * preview image
     */
    private void previewImage() {
        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();
        // Starts at 1 to skip the placeholder. Each Image carries the photo's id, url and uri for
        // PreViewActivity.
        for (int i = 1; i < phoneSelected.size(); i++) {
            Image image = new Image();
            image.setImageID(phoneSelected.get(i).getImageID());
            image.setImageURL(phoneSelected.get(i).getUrl());
            image.setImageUri(phoneSelected.get(i).getUri());
            imageList.add(image);
        }
        intent.putExtra("goodsImages", imageList);
        intent.setClass(this, PreViewActivity.class);
        startActivity(intent);
    }

    /**
     * add goods count
     */
    private void addGoodsCount() {
        // Each increase resets the reduce icon to its first image. reduceGoodsCount switches it to
        // the second image when the count is about to fall to 1.
        mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min1);
        // A count change needs the price label filled, because the total uses mMoney, mMoneyName
        // and CNY, which are set together with it.
        if (mTvGoodsPrice.getText().toString().equals("")) {
            Toast.makeText(this, "请先填写价格", Toast.LENGTH_SHORT).show();
        } else {
            // An empty field counts as 1, so the first increase shows 2.
            if (mEtGoodsNum.getText().toString().equals("")) {
                mEtGoodsNum.setText("1");
            }
            mTvAllPrice.setVisibility(View.VISIBLE);

            Integer goodsCount = Integer.parseInt(mEtGoodsNum.getText().toString());
            goodsCount = goodsCount + 1;
            mEtGoodsNum.setText("" + goodsCount);
            if (mMoneyName.equals("人民币")) {
                mTvAllPrice.setText("总计：" + CNY * Float.parseFloat(mEtGoodsNum.getText().toString()) + "人民币");
            } else {
                mTvAllPrice.setText("合计：" + Float.parseFloat(mMoney) * Integer.parseInt(mEtGoodsNum.getText().toString()) + mMoneyName
                        + ",约" + CNY * Integer.parseInt(mEtGoodsNum.getText().toString()) + "人民币");
            }
        }
    }

    /**
     * reduce goods count
     */
    private void reduceGoodsCount() {

        if (mTvGoodsPrice.getText().toString().equals("")) {
            Toast.makeText(this, "请先填写价格", Toast.LENGTH_SHORT).show();
        } else {
            if (mEtGoodsNum.getText().toString().equals("")) {
                mEtGoodsNum.setText("1");
                mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min1);
            }
            // A count of 2 switches the icon before it drops to 1. At 1 the count stays, a toast
            // says it cannot go below 1, and the total is hidden, though its text is still rebuilt
            // below.
            if (mEtGoodsNum.getText().toString().equals("2")) {
                mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min2);
            }
            if (mEtGoodsNum.getText().toString().equals("1")) {
                Toast.makeText(this, "商品数量不能小于1", Toast.LENGTH_SHORT).show();
                mTvAllPrice.setVisibility(View.INVISIBLE);
            } else {
                Integer goodsCount = Integer.parseInt(mEtGoodsNum.getText().toString());
                goodsCount = goodsCount - 1;
                mEtGoodsNum.setText("" + goodsCount);
            }

            if (mMoneyName.equals("人民币")) {
                mTvAllPrice.setText("总计：" + CNY * Float.parseFloat(mEtGoodsNum.getText().toString()) + "人民币");
            } else {
                mTvAllPrice.setText("合计：" + Float.parseFloat(mMoney) * Integer.parseInt(mEtGoodsNum.getText().toString()) + mMoneyName
                        + ",约" + CNY * Integer.parseInt(mEtGoodsNum.getText().toString()) + "人民币");
            }
        }
    }

    /**
     * click money to UpdateGoodsPriceActivity for result
     */
    private void toMoney() {

        Intent intent1 = new Intent();
        intent1.setClass(this, UpdateGoodsPriceActivity.class);
        // When a currency was chosen before, it and the current price are passed as extras. The
        // reply is handled by handlePriceReturn.
        if (mCurrencyID != null) {
            intent1.putExtra(Key.CurrencyID, mCurrencyID);
            intent1.putExtra(Key.Money, mMoney);
        }

        startActivityForResult(intent1, SwitchActivity.UpdateGoodsInfoToPrice);
    }

    private void toYingLi() {
        // Opening the profit screen needs a goods name. It receives CNY, the name, the shown
        // profit text and the sell list.
        if (mEtGoodsName.getText().toString().equals("")) {
            Toast.makeText(this, "请先填写商品名", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, YingLiActivity.class);
            intent.putExtra(Key.GoodsPrice, CNY);
            intent.putExtra(Key.GoodsName, mEtGoodsName.getText().toString());
            intent.putExtra(Key.YingLi, mTvYingLi.getText().toString());
            intent.putParcelableArrayListExtra(Key.SellInfoList, (ArrayList) mGoodsSellinfoList);
            startActivity(intent);
        }
    }

    /**
     * to SearchActivity  for search goods
     */
    private void search() {
        // A statistics record of type "2" is posted first. Resetting the specification index makes
        // parserSearchGoodsInfo use the goods' own images and price on the next lookup.
        tongJiSearch();
        mChooseSpecification = -1;
        Intent intent = new Intent();
        intent.putExtra(Key.OrderID, mOrderID);
        intent.putExtra(Key.IsFromOrder, "1");
        intent.setClass(this, SearchActivity.class);
        startActivityForResult(intent, SwitchActivity.ToSearch);
    }

    private void addPeople(GoodsSellinfo goodsSellinfo) {
        // goodsCount is the total already given to sell entries. MaxCount is the quantity minus
        // it: quantity 5 with 3 sold gives 2.
        int goodsCount = 0;
        for (int i = 0; i < mGoodsSellinfoList.size(); i++) {
            goodsCount += mGoodsSellinfoList.get(i).getSellNum();
        }

        // This check applies only to new entries (null). An empty quantity field counts as 1, as in
        // UpdateGoodsInfoActivity3.
        String goodsNumText = mEtGoodsNum.getText().toString();
        int goodsNum = goodsNumText.equals("") ? 1 : Integer.parseInt(goodsNumText);
        if (goodsSellinfo == null && goodsCount >= goodsNum) {
            Toast.makeText(this, "出售量不能大于商品买量", Toast.LENGTH_SHORT).show();
        } else {
            // A statistics record of type "3" is posted before the sell-entry screen opens.
            tongJiAddPop();
            Intent intent = new Intent();
            intent.setClass(this, OrderAddPopActivity.class);
            intent.putExtra(Key.GoodsId, mGoodsID);
            intent.putExtra(Key.MaxCount, goodsNum - goodsCount);
            intent.putExtra(Key.GoodsSellinfo, (Serializable) goodsSellinfo);
            startActivityForResult(intent, REQUEST_CODE_ADD_PEOPLE);
        }
    }


    /**
     * onClick eventType
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Both add-entry views open an empty sell entry. The return button hides the keyboard
        // before closing.
        switch (view.getId()) {
            case R.id.ic_return:
                hideInputSoft(mEtGoodsName);
                finish();
                break;

            /**
             * goods price
             */
            case R.id.tv_goods_price:
                toMoney();
                break;

            case R.id.ll_add_goods_picture:
                toPhoto(8);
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

            case R.id.iv_reduce_goods_count:
                reduceGoodsCount();
                break;

            case R.id.arl_add_goods_count:
                addGoodsCount();
                break;

            case R.id.all_to_search:
                search();
                break;

            case R.id.all_yingli:
                toYingLi();
                break;

            case R.id.ic_add_pop:
                addPeople(null);
                break;

            case R.id.ic_add_pop1:
                addPeople(null);
                break;


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * update goods info
     */
    private void updateGoodsInfo() {

        // A placeholder, two library photos and one local photo give 4 − 2 = 2, so the upload
        // service starts. With only library photos the result is 1, and the screen just finishes.
        if (phoneSelected.size() - NEWPHOTONUM > 1) {
            isHaveImage = true;
            UploadImageService mUploadImageService = UploadImageService.getInstance();
            OrderUpdateGoods updateGoods = new OrderUpdateGoods();
            // The placeholder is removed from the same list handed to the service, library photos
            // included. The token is null when the token request has not answered yet.
            phoneSelected.remove(0);
            updateGoods.setmPhotos(phoneSelected);
            updateGoods.setUpLoadToken(mUpLoadImageToken == null ? null : mUpLoadImageToken.getUpToken());
            mUploadImageService.addGoodsInfo(updateGoods);
            Intent intent = new Intent(this, UploadImageService.class);
            startService(intent);
        } else {
            isHaveImage = false;
            finish();
        }
    }

    private void tongJiSearch() {
        // Both statistics posts send the user id, a type code and mGoodsID. mTongJi ignores their
        // replies.
        Map<String, Object> map = PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType("2");
        statisticsInfo.setObjectId(mGoodsID);
        map.put("statisticsInfo", gson.toJson(statisticsInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddGoodStatisticsInfo, map, mTongJi);
    }

    private void tongJiAddPop() {
        Map<String, Object> map = PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType("3");
        statisticsInfo.setObjectId(mGoodsID);
        map.put("statisticsInfo", gson.toJson(statisticsInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddGoodStatisticsInfo, map, mTongJi);

    }

    private PostClass mTongJi = new PostClass() {
        @Override
        public void success(String result) {

        }

        @Override
        public void toast(String str) {

        }
    };

    private PostClass mGetGoodsDetail = new PostClass() {
        @Override
        public void success(String result) {
            parserSearchGoodsInfo(result);
        }

        @Override
        public void toast(String str) {

        }
    };

    private void parserSearchGoodsInfo(String result) {
        // gson is normally created in initHttp, but it is made here too if it is missing.
        if (gson == null) {
            gson = new Gson();
        }
        try {
            FoundGoods foundGoods = gson.fromJson(result.toString(), FoundGoods.class);
            mEtGoodsName.setText(foundGoods.getLibraryGoods().getGoodsName());
            mEtGoodsInfo.setText(foundGoods.getLibraryGoods().getDetails());
            // The grid is reset to the placeholder, so photos picked earlier are replaced by the
            // library images. Each is marked haveUrl, so save sends its URL instead of a new file
            // name.
            initPhoto();
            // A chosen specification takes images and price from that entry of the specification
            // list; otherwise the goods' own images and price are used.
            if (mChooseSpecification != -1) {
                for (int i = 0; i < ((SpecificationInfo) foundGoods.getLibraryGoods().getSpecification().get(mChooseSpecification)).getSearchGoodsImage().size(); i++) {
                    Photo photo = new Photo();
                    photo.setUrl(((SearchGoodsImageInfo) ((SpecificationInfo) foundGoods.getLibraryGoods().getSpecification().get(mChooseSpecification)).getSearchGoodsImage().get(i)).getImageUrl());
                    photo.setTop(false);
                    photo.setHaveUrl(true);
                    phoneSelected.add(photo);
                }


                try {
                    // With a currency id present, the price is shown in the GlobalTool.RENMINBIID
                    // currency, and CNY is taken from the goods' own price, in the specification
                    // branch as well.
                    if (foundGoods.getLibraryGoods().getCurrencyId() != null) {
                        mCurrencyID = GlobalTool.RENMINBIID;
                        mMoney = ((SpecificationInfo) foundGoods.getLibraryGoods().getSpecification().get(mChooseSpecification)).getGoodsPrice();
                        CNY = Float.parseFloat(foundGoods.getLibraryGoods().getGoodsPrice());
                        mMoneyName = ((CurrencyOther) MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID)).getCurrency();
                        mTvGoodsPrice.setText(mMoney + mMoneyName);
                    }

                    // An empty quantity field makes parseFloat throw, and the inner catch then
                    // skips the total and profit updates.
                    mTvAllPrice.setText("总计：" + CNY * Float.parseFloat(mEtGoodsNum.getText().toString()) + "人民币");

                    float yingli = 0;
                    for (int i = 0; i < mGoodsSellinfoList.size(); i++) {
                        float f = (mGoodsSellinfoList.get(i).getSellPrice() - mGoodsSellinfoList.get(i).getCosting() - Float.parseFloat(CNY + ""));
                        yingli += mGoodsSellinfoList.get(i).getSellNum()
                                * (f);
                    }

                    mTvYingLi.setText("￥" + yingli);
                } catch (Exception e) {

                }

            } else {
                for (int i = 0; i < foundGoods.getLibraryGoods().getSearchGoodsImage().size(); i++) {
                    Photo photo = new Photo();
                    photo.setUrl(((SearchGoodsImageInfo) foundGoods.getLibraryGoods().getSearchGoodsImage().get(i)).getImageUrl());
                    photo.setTop(false);
                    photo.setHaveUrl(true);
                    phoneSelected.add(photo);
                }


                try {
                    if (foundGoods.getLibraryGoods().getCurrencyId() != null) {
                        mCurrencyID = GlobalTool.RENMINBIID;
                        mMoney = foundGoods.getLibraryGoods().getGoodsPrice();
                        CNY = Float.parseFloat(foundGoods.getLibraryGoods().getGoodsPrice());
                        mMoneyName = ((CurrencyOther) MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID)).getCurrency();
                        mTvGoodsPrice.setText(mMoney + mMoneyName);
                    }

                    mTvAllPrice.setText("总计：" + CNY * Float.parseFloat(mEtGoodsNum.getText().toString()) + "人民币");

                    float yingli = 0;
                    for (int i = 0; i < mGoodsSellinfoList.size(); i++) {
                        float f = (mGoodsSellinfoList.get(i).getSellPrice() - mGoodsSellinfoList.get(i).getCosting() - Float.parseFloat(CNY + ""));
                        yingli += mGoodsSellinfoList.get(i).getSellNum()
                                * (f);
                    }

                    mTvYingLi.setText("￥" + yingli);
                } catch (Exception e) {

                }


            }


            // The outer catch leaves in place whatever fields were filled before a failure.
            mEtGoodsName.setSelection(mEtGoodsName.getText().length());
            mPictureAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public void softKeyBordShow() {
        // The save button shows only while the soft keyboard is up and is hidden again when it
        // goes down.
        mTvSave.setVisibility(View.VISIBLE);
    }

    @Override
    public void softKeyBordDown() {
        mTvSave.setVisibility(View.INVISIBLE);
    }
}
