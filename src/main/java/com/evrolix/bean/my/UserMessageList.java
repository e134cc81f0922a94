/*
 * Adds a pageCount String and two lists of UserMessage, userMessageList and hotboomMessageList, to
 * CommCallback; both lists share one element type and are returned unchanged.
 */
package com.evrolix.bean.my;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

/**
 * 用户消息列表
 */
public class UserMessageList extends CommCallback {
    private String pageCount;
    private List<UserMessage> userMessageList;
    private List<UserMessage> hotboomMessageList;

    public String getPageCount() {
        return pageCount;
    }

    public List<UserMessage> getUserMessageList() {
        return userMessageList;
    }

    public List<UserMessage> getHotboomMessageList() {
        return hotboomMessageList;
    }
}
