/*
 * Response carrying Country entries, the same type the per-country pager adapters page over.
 */
package com.evrolix.bean.Coupons;

import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Recomment.Country;

import java.util.List;

/**
 * 有优惠券（或收藏）的国家
 */
public class CityVoucherByUserList extends CommCallback {
    private List<Country> countryList;

    public List<Country> getCountryList() {
        return countryList;
    }
}
