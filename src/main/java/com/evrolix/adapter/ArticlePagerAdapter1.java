/*
 * Creates an ArticleFragment for each label shown by a view pager, using the label name as the
 * page title. Each fragment gets the label ID, country ID and country name as arguments. getItem
 * records every fragment it builds in mFragmentList. clearFragments uses that record to remove the
 * fragments from the manager and make the pager rebuild its pages.
 */
package com.evrolix.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.evrolix.bean.Recomment.Label;
import com.evrolix.fragment.ArticleFragment;
import com.evrolix.tool.Key;

import java.util.ArrayList;
import java.util.List;

public class ArticlePagerAdapter1 extends FragmentPagerAdapter {
    private List<Label> titles;
    private String countryId;
    private FragmentManager fm;
    private String countryName;
    /**
     * Fragments produced by getItem since the last clearFragments. The manager owns them; this
     * list only tracks them for removal.
     */
    private List<Fragment> mFragmentList;

    public ArticlePagerAdapter1(FragmentManager fm, List<Label> titles,
                               String countryId,String countryName) {
        super(fm);
        this.titles = titles;
        this.countryId = countryId;
        this.fm = fm;
        this.countryName = countryName;
        mFragmentList = new ArrayList<>();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getLabelName();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass looks up an existing fragment for the position by tag and calls getItem
        // only when none is found.
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Only the pages whose fragment clearFragments removed are rebuilt.
        return ((Fragment) object).isAdded() ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        String labelID = titles.get(position).getId();
        b.putString(Key.LabelId, labelID);
        b.putString(Key.CountryID, countryId);
        b.putString(Key.CountryName, countryName);
        // For example, position 0 of labels [A, B] gets A's ID together with the country ID and
        // name held by the adapter.
        Fragment articleFragment = ArticleFragment.getInstance(b);
        mFragmentList.add(articleFragment);
        return articleFragment;
    }



    /***
     * 清除fragment
     */
    public void clearFragments() {
        // All tracked fragments are removed in a single transaction, which is executed right
        // away. The pager is then told to refresh its pages.
        if (mFragmentList != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : mFragmentList) {
                ft.remove(f);
            }
            ft.commit();
            // Running the commit synchronously means the removed fragments report isAdded false
            // when notifyDataSetChanged asks getItemPosition. They then answer POSITION_NONE and
            // are rebuilt.
            fm.executePendingTransactions();
            mFragmentList.clear();
        }
        notifyDataSetChanged();
    }
}
