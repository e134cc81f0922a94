/*
 * Lists the user's saved shops for a city passed in the fragment arguments, with an edit mode for
 * deleting several shops at once. initHttp reads cityId and cityName, shows the name and posts for
 * the shop list; mShopCallback stores the response in mSaveShop and shows it through a
 * ShopAdujstAdapter. The host MySecondShopActivity toggles edit mode through onEditChange, which
 * swaps in a ShopSaveAdapter with selection and slides the delete bar in or out. Deleting sends
 * the selected shop ids, and a success code reloads the list and hides the bar. Location updates
 * are passed to the ShopAdujstAdapter.
 */
package com.evrolix.fragment;

import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.evrolix.R;
import com.evrolix.activity.my.MySecondShopActivity;
import com.evrolix.activity.recomment.ShopDetailActivity;
import com.evrolix.activity.voucher.VoucherDetailActivity;
import com.evrolix.adapter.ShopAdujstAdapter;
import com.evrolix.adapter.ShopSaveAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Coupons.ShopDetailInfo;
import com.evrolix.bean.Coupons.Vouchers;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.bean.my.SaveShop;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.LocationUtils;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopMySaveFragment extends Fragment implements LocationUtils.LocationChangeListener {

    private SwipeRefreshLayout mSrlCoupon;
    private Banner mBanner;
    private ListView mLvVoucher;
    private ListView mLvUnion;
    /**
     * Both flags are passed to each new ShopSaveAdapter; isChecked becomes true on select-all and
     * false whenever edit mode changes.
     */
    private boolean isEdit = false;
    private boolean isChecked = false;
    private LinearLayout mLlDelete;

    private Gson gson;

    /**
     * The arguments must carry the cityId and cityName strings that initHttp reads.
     */
    public static Fragment getInstance(Bundle arguments) {
        ShopMySaveFragment shopSecondFragment = new ShopMySaveFragment();
        shopSecondFragment.setArguments(arguments);
        return shopSecondFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout3, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MySecondShopActivity) getActivity()).addEditChangeListener(onEditChange);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initHttp, because initHttp writes the city name into
        // mTvCountry.
        initView(view);
        initHttp();
    }

    private void initView(View view) {
        // 刷新操作
        mSrlCoupon = (SwipeRefreshLayout) view.findViewById(R.id.srl_couponn);
        mSrlCoupon.setOnRefreshListener(mSrlCouponPullDownListener);

        mLvVoucher = (ListView) view.findViewById(R.id.lv_my_second_voucher);
        mLvVoucher.setOnItemClickListener(mLvVoucherClick);

        mLvUnion = (ListView) view.findViewById(R.id.lv_my_second_union);

        mTvCountry = (TextView) view.findViewById(R.id.tv_my_second_country);
        mTvCountry.setFocusableInTouchMode(true);
        mTvCountry.setFocusable(true);

        // 删除
        mLlDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        mTvDelete = view.findViewById(R.id.tv_delete);
        mChoseAll = view.findViewById(R.id.tv_chose_all);
        mChoseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all rebuilds the adapter with every row checked instead of updating the
                // current one; mSaveShop must already be loaded.
                isChecked = true;
                mShopSaveAdapter = new ShopSaveAdapter(getContext(), mSaveShop.getShop(), isEdit, isChecked);
                mLvVoucher.setAdapter(mShopSaveAdapter);
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SoundPool.play arguments: full left and right volume, priority 0, no loop,
                // normal rate.
                mSp.play(mMusic, 1, 1, 0, 0, 1);
                // The selection comes from the edit-mode adapter, so mShopSaveAdapter must already
                // exist from onEditChange or select-all.
                Set<ShopDetailInfo> selectCoupons = mShopSaveAdapter.getSelectedVocuher();
                Map<String, Object> map = PostTool.getPostMap();
                map.put("token", MyApp.user.getToken());
                List<String> voucherArrays = new ArrayList<>();
                for (ShopDetailInfo voucher : selectCoupons) {
                    voucherArrays.add(voucher.getId());
                }
                map.put("favoriteType", 1);
                // The ids are sent as one JSON array string, for example ["a","b"]; favoriteType 1
                // matches the type used when loading.
                map.put("favoriteObjectList", gson.toJson(voucherArrays));
                HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DelectUserFavorite, map, mDeleteCouponCallback);
            }
        });

        mSp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5); //第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        mMusic = mSp.load(getActivity(), R.raw.wav_cancel, 1); //第2个参数为res/raw里的资源文件，第三个为音乐的优先级

        // 监听定位变化
        mLocationUtils = LocationUtils.getInstance(getActivity());
        mLocationUtils.addLocationChangeListener(this);
    }

    /**
     * object <cityId,cityName>
     */
    private void initHttp() {
        gson = new Gson();
        // cityId is sent to the server under the key countryID.
        String cityID = getArguments().getString("cityId");
        String cityName = getArguments().getString("cityName");
        mTvCountry.setText(cityName);

        Map<String, Object> map = PostTool.getPostMap();
        map.put("countryID", cityID);
        map.put("favoriteType", 1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShopListByUserCountry, map, mShopCallback);
    }


    private SwipeRefreshLayout.OnRefreshListener mSrlCouponPullDownListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down reloads the same city; mShopCallback's onFinished stops the spinner.
            initHttp();
        }
    };


    private AdapterView.OnItemClickListener mLvVoucherClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            // The position indexes mSaveShop's shop list, the same list both adapters show; the
            // shop id travels inside a Bundle under the extra "shop".
            b.putString(Key.ShopID, ((ShopDetailInfo) mSaveShop.getShop().get(position)).getId());
            intent.putExtra("shop", b);
            intent.setClass(getActivity(), ShopDetailActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.out_anim);
        }
    };

    private SaveShop mSaveShop;
    public ShopSaveAdapter mShopSaveAdapter;

    public ShopAdujstAdapter mAdujstAdapter;
    public Vouchers mVouchers;
    private TextView mTvCountry;
    private View mTvDelete;
    private View mChoseAll;
    private SoundPool mSp;
    private int mMusic;
    private LocationUtils mLocationUtils;

    private PostClass mShopCallback = new PostClass() {
        @Override
        public void success(String result) {
            // Each response replaces the previous data, and the list returns to the non-edit
            // adapter here whatever isEdit holds.
            mSaveShop = gson.fromJson(result.toString(), SaveShop.class);
            // 把收藏的商家绑定在一起
            mAdujstAdapter = new ShopAdujstAdapter(getContext(), mSaveShop.getShop());
            mLvVoucher.setAdapter(mAdujstAdapter);
        }

        @Override
        public void toast(String toast) {

        }

        @Override
        public void onFinished() {
            Log.w("HomeSecondVoucher", "finished");
            // Runs after the request ends and stops the refresh indicator for both the first load
            // and pull-down refreshes.
            mSrlCoupon.setRefreshing(false);
        }
    };

    private PostClass mDeleteCouponCallback = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            // Only errCode 10001 counts as success; any other code leaves the list and the delete
            // bar unchanged.
            if (commonBack.getErrCode().equals("10001")) {
                // 刷新
                initHttp();
                YoYo.with(Techniques.BounceInDown)
                        .duration(1500)
                        .repeat(0)
                        .playOn(mLlDelete);
                mLlDelete.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void toast(String toast) {

        }
    };


    private MySecondShopActivity.OnEditChangeListener onEditChange = new MySecondShopActivity.OnEditChangeListener() {
        @Override
        public void change(boolean edit) {
            isEdit = edit;
            isChecked = false;
            // Before the first response arrives, only the flags are recorded; the next toggle
            // applies them.
            if (mSaveShop == null) {
                return;
            }
            mShopSaveAdapter = new ShopSaveAdapter(getContext(), mSaveShop.getShop(), isEdit, isChecked);
            mLvVoucher.setAdapter(mShopSaveAdapter);
            if (isEdit) {
                YoYo.with(Techniques.BounceInUp)
                        .duration(1500)
                        .repeat(0)
                        .playOn(mLlDelete);
                mLlDelete.setVisibility(View.VISIBLE);
            } else {
                YoYo.with(Techniques.BounceInDown)
                        .duration(1500)
                        .repeat(0)
                        .playOn(mLlDelete);
                mLlDelete.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除监听
        mLocationUtils.removeLocationChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pool is released with the view and set to null; initView creates a new one when the
        // view is built again.
        if (mSp != null) {
            mSp.release();
            mSp = null;
        }
    }

    @Override
    public void locationChange(Location location) {
        try {
            // Until the first response creates mAdujstAdapter, this call throws and the exception
            // is swallowed, so earlier location fixes are dropped.
            mAdujstAdapter.setLocation(location);
        } catch (Exception e) {

        }
    }
}
