/*
 * Serves one ShopMySaveFragment page per Country, titled with its getZhName; page count, titles
 * and fragments all read the same protected list, which subclasses reuse.
 */
package com.evrolix.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrolix.bean.Recomment.Country;
import com.evrolix.fragment.ShopMySaveFragment;

import java.util.List;

/**
 * 收藏的店铺，每个国家一页，标题为国家名
 */
public class ShopPagerAdapter extends FragmentPagerAdapter {
    protected List<Country> mCountryList;

    public ShopPagerAdapter(FragmentManager fm, List<Country> countryList) {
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

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for a position; the country
     * id goes under "cityId" and the name under "cityName".
     */
    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        b.putString("cityId", mCountryList.get(position).getId());
        b.putString("cityName", mCountryList.get(position).getZhName());
        return ShopMySaveFragment.getInstance(b);
    }
}
