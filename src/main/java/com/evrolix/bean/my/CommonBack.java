/*
 * Adds a single code String to CommCallback, returned unchanged by getCode.
 */
package com.evrolix.bean.my;

import com.evrolix.bean.Login.CommCallback;

/**
 * 通用返回，code 为发送的验证码
 */
public class CommonBack extends CommCallback {
    private String code;

    public String getCode() {
        return code;
    }
}
