/*
 * Holds two lists of Classify items, topList and list, on top of CommCallback; nothing here
 * assigns either field.
 */
package com.evrolix.bean.Recomment;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

/**
 * 文章列表
 */
public class AllClassify extends CommCallback {
    private List<Classify> topList;
    private List<Classify> list;

    public List<Classify> getTopList() {
        return topList;
    }

    public List<Classify> getList() {
        return list;
    }
}
