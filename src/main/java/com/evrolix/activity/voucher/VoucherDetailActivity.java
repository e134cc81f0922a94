/*
 * Loads one voucher by the ID in the intent extra "voucherID", shows its details and its first
 * applicable shop, and lets the user collect, use or share it or browse all its shops. onCreate
 * builds the views and posts the detail request; the response goes to parseDate, which fills
 * mVoucherDetailInfo. Until that field is set, onClick ignores every tap. isGetVoucher decides
 * whether the main button opens the use screen directly or first saves the voucher as a favourite.
 * A successful save shows a confirmation overlay whose ensure button opens the use screen.
 * Location fixes update the distance to the first shop.
 */
package com.evrolix.activity.voucher;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.bean.Coupons.ShopDetailInfo;
import com.evrolix.bean.Coupons.Voucher;
import com.evrolix.bean.Coupons.VoucherDetailInfo;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.LocationUtils;
import com.evrolix.tool.OneKeyShareTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class VoucherDetailActivity extends BaseActivity implements View.OnClickListener, LocationUtils.LocationChangeListener {

    private SimpleDraweeView mIvVoucher;
    private ImageView mIvVoucherUse;
    private TextView mTvTitle, mTvDisCountInfoContent, mTvDiscountUseRulerTitle,
            mTvDiscountUseRulerContent, mTvVoucherName, mTvVoucherValue,
            mTvVoucherTime, mTvShopNum, mTvShopName, mTvShopAddress,
            mTvShopDistance, mTvDisCountShopTitle, mTvDisCountShopContent, mTvVoucherName1, mTvVoucherUse;

    private View mViewMoreShop;
    private Gson gson;
    /**
     * Stays null until a detail response parses. onClick, and through it share, collect and
     * more-shops, depend on it being set.
     */
    private VoucherDetailInfo mVoucherDetailInfo;
    /**
     * True when the server reports the voucher as already collected ("1") or after a successful
     * collect request. collectVoucher branches on it.
     */
    private boolean isGetVoucher;
    private String mVoucherID;
    private int mMusic;
    private LocationUtils mLocationUtils;

    /**
     * An overlay inside this layout. It is shown after a successful collect; cancel hides it, and
     * ensure hides it and opens the use screen.
     */
    private View mToReceiveVoucher;
    private boolean IsGetVoucher = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_three_coupons_info);

        initView();
        initHttp();
    }

    //初始化View
    private void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();

        ImageCatchUtil.getInstance().clearImageMemoryCache(this);
        mIvVoucher = (SimpleDraweeView) findViewById(R.id.iv_home_three_voucher);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        // With round-as-circle set, the voucher logo is drawn clipped to a circle.
        roundingParams.setRoundAsCircle(true);
        mIvVoucher.getHierarchy().setRoundingParams(roundingParams);

        mTvVoucherUse = (TextView) findViewById(R.id.tv_home_three_voucher_use);
        mTvDisCountInfoContent = (TextView) findViewById(R.id.tv_home_three_dicont_info_content);
        mTvDiscountUseRulerContent = (TextView) findViewById(R.id.tv_home_three_discont_use_rule_content);
        mTvVoucherName = (TextView) findViewById(R.id.tv_home_three_voucher_name);
        mTvVoucherValue = (TextView) findViewById(R.id.tv_home_three_voucher_valur);
        mTvVoucherTime = (TextView) findViewById(R.id.tv_home_three_voucher_time);
        mTvVoucherUse.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_voucher_name);
        mTvShopNum = (TextView) findViewById(R.id.tv_shop_num);
        mViewMoreShop = findViewById(R.id.rl_more_shop);
        mViewMoreShop.setOnClickListener(this);

        mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
        mTvShopAddress = (TextView) findViewById(R.id.tv_shop_address);
        mTvShopDistance = (TextView) findViewById(R.id.tv_shop_distance);

        View mIvReturn = findViewById(R.id.iv_return);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherDetailActivity.this.finish();
            }
        });
        View share = findViewById(R.id.iv_share);
        share.setOnClickListener(this);


        mToReceiveVoucher = findViewById(R.id.ic_to_receive_voucher);
        // The two buttons are looked up inside the overlay view, not in the whole layout.
        View mCancel = mToReceiveVoucher.findViewById(R.id.tv_dialog_cancel);
        View mEnsure = mToReceiveVoucher.findViewById(R.id.tv_dialog_ensure);
        mCancel.setOnClickListener(this);
        mEnsure.setOnClickListener(this);

        mLocationUtils = LocationUtils.getInstance(this);
        mLocationUtils.addLocationChangeListener(this);
    }

    //初始化网络
    private void initHttp() {
        gson = new Gson();
        // This ID is also sent as couponId to the use screen and as favoriteObjectId when
        // collecting.
        mVoucherID = getIntent().getStringExtra("voucherID");
        Map<String, Object> voucherMap = PostTool.getPostMap();
        voucherMap.put("voucherID", mVoucherID);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetVoucherInfoById, voucherMap, mVoucherInfoCallback);
    }

    //解析网络数据
    private void parseDate(String result) {

        // Filled from the parsed voucher; a failed parse returns before any view is bound.
        String isFavorite = "";

        Log.w("tag", result.toString());
        // If the JSON does not parse or holds no voucher info, the exception is logged and the
        // method returns before any view is bound. mVoucherDetailInfo is then left null, so taps
        // stay ignored.
        try {
            Voucher voucher = gson.fromJson(result, Voucher.class);

           mVoucherDetailInfo = voucher.getVoucherInfo();
           isFavorite = mVoucherDetailInfo.getIsFavorite();
        } catch (Exception e) {
            Log.w("Exception",e.toString());
            return;
        }

        // "1" marks the voucher as already collected, so the button reads "use coupon". Otherwise
        // it reads "receive coupon" and a tap will collect it.
        if (isFavorite.toString().equals("1")) {
            mTvVoucherUse.setText("使用优惠券");
            isGetVoucher = true;
        } else {
            mTvVoucherUse.setText("领取优惠券");
            isGetVoucher = false;
        }


        mTvTitle.setText(mVoucherDetailInfo.getVoucherName());
        mIvVoucher.setImageURI(mVoucherDetailInfo.getVoucherLogo());
        mTvDisCountInfoContent.setText(mVoucherDetailInfo.getVoucherValue());
        mTvDiscountUseRulerContent.setText(mVoucherDetailInfo.getVoucherDesc());
        mTvVoucherName.setText(mVoucherDetailInfo.getVoucherName());
        mTvVoucherValue.setText(mVoucherDetailInfo.getVoucherValue());
        mTvVoucherTime.setText(mVoucherDetailInfo.getVoucherTime());
        // Shop name and address come only from the first shop. When the list is empty they keep
        // their layout text, while the count still shows 0.
        if (!mVoucherDetailInfo.getShop().isEmpty()) {
            mTvShopName.setText(mVoucherDetailInfo.getShop().get(0).getShopName());
        }
        mTvShopNum.setText("适用商户(" + (mVoucherDetailInfo.getShop().size()) + ")");
        if (!mVoucherDetailInfo.getShop().isEmpty()) {
            mTvShopAddress.setText(mVoucherDetailInfo.getShop().get(0).getShopAddress());
        }
        // Placeholder text until locationChange computes a real distance.
        mTvShopDistance.setText("距离...");

    }


    //领取优惠券的网络回调
    private PostClass mCollectVoucherCallback = new PostClass() {
        @Override
        public void success(String result) {
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            if (commonBack.getErrCode().equals("10001")) {
                mTvVoucherUse.setText("使用优惠券");
                isGetVoucher = true;
                mToReceiveVoucher.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    //获取优惠券详情的网络回调
    private PostClass mVoucherInfoCallback = new PostClass() {
        @Override
        public void success(String result) {
            parseDate(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    //收藏优惠券，收藏成功后需要提示用户请求使用
    private void collectVoucher() {
        // A collected voucher goes straight to the use screen. Otherwise a favourite request is
        // sent, and its callback shows the overlay that leads there.
        if (isGetVoucher) {
            Intent i = new Intent();
            i.putExtra("imgUrl", mVoucherDetailInfo.getVoucherImage());
            i.putExtra("voucherName", mVoucherDetailInfo.getVoucherName());
            i.putExtra("couponId", mVoucherID);
            i.setClass(this, VoucherUseActivity.class);
            startActivity(i);
        } else {
            Map<String, Object> map = PostTool.getPostMap();
            map.put("token", SharePrefenceTool.get("token", this));
            map.put("favoriteType", 3);
            // The voucher ID from the intent identifies the object being saved.
            map.put("favoriteObjectId", mVoucherID);
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveUserFavorite, map, mCollectVoucherCallback);
        }
    }


    //确认使用优惠券回调
    private void ensureUseVoucher() {
        // The overlay is hidden first, so it is gone when the user comes back from the use screen.
        mToReceiveVoucher.setVisibility(View.INVISIBLE);
        Intent i = new Intent();
        i.putExtra("imgUrl", mVoucherDetailInfo.getVoucherImage());
        i.putExtra("voucherName", mVoucherDetailInfo.getVoucherName());
        i.putExtra("couponId", mVoucherID);
        i.setClass(this, VoucherUseActivity.class);
        startActivity(i);
    }

    //分享优惠券
    private void shareVoucher() {
        // Sharing needs at least one shop, because the shared link is the first shop's voucher
        // link.
        if (mVoucherDetailInfo.getShop().isEmpty()) {
            return;
        }
        try {
            // new URL rejects a malformed link. In that case the exception is printed and no share
            // sheet appears.
            URL url = new URL(mVoucherDetailInfo.getShop().get(0).getShopVoucherLink());
            OneKeyShareTool.showShare(this, mVoucherDetailInfo.getVoucherName(), "自由人 最专业的旅游购物媒体", url.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    //获取更多商家
    private void getMoreShop() {
        Intent i = new Intent();
        Bundle b = new Bundle();
        // VoucehrAdjustShopActivity reads this list back from bundle "shop" under "shopList". The
        // cast expects the shop list to be an ArrayList of parcelable items.
        b.putParcelableArrayList("shopList", (ArrayList<? extends Parcelable>) mVoucherDetailInfo.getShop());
        i.putExtra("shop", b);
        i.setClass(this, VoucehrAdjustShopActivity.class);
        startActivity(i);
    }


    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    public void onClick(View view) {
        // No action runs before the details have loaded, since every branch reads
        // mVoucherDetailInfo.
        if (mVoucherDetailInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_share:
                shareVoucher();
                break;
            case R.id.tv_home_three_voucher_use:
                collectVoucher();
                break;
            case R.id.rl_more_shop:
                getMoreShop();
                break;
            case R.id.tv_dialog_cancel:
                mToReceiveVoucher.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_dialog_ensure:
                ensureUseVoucher();
                break;
        }
    }

    @Override
    public void locationChange(Location location) {
        try {
            // Coordinates are parsed from the first shop's text fields. If details have not loaded
            // yet, there are no shops, or the values are not numbers, the exception is swallowed
            // and the distance text stays as it was.
            Double latitude = Double.valueOf(mVoucherDetailInfo.getShop().get(0).getLatitude().toString());
            Double longtitude = Double.valueOf(mVoucherDetailInfo.getShop().get(0).getLongitude().toString());
            // The result is treated as metres. For example, 2345.6 exceeds 1000 and becomes
            // 2.3456, shown as 2.35 km, while 850 is shown as 850.00 m.
            Double distance = mLocationUtils.GetDistance(location.getLatitude(), location.getLongitude(), latitude, longtitude);
            float f = Math.round(distance / 10) / 100.0f;
            DecimalFormat df = new DecimalFormat("0.00");
            if (distance > 1000) {
                distance = distance / 1000;
                String s = df.format(distance);
                mTvShopDistance.setText("距离" + s + "千米");
            } else {
                String s = df.format(distance);
                mTvShopDistance.setText("距离" + s + "米");

            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView, so the activity gets no location updates after
        // it is destroyed.
        mLocationUtils.removeLocationChangeListener(this);
    }
}
