/*
 * Shows one goods-library item fetched by id and lets the user collect it, pick a specification,
 * add it to a shopping list, share it or pass it on to the daigou screen. onCreate wires the
 * views, reads intent extras that decide which action buttons appear, then posts a request whose
 * cached or fresh JSON goes through parseResult. parseResult fills name, details and collect icon,
 * then either the single-price layout or the specification strip. Choosing a specification updates
 * price and banner and records mSpecificationId and mChooseSpecification, which the add-to-order,
 * list and daigou actions later send along. mIsAddToOrder, set by the user's path, decides whether
 * a successful add shows a toast.
 */
package com.evrolix.activity.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.AddGoodsToOrderFragment;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.R;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.daigou.DaiGouAddActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.adapter.found.FoundGuiGeAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.bean.Found.FoundGoods;
import com.evrolix.bean.Found.FoundGoodsInfo;
import com.evrolix.bean.Found.SearchGoodsImageInfo;
import com.evrolix.bean.Found.SpecificationInfo;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.TongJi.StatisticsInfo;
import com.evrolix.bean.my.CollectInfo;
import com.evrolix.tool.BitmapCompressTool;
import com.evrolix.tool.GlobalTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.ShareTool;
import com.evrolix.tool.UrlTool1;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen for one library item; it observes the add-to-order events, listens to its own clicks and
 * specification taps, and receives the order chosen in AddGoodsToOrderFragment.
 */
public class FoundGoodsActivity extends BaseObserveActivity implements View.OnClickListener, FoundGuiGeAdapter.OnRecyclerItemClickListener, AddGoodsToOrderFragment.ChooseOrderListener {
    private Banner mBanner;
    private TextView mTvGoodsName;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsInfo;
    private View mViewGuige;//规格区域
    private RecyclerView mRlGuige;//规格列表
    private List<SpecificationInfo> mSpecificationInfoList;
    private List<SearchGoodsImageInfo> mSearchGoodsImageList;
    private FoundGuiGeAdapter mFoundGuiGeAdapter;
    /**
     * Index of the selected specification, or -1 when none is selected; parseResult sets it to 0
     * when specifications exist, and onItemClick sets it to the tapped position.
     */
    private int mChooseSpecification = -1;
    private View mViewDaiGou;
    private View mLLDaiGou;
    private View mViewAddGoodsToOrder2;
    private View mViewALLHandle;
    /**
     * Non-null hides the whole action bar and makes addGoodsToQingDan post directly to mOrderId
     * instead of opening the order dialog.
     */
    private String mIsFromOrder;
    /**
     * Stays "1" until the list, daigou or second add button sets it to "2"; mAddGoodsToOrder shows
     * its success toast only when it is not "1", and nothing resets it.
     */
    private String mIsAddToOrder = "1";
    /**
     * Non-null shows the second add button and makes a successful add close this screen.
     */
    private String mOrderId;
    private FoundGoods mFoundGoods;
    private View mAllPrice;
    /**
     * Null for items without specifications, so addGoodsToOrder then sends a null specificationId.
     */
    private String mSpecificationId;
    private ImageView mIvCollect;
    private DialogFragmentTool mDialogFragmentTool;
    /**
     * Created lazily by tongJi and parseResult rather than at construction.
     */
    private Gson gson;
    private String mGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_goods);
        initView();
        getFromMessage();
        initHttp();
    }


    @Override
    public void onChange(String eventType, String value) {
        // Both branches dismiss the dialog first and wait 800 ms before saving, passing "2" for
        // the friends event and "1" for the own-order event; any exception from the save is
        // swallowed.
        if (eventType.equals("addOrderFriends")) {
            if (mDialogFragmentTool != null) {
                mDialogFragmentTool.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mDialogFragmentTool.saveGoodsToOrder(FoundGoodsActivity.this, "2");
                        } catch (Exception e) {

                        }
                    }
                }, 800);
            }
        }
        if (eventType.equals("addOrderMy")) {
            if (mDialogFragmentTool != null) {
                mDialogFragmentTool.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mDialogFragmentTool.saveGoodsToOrder(FoundGoodsActivity.this, "1");
                        } catch (Exception e) {

                        }
                    }
                }, 800);
            }

        }
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected String[] getObserverEventType() {
        // Must list exactly the event types onChange checks; a type added in only one place is
        // either never delivered or ignored.
        return new String[]{"addOrderMy", "addOrderFriends"};
    }

    private void initView() {
        // Binds the status bar to the title bar view and uses dark status-bar text.
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        mBanner = (Banner) findViewById(R.id.banner_goods);
        mBanner.setFocusableInTouchMode(true);
        mBanner.setFocusable(true);
        mBanner.setOnClickListener(this);
        mBanner.setBannerStyle(0);
        mBanner.setOnClickListener(this);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mAllPrice = findViewById(R.id.all_price);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvGoodsInfo = (TextView) findViewById(R.id.tv_goods_desc);
        mViewGuige = findViewById(R.id.all_goods_guige);

        mRlGuige = (RecyclerView) findViewById(R.id.rl_guige);
        // The specification strip scrolls horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRlGuige.setLayoutManager(linearLayoutManager);
        // Starts with an empty list and adapter so the strip can render before the response
        // arrives; parseResult later swaps in a new adapter over the server list.
        mSpecificationInfoList = new ArrayList<>();
        mFoundGuiGeAdapter = new FoundGuiGeAdapter(this, mSpecificationInfoList);
        mFoundGuiGeAdapter.setOnItemClickListener(this);
        mRlGuige.setAdapter(mFoundGuiGeAdapter);
        mSearchGoodsImageList = new ArrayList<>();
        mViewALLHandle = findViewById(R.id.all_found_goods_handle);
        mLLDaiGou = findViewById(R.id.ll_daigou);
        mLLDaiGou.setOnClickListener(this);
        View addToDaiGou = findViewById(R.id.tv_add_to_order);
        addToDaiGou.setOnClickListener(this);
        View cancel = findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        View publish = findViewById(R.id.tv_publish_to_daigou);
        publish.setOnClickListener(this);
        mViewDaiGou = findViewById(R.id.ic_add_to_dai_gou);
        View addGoodsToOrder = findViewById(R.id.all_add_goods_to_order);
        addGoodsToOrder.setOnClickListener(this);
        View addGoodsToOrder1 = findViewById(R.id.all_add_goods_to_order1);
        addGoodsToOrder1.setOnClickListener(this);
        mViewAddGoodsToOrder2 = findViewById(R.id.all_add_goods_to_order2);
        mViewAddGoodsToOrder2.setOnClickListener(this);
        View collect = findViewById(R.id.ic_collect);
        collect.setOnClickListener(this);
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        // Created once here; onChange, addGoodsToQingDan and mAddGoodsToOrder all use this same
        // instance.
        mDialogFragmentTool = new DialogFragmentTool();
        findViewById(R.id.all);
    }

    private void getFromMessage() {
        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra(Key.GoodsId);
        mOrderId = intent.getStringExtra(Key.OrderID);
        mIsFromOrder = intent.getStringExtra(Key.IsFromOrder);

        // INVISIBLE keeps the button's space in the layout, unlike GONE used for the action bar
        // below.
        if (mOrderId != null) {
            mViewAddGoodsToOrder2.setVisibility(View.VISIBLE);
        } else {
            mViewAddGoodsToOrder2.setVisibility(View.INVISIBLE);
        }

        if (mIsFromOrder != null) {
            mViewALLHandle.setVisibility(View.GONE);
        } else {
            mViewALLHandle.setVisibility(View.VISIBLE);
        }
    }


    private void initHttp() {
        // Without a goods id no request is sent and the screen stays empty.
        if (mGoodsId != null) {
            Map<String, Object> map = PostTool.getPostMap();
            map.put("goodsId", mGoodsId);
            HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetGoodsLibraryInfoById, map, mGetGoods);
        }

    }

    /**
     * The type codes come from onClick: "2" for the add-to-shopping-list button and "3" for
     * opening the daigou panel; the request goes to AccessAddress, not the AccessAddress1 used by
     * the other calls.
     */
    private void tongJi(String type) {
        if (gson == null) {
            gson = new Gson();
        }
        Map<String, Object> map = PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType(type);
        statisticsInfo.setObjectId(mGoodsId);
        map.put("statisticsInfo", gson.toJson(statisticsInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddLibraryClickStatistics, map, mTongJi);
    }

    /**
     * Type "2" is sent on every tap; the response's isCollect value, not any local flag, decides
     * which icon and toast mUpdateCoolect shows.
     */
    private void saveGoodsToBase() {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsId", mGoodsId);
        map.put("type", "2");
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.UpdateGoodsCollectInfo, map, mUpdateCoolect);
    }

    /**
     * Shared by the dialog callback, the from-order path and the second add button; the shopping
     * id is whichever order the caller supplies.
     */
    private void addGoodsToOrder(String id) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsId", mGoodsId);
        map.put("specificationId", mSpecificationId);
        map.put("shoppingId", id);
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.AddGoodsLibraryToShoppingList, map, mAddGoodsToOrder);
    }


    /**
     * Casts each path to String because initBanner only passes image URL strings; each banner
     * image also opens the preview when tapped.
     */
    private ImageLoader mBannerLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String path1 = (String) path;
            Uri uri = Uri.parse(path1);
            imageView.setImageURI(uri);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    previewImage();
                }
            });
        }

        @Override
        public ImageView createImageView(Context context) {
            // A SimpleDraweeView is returned so the setImageURI call in displayImage loads the
            // remote URL through Fresco.
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            return simpleDraweeView;
        }


    };

    private PostClass mUpdateCoolect = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            CollectInfo collectInfo = gson.fromJson(result.toString(), CollectInfo.class);
            // "1" means the item is now collected and gets the filled icon; any other value shows
            // the cancelled toast and the empty icon.
            if (collectInfo.getIsCollect().equals("1")) {
                Toast.makeText(FoundGoodsActivity.this, "收藏成功，可在<我的商品库>查看", Toast.LENGTH_SHORT).show();
                mIvCollect.setImageResource(R.mipmap.xq_btn_cs_s);
            } else {
                Toast.makeText(FoundGoodsActivity.this, "收藏已取消", Toast.LENGTH_SHORT).show();
                mIvCollect.setImageResource(R.mipmap.xq_btn_sc);
            }
        }

        @Override
        public void toast(String toast) {

        }
    };


    /**
     * Builds the preview from mSearchGoodsImageList, which initBanner replaces with the selected
     * specification's images, so the preview follows the current specification.
     */
    private void previewImage() {
        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();
        for (int i = 0; i < mSearchGoodsImageList.size(); i++) {
            Image image = new Image();
            image.setImageID(mSearchGoodsImageList.get(i).getId());
            image.setImageURL(mSearchGoodsImageList.get(i).getImageUrl());
            imageList.add(image);
        }
        intent.putExtra("goodsImages", imageList);
        intent.setClass(this, PreViewActivity.class);
        startActivity(intent);
    }

    private void initBanner(List<SearchGoodsImageInfo> bannerUrl) {
        // Stores the shown images so previewImage later opens the same set that the banner
        // displays.
        mSearchGoodsImageList = bannerUrl;
        //设置图片加载器
        mBanner.setImageLoader(mBannerLoader);
        //设置图片集合
        List<String> url = new ArrayList<String>();
        url.clear();
        // With a null or empty list the banner is disabled and started with no images.
        if (bannerUrl != null && bannerUrl.size() > 0) {
            mBanner.setEnabled(true);
            for (int i = 0; i < bannerUrl.size(); i++) {
                String classify = bannerUrl.get(i).getImageUrl();
                Log.w("url", classify);
                url.add(classify);
            }
        } else {
            mBanner.setEnabled(false);
        }
        // The image list and loader must be set before start; start builds the pages from them.
        mBanner.setImages(url);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        // Works because initView made the banner focusable in touch mode.
        mBanner.requestFocus();
    }

    /**
     * 有规格
     */
    private void haveGuige(SpecificationInfo specificationInfo) {
        try {
            // A null or "0" price hides the whole price row; any other price shows it.
            if (specificationInfo.getGoodsPrice() == null || specificationInfo.getGoodsPrice().equals("0")) {
                mAllPrice.setVisibility(View.GONE);
            } else {
                mAllPrice.setVisibility(View.VISIBLE);
            }
            // Example: "12.5" parses to 12.5 and is shown as "￥12.50"; a null or non-numeric price
            // throws, so the price text keeps its previous value.
            float price = Float.parseFloat(specificationInfo.getGoodsPrice());
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String price1 = decimalFormat.format(price);
            mTvGoodsPrice.setText("￥" + price1);
        } catch (Exception e) {

        }

        // Outside the try, so the banner switches to this specification's images even when the
        // price cannot be parsed.
        initBanner(specificationInfo.getSearchGoodsImage());
    }

    /**
     * 无规格
     */
    private void noGuiGe(FoundGoodsInfo foundGoodsIno) {
        mTvGoodsName.setText(foundGoodsIno.getGoodsName());
        try {
            // A null or "0" price hides the price row; the following parse then throws on null and
            // the text is left unset.
            if (foundGoodsIno.getGoodsPrice() == null || foundGoodsIno.getGoodsPrice().equals("0")) {
                mAllPrice.setVisibility(View.GONE);
            }
            float price = Float.parseFloat(foundGoodsIno.getGoodsPrice());
            DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
            String price1 = decimalFormat1.format(price);
            // The currency symbol comes from MyApp.currencyMap1 under GlobalTool.RENMINBIID; a
            // missing entry throws into the same catch and leaves the price text unset.
            mTvGoodsPrice.setText(((CurrencyOther) MyApp.currencyMap1.getCurrencyMap1().get(GlobalTool.RENMINBIID)).getCurrencySymbol() + price1);
        } catch (Exception e) {

        }

        mTvGoodsInfo.setText(foundGoodsIno.getDetails());
        initBanner(foundGoodsIno.getSearchGoodsImage());
    }

    private void toDaiGouQu() {
        Intent intent = new Intent();
        intent.setClass(this, DaiGouAddActivity.class);
        intent.putExtra(Key.GoodsId, mGoodsId);
        // Passes the index, not the specification id, and -1 when the item has no specifications.
        intent.putExtra(Key.SPECIFICATION, mChooseSpecification);
        startActivity(intent);
    }

    private void addGoodsToQingDan1() {
        // Sends the goods id and, when one is chosen, the specification index as a string, then
        // closes this screen so the observing screen can take over.
        Notify.getInstance().NotifyActivity("searchGoods", mGoodsId);
        if (mChooseSpecification != -1) {
            Notify.getInstance().NotifyActivity("specifiCation", mChooseSpecification + "");
        }
        finish();
    }

    //添加到清单
    private void addGoodsToQingDan() {
        // From an order the item goes straight to that order; otherwise the order-choosing dialog
        // opens and mIsAddToOrder becomes "2" so the later success shows a toast.
        if (mIsFromOrder != null) {
            addGoodsToOrder(mOrderId);
        } else {
            mIsAddToOrder = "2";
            mDialogFragmentTool.saveGoodsToOrder(this, "1");
        }
    }

    private void toShare() {
        //分享商品
        if (mFoundGoods == null || mFoundGoods.getLibraryGoods() == null
                || mFoundGoods.getLibraryGoods().getSearchGoodsImage() == null
                || mFoundGoods.getLibraryGoods().getSearchGoodsImage().isEmpty()) {
            return;
        }
        // Always uses the first image of the item itself, not the selected specification's images.
        Bitmap bitmap = BitmapCompressTool.returnBitmap(
                Uri.parse(mFoundGoods.getLibraryGoods().getSearchGoodsImage().get(0).getImageUrl()));
        // The compressed copy is made before the source bitmap is recycled, and only the copy is
        // handed to ShareTool.
        Bitmap bm = BitmapCompressTool.compressImage(bitmap, 40);
        bitmap.recycle();
        ShareTool.toXcxGoods(this, mGoodsId, mTvGoodsName.getText().toString(), bm);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_return://返回
                finish();
                break;
            case R.id.banner_goods:
                previewImage();
                break;
            case R.id.ic_collect://收藏
                saveGoodsToBase();
                break;
            case R.id.all_add_goods_to_order1://添加到清单
                addGoodsToQingDan1();
                break;
            case R.id.all_add_goods_to_order://添加到购物单
                addGoodsToQingDan();
                // The click is counted after the add flow starts, whichever path addGoodsToQingDan
                // takes.
                tongJi("2");
                break;
            case R.id.ll_daigou://代购取
                mIsAddToOrder = "2";
                // Only shows the share/daigou panel; its three buttons below hide it again before
                // acting.
                mViewDaiGou.setVisibility(View.VISIBLE);
                tongJi("3");
                break;
            case R.id.all_add_goods_to_order2://添加到清单
                mIsAddToOrder = "2";
                addGoodsToOrder(mOrderId);
                break;
            case R.id.tv_cancel://取消
                mViewDaiGou.setVisibility(View.GONE);
                break;
            case R.id.tv_add_to_order://分享
                mViewDaiGou.setVisibility(View.GONE);
                toShare();
                break;
            case R.id.tv_publish_to_daigou://代购取
                mViewDaiGou.setVisibility(View.GONE);
                toDaiGouQu();
                break;

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        SpecificationInfo specificationInfo = mSpecificationInfoList.get(position);
        // Clears every selection before marking the tapped one so exactly one item is highlighted,
        // then notifies the adapter to redraw all items.
        for (int i = 0; i < mSpecificationInfoList.size(); i++) {
            mSpecificationInfoList.get(i).setSelected(false);
        }
        mSpecificationInfoList.get(position).setSelected(true);
        mSpecificationId = mSpecificationInfoList.get(position).getId();
        mFoundGuiGeAdapter.notifyDataSetChanged();
        mChooseSpecification = position;
        // Updates price and banner from the tapped specification after the selection state is
        // recorded.
        haveGuige(specificationInfo);
    }

    /**
     * 点击统计
     */
    private PostClass mTongJi = new PostClass() {
        @Override
        public void success(String result) {

        }

        @Override
        public void toast(String toast) {

        }
    };


    /**
     * 商品解析
     */
    private PostClass mGetGoods = new PostClass() {
        @Override
        public boolean onCache(String result) {
            // Cached responses are parsed too, so the screen may be filled twice, first from cache
            // and then from the network.
            parseResult(result);
            return super.onCache(result);
        }

        @Override
        public void success(String result) {
            parseResult(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    private void parseResult(String result) {
        if (gson == null) {
            gson = new Gson();
        }
        try {
            // Any exception, such as a missing libraryGoods or isCollect, is swallowed and leaves
            // the screen as it was.
            FoundGoods foundGoods = gson.fromJson(result.toString(), FoundGoods.class);
            mFoundGoods = foundGoods;
            if (foundGoods.getLibraryGoods().getIsCollect().equals("1")) {
                mIvCollect.setImageResource(R.mipmap.xq_btn_cs_s);
            } else {
                mIvCollect.setImageResource(R.mipmap.xq_btn_sc);
            }
            // A null or empty specification list means a single-price item and hides the
            // specification strip.
            if (foundGoods.getLibraryGoods().getSpecification() == null || foundGoods.getLibraryGoods().getSpecification().size() <= 0) {//没有规格
                mViewGuige.setVisibility(View.GONE);
                noGuiGe(mFoundGoods.getLibraryGoods());
            } else {//有规格
                mViewGuige.setVisibility(View.VISIBLE);
                // The list reference is replaced, so the adapter built in initView still points to
                // the old list; a new adapter is built over this one.
                mSpecificationInfoList = foundGoods.getLibraryGoods().getSpecification();
                mTvGoodsName.setText(foundGoods.getLibraryGoods().getGoodsName());
                mTvGoodsInfo.setText(foundGoods.getLibraryGoods().getDetails());
                for (int i = 0; i < mSpecificationInfoList.size(); i++) {
                    mSpecificationInfoList.get(i).setSelected(false);
                }
                // The first specification is preselected so price, banner and mSpecificationId are
                // filled before any tap.
                mSpecificationInfoList.get(0).setSelected(true);
                mSpecificationId = mSpecificationInfoList.get(0).getId();
                mFoundGuiGeAdapter = new FoundGuiGeAdapter(FoundGoodsActivity.this, mSpecificationInfoList);
                mFoundGuiGeAdapter.setOnItemClickListener(FoundGoodsActivity.this);
                mRlGuige.setAdapter(mFoundGuiGeAdapter);
                haveGuige(mSpecificationInfoList.get(0));
                // Kept in line with the preselected item so addGoodsToQingDan1 and toDaiGouQu send
                // index 0.
                mChooseSpecification = 0;
            }
        } catch (Exception e) {

        }
    }

    private PostClass mAddGoodsToOrder = new PostClass() {
        @Override
        public void success(String result) {
            // Broadcasts "addGoods" and dismisses the dialog whether or not it was shown; with an
            // order id the screen closes after adding.
            Notify.getInstance().NotifyActivity("addGoods", "");
            mDialogFragmentTool.dismiss();
            if (mOrderId != null) {
                finish();
            }
            if (!mIsAddToOrder.equals("1")) {
                Toast.makeText(FoundGoodsActivity.this, "添加购物单成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    @Override
    public void selectOrder(String orderId) {
        addGoodsToOrder(orderId);
    }
}
