/*
 * Lists the entries returned for the country id passed in through the fragment arguments, and
 * opens a detail screen for a tapped entry. Once the view exists, the id is read and a request is
 * posted. The parsed Vouchers object is kept so that item clicks can look up the id at the same
 * position.
 */
package com.evrolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.evrolix.R;
import com.evrolix.activity.voucher.VoucherDetailActivity;
import com.evrolix.adapter.VoucherMoreAdapter;
import com.evrolix.bean.Coupons.VoucherDetailInfo;
import com.evrolix.bean.Coupons.Vouchers;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.Map;

public class FoundYouHuiFragment extends Fragment {
    private VoucherMoreAdapter mVoucherAdapter;
    private String mCountryID;
    private ListView mLvVoucher;
    private Gson gson;
    private Vouchers voucherList;


    /**
     * Use this factory so the bundle, which must hold Key.CityId, is attached before initHttp
     * reads it.
     */
    public static Fragment getInstance(Bundle bundle) {
        FoundYouHuiFragment voucherFragment = new FoundYouHuiFragment();
        voucherFragment.setArguments(bundle);
        return voucherFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voucher, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the request so the reply has a list view to fill.
        initView(view);
        initHttp();
    }

    private void initView(View view) {
        mLvVoucher = (ListView) view.findViewById(R.id.lv_voucher);
        mLvVoucher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), VoucherDetailActivity.class);
                // Index i matches the adapter built from voucherList's list in ParseVoucherDate;
                // the entry is cast to VoucherDetailInfo to read its id.
                intent.putExtra("voucherID",((VoucherDetailInfo) voucherList.getVoucherList().get(i)).getId());
                startActivity(intent);
            }
        });
    }

    private void initHttp() {
        gson = new Gson();
        // Arguments must be set, as getInstance does, because getArguments returns null otherwise;
        // the value under the city key is sent as the country id.
        mCountryID = getArguments().getString(Key.CityId);
        initVoucher();
    }
    private PostClass mGetVoucehr=new PostClass() {
        @Override
        public void success(String result) {
            ParseVoucherDate(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    private void initVoucher() {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("countryID",mCountryID);
        HttpTool.Post(UrlTool1.AccessAddress1+ UrlTool1.GetLabelListByCountryId,map,mGetVoucehr);
    }

    private void ParseVoucherDate(String result) {
        voucherList = gson.fromJson(result, Vouchers.class);
        // The adapter is set only when the reply carries a voucher list; otherwise the list view
        // keeps what it had.
        if (voucherList.getVoucherList()!=null&&!voucherList.getVoucherList().equals("")){
            mVoucherAdapter = new VoucherMoreAdapter(getContext(), voucherList.getVoucherList());
            mLvVoucher.setAdapter(mVoucherAdapter);
        }
    }
}
