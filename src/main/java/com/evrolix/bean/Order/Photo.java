/*
 * A picked image with an id, a remote URL, a local URI, a file name and three flags; it is
 * Serializable but not Parcelable.
 */
package com.evrolix.bean.Order;

import java.io.Serializable;

/**
 * 选择的图片
 */
public class Photo implements Serializable {
    private String imageID;
    private String url;
    private String uri;
    private String fileName;
    /**
     * top and haveUrl can be both set and read, but end has only a setter and imageID only a
     * getter, so end is never read through this class.
     */
    private boolean top;
    private boolean end;
    private boolean haveUrl;

    public Photo() {
    }

    public String getImageID() {
        return imageID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public boolean isHaveUrl() {
        return haveUrl;
    }

    public void setHaveUrl(boolean haveUrl) {
        this.haveUrl = haveUrl;
    }
}
