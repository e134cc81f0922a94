/*
 * Common response fields that the response classes here extend; errCode, errDesc and codeBase64
 * are all read-only strings.
 */
package com.evrolix.bean.Login;

/**
 * 接口返回的公共部分：errCode 为 "10001" 表示成功，errDesc 为提示信息
 */
public class CommCallback {
    private String errCode;
    private String errDesc;
    private String codeBase64; //小程序码图片（Base64）

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public String getCodeBase64() {
        return codeBase64;
    }
}
