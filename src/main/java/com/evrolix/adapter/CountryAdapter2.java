/*
 * Country grid adapter that behaves exactly like CountryAdapter and only passes its arguments
 * through.
 */
package com.evrolix.adapter;

import android.content.Context;

import com.evrolix.bean.Order.ShareCountry;

import java.util.List;

/**
 * 攻略选择国家的网格，与 CountryAdapter 相同
 */
public class CountryAdapter2 extends CountryAdapter {

    public CountryAdapter2(Context context, List<ShareCountry> countryList) {
        super(context, countryList);
    }
}
