/*
 * Holds a list of Country entries on top of CommCallback, returned as-is by its getter.
 */
package com.evrolix.bean.Recomment;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

public class CountryList extends CommCallback {
    private List<Country> countryList;

    public List<Country> getCountryList() {
        return countryList;
    }
}
