package com.evrolix.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrolix.bean.Recomment.Country;
import com.evrolix.fragment.VoucherMySaveFragment;

import java.util.List;

/**
 * 我的优惠券，每个国家一页，标题为国家名
 */
public class VoucherPagerAdapter extends FragmentPagerAdapter {
    private List<Country> mCountryList;

    public VoucherPagerAdapter(FragmentManager fm, List<Country> countryList) {
        super(fm);
        mCountryList = countryList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCountryList.get(position).getZhName();
    }

    @Override
    public int getCount() {
        return mCountryList.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        b.putString("cityId", mCountryList.get(position).getId());
        b.putString("cityName", mCountryList.get(position).getZhName());
        return VoucherMySaveFragment.getInstance(b);
    }
}
