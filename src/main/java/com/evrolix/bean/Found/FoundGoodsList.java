/*
 * Response combining a page total, a page of FoundGoodsInfo items and the Action entries, so a
 * single response fills both the goods list and the activity items.
 */
package com.evrolix.bean.Found;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

/**
 * 发现首页
 */
public class FoundGoodsList extends CommCallback {
    private int pageCount;
    private List<FoundGoodsInfo> searchGoodsList;
    private List<Action> activityList;

    public int getPageCount() {
        return pageCount;
    }

    public List<FoundGoodsInfo> getSearchGoodsList() {
        return searchGoodsList;
    }

    public List<Action> getActivityList() {
        return activityList;
    }
}
