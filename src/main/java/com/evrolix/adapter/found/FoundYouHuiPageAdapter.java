/*
 * Inherits ShopPagerAdapter's per-country paging and titles, but fills the pages with
 * FoundYouHuiFragment.
 */
package com.evrolix.adapter.found;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evrolix.adapter.ShopPagerAdapter;
import com.evrolix.bean.Recomment.Country;
import com.evrolix.fragment.FoundYouHuiFragment;
import com.evrolix.tool.Key;

import java.util.List;

/**
 * 发现-优惠，每个国家一页，标题为国家名
 */
public class FoundYouHuiPageAdapter extends ShopPagerAdapter {

    public FoundYouHuiPageAdapter(FragmentManager fm, List<Country> countryList) {
        super(fm, countryList);
    }

    /**
     * Unlike the shop and voucher pagers, this passes only the country id, under Key.CityId; no
     * name goes into the Bundle.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        b.putString(Key.CityId, mCountryList.get(position).getId());
        return FoundYouHuiFragment.getInstance(b);
    }
}
