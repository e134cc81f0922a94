/*
 * One push message: type, URL and content, all read-only strings.
 */
package com.evrolix.bean.Push;

/**
 * 推送消息
 */
public class PushMessage {
    private String type;
    private String url;
    private String content;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
