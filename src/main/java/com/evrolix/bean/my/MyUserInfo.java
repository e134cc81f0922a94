/*
 * Adds the isRegister String flag to everything User carries.
 */
package com.evrolix.bean.my;

/**
 * 手机登录、注册及三方账号判断的返回
 */
public class MyUserInfo extends User {
    private String isRegister; //"1" 表示该三方账号尚未关联用户（去绑定或注册）

    public String getIsRegister() {
        return isRegister;
    }
}
