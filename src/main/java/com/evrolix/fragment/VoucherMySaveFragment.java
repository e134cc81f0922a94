/*
 * Shows the user's saved vouchers for one city, lets the user select some and remove them from
 * favourites, and opens a voucher's detail on tap. After the view is created, initView wires the
 * widgets and loads a click sound, and then initHttp posts the list request. mVoucherCallback
 * parses the reply into mVouchers and rebuilds mVoucherAdapter. The host activity drives edit mode
 * through onEditChange, which is registered in onResume; isEdit and isChecked go into every new
 * adapter, so each rebuild keeps the current mode. A delete posts the selected IDs, and a reply
 * with code "10001" reloads the list through the same initHttp path.
 */
package com.evrolix.fragment;

import android.content.Intent;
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
import com.evrolix.activity.my.MySecondVouchersActivity;
import com.evrolix.activity.voucher.VoucherDetailActivity;
import com.evrolix.adapter.VoucherSaveAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Coupons.VoucherDetailInfo;
import com.evrolix.bean.Coupons.Vouchers;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VoucherMySaveFragment extends Fragment {
    private ListView mLvVoucher;
    private ListView mLvUnion;
    private TextView mTvCountry;
    private Banner mBanner;
    public Vouchers mVouchers;
    public VoucherSaveAdapter mVoucherAdapter;
    private Gson gson;
    private LinearLayout mLlDelete;
    private View mTvDelete;
    private View mChoseAll;
    private boolean isEdit = false;
    private boolean isChecked = false;
    private View mViewDeleteVoucher;
    private SoundPool mSp;
    private int mMusic;
    private SwipeRefreshLayout mSrlCoupon;

    /**
     * The bundle becomes the fragment's arguments, and initHttp later reads its "cityId" and
     * "cityName" strings, so callers must put both in.
     */
    public static Fragment getInstance(
            Bundle bundle
    ) {
        VoucherMySaveFragment fragment = new VoucherMySaveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout2, container, false);
    }

    /**
     * The cast requires the host to be MySecondVouchersActivity; registering here lets the
     * activity's edit toggle reach this fragment through onEditChange.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MySecondVouchersActivity) getActivity()).addEditChangeListener(onEditChange);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView creates a new pool for each view, so the pool is released with the view and the
        // field is nulled to match.
        if (mSp != null) {
            mSp.release();
            mSp = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initHttp writes into mTvCountry and its callback uses
        // mLvVoucher and mSrlCoupon.
        initView(view);
        initHttp();
    }

    private void initView(View view) {
        mSrlCoupon = (SwipeRefreshLayout) view.findViewById(R.id.srl_couponn);
        mSrlCoupon.setOnRefreshListener(mSrlCouponPullDownListener);
        mLvVoucher = (ListView) view.findViewById(R.id.lv_my_second_voucher);
        mLvVoucher.setOnItemClickListener(mLvVoucherClick);
        mLvUnion = (ListView) view.findViewById(R.id.lv_my_second_union);
        mTvCountry = (TextView) view.findViewById(R.id.tv_my_second_country);
        // Making the city label focusable in touch mode lets mVoucherCallback move focus onto it
        // with requestFocus after each load.
        mTvCountry.setFocusableInTouchMode(true);
        mTvCountry.setFocusable(true);
        mLlDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        mTvDelete = view.findViewById(R.id.tv_delete);
        mChoseAll = view.findViewById(R.id.tv_chose_all);
        mChoseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all does nothing until a list has loaded; after that it rebuilds the
                // adapter over the same list with isChecked set to true and the current isEdit
                // kept.
                if (mVouchers == null) {
                    return;
                }
                isChecked = true;
                mVoucherAdapter = new VoucherSaveAdapter(getContext(), mVouchers.getVoucherList(), isEdit, isChecked);
                mLvVoucher.setAdapter(mVoucherAdapter);
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the loaded cancel sound at full left and right volume (1, 1), with
                // priority 0, no loop (0) and normal rate (1).
                mSp.play(mMusic, 1, 1, 0, 0, 1);
                if (mVoucherAdapter == null) {
                    return;
                }
                Set<VoucherDetailInfo> selectCoupons = mVoucherAdapter.getSelectedVocuher();
                // The selected vouchers' IDs are sent as a JSON array string under
                // "favoriteObjectList", with the user's token and favoriteType 3, the same type
                // the list request uses. For example, vouchers "a" and "b" give ["a","b"] or
                // ["b","a"], since a Set has no order.
                Map<String, Object> map = PostTool.getPostMap();
                map.put("token", MyApp.user.getToken());
                List<String> voucherArrays = new ArrayList<String>();
                for (VoucherDetailInfo voucher : selectCoupons) {
                    voucherArrays.add(voucher.getId());
                }
                map.put("favoriteType", 3);
                map.put("favoriteObjectList", gson.toJson(voucherArrays));
                HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DelectUserFavorite, map, mDeleteCouponCallback);
            }
        });

        // The pool plays at most 10 streams at once on the system stream; load returns the sound
        // ID that the delete button plays.
        mSp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        mMusic = mSp.load(getActivity(), R.raw.wav_cancel, 1);
    }


    private PostClass mVoucherCallback = new PostClass() {
        @Override
        public void toast(String toast) {

        }

        @Override
        public void success(String result) {
            mVouchers = gson.fromJson(result, Vouchers.class);
            // A reply without a voucher list leaves the old adapter in place and only stops the
            // refresh spinner through onFinished. A reply with a list gets a new adapter built
            // with the current isEdit and isChecked. Either way the activity is then told to end
            // editing.
            if (mVouchers.getVoucherList() != null) {
                mVoucherAdapter = new VoucherSaveAdapter(getContext(), mVouchers.getVoucherList(), isEdit, isChecked);
                mLvVoucher.setAdapter(mVoucherAdapter);
            } else {
                onFinished();
            }
            ((MySecondVouchersActivity) getActivity()).endEdit();
            mTvCountry.requestFocus();
        }

        @Override
        public void onFinished() {
            Log.w("HomeSecondVoucher", "finished");
            mSrlCoupon.setRefreshing(false);
        }
    };

    /**
     * Pull-to-refresh reruns the same request, and mVoucherCallback's onFinished turns the spinner
     * off.
     */
    private SwipeRefreshLayout.OnRefreshListener mSrlCouponPullDownListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            initHttp();
        }
    };


    private AdapterView.OnItemClickListener mLvVoucherClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes mVouchers' list directly; this matches the rows because every
            // adapter is built from that same list.
            Intent intent = new Intent();
            intent.setClass(getActivity(), VoucherDetailActivity.class);
            intent.putExtra("voucherID", mVouchers.getVoucherList().get(i).getId());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.out_anim);
        }
    };



    private PostClass mDeleteCouponCallback = new PostClass() {
        @Override
        public void toast(String toast) {

        }

        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            // Only errCode "10001" reloads the list and hides the delete bar with a downward
            // bounce; any other code leaves the screen as it is.
            if (commonBack.getErrCode().equals("10001")) {
                initHttp();
                YoYo.with(Techniques.BounceInDown)
                        .duration(1500)
                        .repeat(0).playOn(mLlDelete);
                mLlDelete.setVisibility(View.INVISIBLE);
            }
        }
    };


    private MySecondVouchersActivity.OnEditChangeListener onEditChange = new MySecondVouchersActivity.OnEditChangeListener() {
        @Override
        public void change(boolean edit) {
            // Every switch of edit mode clears select-all. The rebuild sits in a try because
            // mVouchers is null until the first reply arrives, and in that case only the delete
            // bar changes.
            isEdit = edit;
            isChecked = false;
            try {
                mVoucherAdapter = new VoucherSaveAdapter(getContext(), mVouchers.getVoucherList(), isEdit, isChecked);
                mLvVoucher.setAdapter(mVoucherAdapter);
            } catch (Exception e) {
            }
            // Entering edit mode bounces the delete bar up and shows it; leaving bounces it down
            // and hides it with INVISIBLE, so the bar keeps its space in the layout.
            if (isEdit) {
                YoYo.with(Techniques.BounceInUp)
                        .duration(1500)
                        .repeat(0).playOn(mLlDelete);
                mLlDelete.setVisibility(View.VISIBLE);
            } else {
                YoYo.with(Techniques.BounceInDown)
                        .duration(1500)
                        .repeat(0).playOn(mLlDelete);
                mLlDelete.setVisibility(View.INVISIBLE);
            }
        }
    };

    private void initHttp() {
        // gson is created here, before any reply can arrive, because both callbacks and the delete
        // button use it. The request sends the "cityId" argument as countryID together with
        // favoriteType 3.
        gson = new Gson();
        String cityID = getArguments().getString("cityId");
        String cityName = getArguments().getString("cityName");
        mTvCountry.setText(cityName);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("countryID", cityID);
        map.put("favoriteType", 3);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetVoucherInfoListByUser, map, mVoucherCallback);
    }

}
