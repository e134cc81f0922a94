/*
 * Adds the upToken String to CommCallback, returned unchanged by getUpToken.
 */
package com.evrolix.bean.my;

import com.evrolix.bean.Login.CommCallback;

/**
 * 七牛上传凭证
 */
public class QiNiuUpLoadToken extends CommCallback {
    private String upToken;

    public String getUpToken() {
        return upToken;
    }
}
