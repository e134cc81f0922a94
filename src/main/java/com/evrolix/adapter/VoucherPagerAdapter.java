/*
 * Keeps ShopPagerAdapter's country list, count and titles, and swaps only the page fragment for
 * VoucherMySaveFragment.
 */
package com.evrolix.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evrolix.bean.Recomment.Country;
import com.evrolix.fragment.VoucherMySaveFragment;

import java.util.List;

/**
 * 我的优惠券，每个国家一页，标题为国家名（同收藏的店铺，页面为优惠券）
 */
public class VoucherPagerAdapter extends ShopPagerAdapter {

    public VoucherPagerAdapter(FragmentManager fm, List<Country> countryList) {
        super(fm, countryList);
    }

    /**
     * Uses the same "cityId" and "cityName" keys as the shop pager, so both fragment kinds get
     * their arguments under identical keys.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        b.putString("cityId", mCountryList.get(position).getId());
        b.putString("cityName", mCountryList.get(position).getZhName());
        return VoucherMySaveFragment.getInstance(b);
    }
}
