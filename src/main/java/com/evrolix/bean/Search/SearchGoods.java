/*
 * One goods entry with an id, a goodsName and a list of SearchGoodsImageInfo images; all three are
 * only read through getters.
 */
package com.evrolix.bean.Search;

import com.evrolix.bean.Found.SearchGoodsImageInfo;

import java.util.List;

public class SearchGoods {
    private String id;
    private String goodsName;
    private List<SearchGoodsImageInfo> goodsImageList;

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<SearchGoodsImageInfo> getGoodsImageList() {
        return goodsImageList;
    }
}
