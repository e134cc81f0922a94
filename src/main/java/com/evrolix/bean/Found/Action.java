/*
 * One activity entry: image, title and URL, all read-only strings.
 */
package com.evrolix.bean.Found;

/**
 * 活动（轮播图）
 */
public class Action {
    private String image;
    private String title;
    private String url;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
