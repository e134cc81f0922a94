/*
 * Lists the shops handed over by the caller and opens a shop's detail page when one is tapped. The
 * list arrives in the intent as bundle "shop" holding the parcelable list "shopList", and the
 * adapter is built over that same list. The activity listens for location changes from
 * LocationUtils between initView and onDestroy and passes each fix to the adapter. On every resume
 * it checks both location permissions on API 23 and above and requests them at most once per
 * activity instance, recording the result in flag.
 */
package com.evrolix.activity.voucher;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.recomment.ShopDetailActivity;
import com.evrolix.adapter.ShopAdujstAdapter;
import com.evrolix.bean.Coupons.ShopDetailInfo;
import com.evrolix.tool.Key;
import com.evrolix.tool.LocationUtils;

import java.util.List;

public class VoucehrAdjustShopActivity extends BaseActivity implements View.OnClickListener, LocationUtils.LocationChangeListener {
    /**
     * True when both location permissions are granted, or when the device runs below API 23. It is
     * set by initPermission and by the permission result callback.
     */
    private boolean flag;
    /**
     * Stops the request from repeating. Showing the permission dialog pauses and resumes the
     * activity, so without this guard a refusal would trigger the request again on the next
     * onResume.
     */
    private boolean mPermissionAsked;
    private ListView mLvShop;
    private List<ShopDetailInfo> mShopList;
    private ShopAdujstAdapter mAdujstAdapter;
    private LocationUtils mLocationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_adjust_shop);
        initView();
        initHttp();
    }

    private void initView() {

        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();

        View return1 = findViewById(R.id.ic_return);
        return1.setOnClickListener(this);
        mLvShop = (ListView) findViewById(R.id.lv_shop);
        mLvShop.setOnItemClickListener(mToShop);

        // The listener added here is removed in onDestroy, and every location change in between
        // reaches locationChange.
        mLocationUtils = LocationUtils.getInstance(this);
        mLocationUtils.addLocationChangeListener(this);

    }

    private void initHttp() {
        // The caller must supply a bundle under "shop". Otherwise getBundleExtra returns null and
        // the next line cannot read the list.
        Bundle bundle = getIntent().getBundleExtra("shop");
        mShopList = bundle.getParcelableArrayList("shopList");
        mAdujstAdapter = new ShopAdujstAdapter(this, mShopList);
        mLvShop.setAdapter(mAdujstAdapter);
    }

    private AdapterView.OnItemClickListener mToShop = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The adapter is built over mShopList, so the clicked position indexes the same list
            // directly.
            toShop(mShopList.get(i));
        }
    };

    //跳转到商家详情
    private void toShop(ShopDetailInfo shopDetailInfo) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        // Only the shop ID is passed on, under Key.ShopID inside a bundle named "shop".
        b.putString(Key.ShopID, shopDetailInfo.getId());
        i.putExtra("shop", b);
        i.setClass(this, ShopDetailActivity.class);
        startActivity(i);
    }

    //进行权限的初始化
    private void initPermission() {
        // Runtime permissions exist only from API 23, so older devices count as granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (mPermissionAsked) {
                    return;
                }
                mPermissionAsked = true;
                // Request code 1 is the value onRequestPermissionsResult matches. The results come
                // back in the same order, coarse then fine.
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        initPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationUtils.removeLocationChangeListener(this);
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Both results must be granted. For example, {GRANTED, DENIED} sets flag to false, and
            // so does a result array shorter than two, such as an empty one from a cancelled
            // dialog.
            if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            } else {
                flag = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_return:
                finish();
                break;
        }
    }

    @Override
    public void locationChange(Location location) {
        // Each new fix is passed to the adapter, which holds the location used for the shop rows.
        mAdujstAdapter.setLocation(location);
    }
}
