/*
 * Adds the isCollect String to CommCallback; compare it as text, not as a number.
 */
package com.evrolix.bean.my;

import com.evrolix.bean.Login.CommCallback;

/**
 * 收藏状态
 */
public class CollectInfo extends CommCallback {
    private String isCollect; //"1" 已收藏

    public String getIsCollect() {
        return isCollect;
    }
}
