/*
 * Adds one UserInfo to CommCallback; getUserInfo returns it, or null when unset.
 */
package com.evrolix.bean.my;

import com.evrolix.bean.Login.CommCallback;

/**
 * 获取/登录用户信息的返回
 */
public class User extends CommCallback {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
