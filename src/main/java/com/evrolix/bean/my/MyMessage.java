/*
 * A message's title, synopsis, createTime and isRead flag, all kept as Strings, so the time and
 * flag arrive unparsed.
 */
package com.evrolix.bean.my;

public class MyMessage {
    private String title;
    private String synopsis;
    private String createTime;
    private String isRead;

    public String getTitle() {
        return title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsRead() {
        return isRead;
    }
}
