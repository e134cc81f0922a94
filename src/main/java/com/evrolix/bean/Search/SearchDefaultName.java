/*
 * Holds the initializeRecord list of SearchDefaultInfo entries on top of CommCallback; the getter
 * returns the list itself.
 */
package com.evrolix.bean.Search;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

public class SearchDefaultName extends CommCallback {
    private List<SearchDefaultInfo> initializeRecord;

    public List<SearchDefaultInfo> getInitializeRecord() {
        return initializeRecord;
    }
}
