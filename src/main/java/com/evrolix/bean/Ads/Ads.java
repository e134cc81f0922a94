/*
 * Holds one welcome-page ad as four read-only strings: file URL, file type, duration and the URL
 * to open.
 */
package com.evrolix.bean.Ads;

/**
 * 欢迎页广告
 */
public class Ads {
    private String fileUrl;
    private String fileType;
    private String duration;
    private String openUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public String getDuration() {
        return duration;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
