/*
 * Adds the userMessageClassify list of UserMessageClassify entries to CommCallback; the getter
 * returns that list without copying.
 */
package com.evrolix.bean.my;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

/**
 * 消息分类列表
 */
public class UserMessageClassifyList extends CommCallback {
    private List<UserMessageClassify> userMessageClassify;

    public List<UserMessageClassify> getUserMessageClassify() {
        return userMessageClassify;
    }
}
