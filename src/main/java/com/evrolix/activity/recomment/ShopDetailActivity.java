/*
 * Shows one shop's details. onCreate looks up the views, then posts the shop ID from the launching
 * intent's "shop" bundle to the shop-info endpoint. The response is parsed into mShop and
 * mShopDetailInfo, which fill the labels, the favourite icon, the voucher button text and the
 * image banner. Taps on save, comment and voucher go through onClick. The save and voucher actions
 * read the parsed state, and their callbacks update the local favourite flags and labels when the
 * server answers with errCode "10001". The video view is paused, resumed and released along with
 * the activity lifecycle.
 */
package com.evrolix.activity.recomment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devlin_n.videoplayer.controller.StandardVideoController;
import com.devlin_n.videoplayer.player.IjkVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.activity.voucher.VoucherDetailActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Coupons.Shop;
import com.evrolix.bean.Coupons.ShopDetailInfo;
import com.evrolix.bean.Coupons.ShopImage;
import com.evrolix.bean.Coupons.VoucherDetailInfo;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.Image;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 店铺详情页面
 */

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Read from the intent bundle in initHttp. It is sent with the shop-info and save-favourite
     * requests and passed to CommentActivity under Key.ShopID.
     */
    private String mShopID;
    /**
     * Created in initHttp. It is used by parseDate and both save callbacks, which can only run
     * after a request has been sent.
     */
    private Gson gson;


    private TextView mTvShopName;
    private TextView mTvShopAddress;
    private TextView mTvShopServeTime;
    private TextView mTvShopTraffic;
    private Banner mBanner;
    private LinearLayout mLlShopTransport;
    private LinearLayout mLlShopService;
    private LinearLayout mLlShopGrab;
    private ImageView mIvShopSave;
    private TextView mTvShopSave;
    private TextView mTvShopStyle,mTvShopDesc,mTvGetVoucher;

    private IjkVideoView ijkVideoView;
    private StandardVideoController mController;
    /**
     * Both fields stay null until the shop-info response is parsed. getVoucher and saveShop return
     * early on null, so taps before the response do nothing.
     */
    private Shop mShop;
    private ShopDetailInfo mShopDetailInfo;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initHttp because the response callback writes into the views
        // that initView looks up.
        setContentView(R.layout.activity_home_three_shop);
        initView();
        initHttp();
    }

    private void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        ImageCatchUtil.getInstance().clearImageMemoryCache(this);
        mTvShopAddress = (TextView) findViewById(R.id.tv_home_three_shopinfo_address);
        mTvShopServeTime = (TextView) findViewById(R.id.tv_home_three_shopinfo_service);
        mTvShopTraffic = (TextView) findViewById(R.id.tv_home_three_shopinfo_transport);
        mTvShopName = (TextView) findViewById(R.id.tv_home_three_shop_name);
        mTvShopStyle = (TextView) findViewById(R.id.tv_home_three_shop_style);
        mTvShopDesc = (TextView) findViewById(R.id.tv_home_three_shop_desc);
        mLlShopService = (LinearLayout) findViewById(R.id.ll_home_three_shopinfo_service);
        mLlShopTransport = (LinearLayout) findViewById(R.id.ll_home_three_shopinfo_transport);
        mLlShopGrab = (LinearLayout) findViewById(R.id.ll_home_three_shopinfo_grab);
        mBanner = (Banner) findViewById(R.id.banner);
        // Making the banner focusable is what lets the requestFocus call in parseDate take effect.
        mBanner.setFocusableInTouchMode(true);
        mBanner.setFocusable(true);

//        返回按键
        View mReturn=findViewById(R.id.iv_return);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ijkVideoView= (IjkVideoView) findViewById(R.id.player);
        mController = new StandardVideoController(this);
        // The controller stays hidden until the player itself is tapped, which makes it visible.
        mController.setVisibility(View.INVISIBLE);
        ijkVideoView.autoRotate().enableCache().
                setVideoController(mController).useAndroidMediaPlayer();
        ijkVideoView.setFocusableInTouchMode(true);
        ijkVideoView.setFocusable(true);
        ijkVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.setVisibility(View.VISIBLE);
            }
        });


        View save=findViewById(R.id.ll_shop_save);
        save.setOnClickListener(this);
        mIvShopSave= (ImageView) findViewById(R.id.iv_shop_save);
        mTvShopSave= (TextView) findViewById(R.id.tv_shop_save);

        View comment=findViewById(R.id.ll_shop_comment);
        comment.setOnClickListener(this);

        View get=findViewById(R.id.ll_get_voucher);
        get.setOnClickListener(this);
        mTvGetVoucher= (TextView) findViewById(R.id.tv_get_voucher);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initHttp() {
        gson = new Gson();
        // Precondition: the caller must put a Bundle under "shop" that holds Key.ShopID. Without
        // it, b is null and getString throws during onCreate.
        Bundle b = getIntent().getBundleExtra("shop");
        mShopID = b.getString(Key.ShopID);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("shopID",mShopID);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShopInfoByShopID,map,mStoreInfoCallback);
    }

    /**
     * There are four cases. With more than one voucher it opens the detail of the first one. With
     * exactly one voucher that is already favourited ("1") it also opens that detail. With exactly
     * one voucher that is not favourited it claims it by saving a favourite with favoriteType 3.
     * With an empty list it does nothing. For example, 2 vouchers opens voucher 0, while 1 voucher
     * with isFavorite "0" sends the request.
     */
    private void getVoucher(){
        if (mShop == null) {
            return;
        }
        if (mShop.getVoucherList().size()>1){
            Intent intent=new Intent();
            intent.setClass(this, VoucherDetailActivity.class);
            intent.putExtra("voucherID",mShop.getVoucherList().get(0).getId());
            startActivity(intent);
        }else if (mShop.getVoucherList().size()==1){
            if(mShop.getVoucherList().get(0).getIsFavorite().equals("1")){
                Intent intent=new Intent();
                intent.setClass(this, VoucherDetailActivity.class);
                intent.putExtra("voucherID",mShop.getVoucherList().get(0).getId());
                startActivity(intent);
            }else {
                Map<String,Object> map= PostTool.getPostMap();
                map.put("token",MyApp.user.getToken());
                map.put("favoriteType",3);
                map.put("favoriteObjectId",mShop.getVoucherList().get(0).getId());
                HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.SaveUserFavorite,map,mSaveVoucherCallback);
            }
        }
    }

    private void toComment(){
        Intent intent=new Intent();
        intent.setClass(this,CommentActivity.class);
        intent.putExtra(Key.ShopID,mShopID);
        startActivity(intent);
    }


    /**
     * If the shop is already a favourite, no request is sent; the selected icon is reapplied and a
     * toast says it is collected. Otherwise it saves a favourite with favoriteType 1 and the shop
     * ID as the object.
     */
    private void saveShop(){
        if (mShopDetailInfo == null) {
            return;
        }
        if(mShopDetailInfo.getIsFavorite().equals("1")){
            mIvShopSave.setImageResource(R.mipmap.ic_selected_shop_collect);
            Toast.makeText(this,"该商铺已收藏",Toast.LENGTH_SHORT).show();
        }else{
            Map<String,Object> map= PostTool.getPostMap();
            map.put("token",MyApp.user.getToken());
            map.put("favoriteType",1);
            map.put("favoriteObjectId",mShopID);
            HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.SaveUserFavorite,map,mSaveShopCallback);
        }
    }


    /**
     * toast is empty, so a failed request leaves the views at their layout defaults.
     */
    private PostClass mStoreInfoCallback = new PostClass() {
        @Override
        public void success(String result) {
            parseDate(result.toString());
        }

        @Override
        public void toast(String toast) {

        }
    };



    /**
     * The response is a Shop that wraps the ShopDetailInfo and the voucher list. Everything below
     * reads those two objects.
     */
    private void parseDate(String result) {
        mShop = gson.fromJson(result, Shop.class);
        mShopDetailInfo=mShop.getShop();


        mTvShopName.setText(mShopDetailInfo.getShopName());
        mTvShopStyle.setText(mShopDetailInfo.getShopNature());
        mTvShopDesc.setText(mShopDetailInfo.getShopIntroduction());

//判断是否为置顶店铺
        if(!mShopDetailInfo.getIsTopLevel().toString().equals("1")){
            mLlShopGrab.setVisibility(View.GONE);
        }

//判断是否由优惠券
        if(mShop.getVoucherList().size()>1){
            mTvGetVoucher.setText("查看优惠券");
        }else if(mShop.getVoucherList().size()==1 && mShop.getVoucherList().get(0).getIsFavorite().equals("1")){
            mTvGetVoucher.setText("优惠券已领取");
        }else {
            mTvGetVoucher.setText("领取优惠券");
        }

//判断是否收藏
        if(mShopDetailInfo.getIsFavorite().equals("1")){
            mIvShopSave.setImageResource(R.mipmap.ic_selected_shop_collect);
            mTvShopSave.setText("已收藏");
        }else{
            mIvShopSave.setImageResource(R.mipmap.ic_unselected_shop_collect);
        }

//设置轮播图
        try{
            // The banner replaces the player in the display area; the player stays configured but
            // hidden.
            ijkVideoView.setVisibility(View.INVISIBLE);
            mBanner.setVisibility(View.VISIBLE);
            // Each ShopImage is copied into an Image with the same URL and ID. This list, not the
            // ShopImage list, is what the preview screen receives under "goodsImages".
            final List<Image> images=new ArrayList<>();
            for (int i=0;i<mShopDetailInfo.getShopImages().size();i++){
                Image image=new Image();
                image.setImageURL(mShopDetailInfo.getShopImages().get(i).getImageUrl());
                image.setImageID(mShopDetailInfo.getShopImages().get(i).getId());
                images.add(image);
            }
            mBanner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // path is one element of the list given to setImages below, so it is always a
                    // ShopImage. The image is requested through Picasso and also set as a URI on
                    // the SimpleDraweeView that createImageView supplies.
                    ShopImage image= (ShopImage) path;

                    Picasso.with(context).load(String.valueOf(((ShopImage) path).getImageUrl())).into(imageView);
                    Uri uri = Uri.parse(((ShopImage) path).getImageUrl());
                    imageView.setImageURI(uri);
                }

                @Override
                public ImageView createImageView(Context context) {
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
                    return simpleDraweeView;
                }
            });
            mBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(ShopDetailActivity.this,PreViewActivity.class);
                    intent.putParcelableArrayListExtra("goodsImages", (ArrayList<? extends Parcelable>) images);
                    startActivity(intent);
                }
            });


            // The banner gets the ShopImage list itself, which is why displayImage casts each path
            // to ShopImage.
            mBanner.setImages(mShopDetailInfo.getShopImages());
            mBanner.start();
            mBanner.requestFocus();
        }catch (Exception e){

        }




        // An empty transport or business-hours string hides the whole row. An empty address only
        // leaves the label at its default text.
        if (mShopDetailInfo.getTransport().equals("")){
            mLlShopTransport.setVisibility(View.GONE);
        }else {
            mTvShopTraffic.setText(mShopDetailInfo.getTransport());
        }

        if (mShopDetailInfo.getBusinessHourse().equals("")){
            mLlShopService.setVisibility(View.GONE);
        }else {
            mTvShopServeTime.setText(mShopDetailInfo.getBusinessHourse());
        }

        if (!mShopDetailInfo.getShopAddress().equals("")){
            mTvShopAddress.setText(mShopDetailInfo.getShopAddress());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing, resuming and releasing the player mirror the activity lifecycle, so the player
        // stops when the screen is not in front and frees its resources on destroy.
        ijkVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ijkVideoView.release();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first. The activity handles it, and normally finishes,
        // only when the player reports it did not consume it.
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }



    /**
     * Only errCode "10001" is treated as success. Setting isFavorite to "1" locally means the next
     * tap on save takes the branch that sends no request.
     */
    private PostClass mSaveShopCallback=new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback=gson.fromJson(result.toString(),CommCallback.class);
            if (commCallback.getErrCode().equals("10001")){
                mShopDetailInfo.setIsFavorite("1");
                mIvShopSave.setImageResource(R.mipmap.ic_selected_shop_collect);
                mTvShopSave.setText("已收藏");
                Toast.makeText(ShopDetailActivity.this,"该商铺已收藏",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    private PostClass mSaveVoucherCallback=new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback=gson.fromJson(result.toString(),CommCallback.class);
            if (commCallback.getErrCode().equals("10001")) {
                // Marking the single voucher as favourited changes the next getVoucher tap from
                // claiming it to opening its detail page.
                mShop.getVoucherList().get(0).setIsFavorite("1");
                mTvGetVoucher.setText("优惠券已领取");
                Toast.makeText(ShopDetailActivity.this,"优惠券已领取",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };


    private View.OnClickListener mShopClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            intent.putExtra("url",mShopDetailInfo.getShopLink());
            intent.setClass(ShopDetailActivity.this,WebViewActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Handles the three views that initView registered with this activity as their click listener.
     * Clicks from other IDs fall through the switch and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_shop_save:
                saveShop();
                break;
            case R.id.ll_shop_comment:
                toComment();
                break;
            case R.id.ll_get_voucher:
                getVoucher();
                break;
        }
    }
}
