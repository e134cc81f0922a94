/*
 * Paged response: pageCount is an int page total, and libraryGoodsInfo holds the FoundGoodsInfo
 * items returned.
 */
package com.evrolix.bean.Found;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

/**
 * 商品库列表
 */
public class FoundGoodsBaseInfo extends CommCallback {
    private int pageCount;
    private List<FoundGoodsInfo> libraryGoodsInfo;

    public int getPageCount() {
        return pageCount;
    }

    public List<FoundGoodsInfo> getLibraryGoodsInfo() {
        return libraryGoodsInfo;
    }
}
