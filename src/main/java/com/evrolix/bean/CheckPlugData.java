/*
 * Holds five string values with plain getters and setters and no logic. Every field, including
 * isNeed and the two version fields, is kept as a String, so callers have to compare or parse the
 * values themselves.
 */
package com.evrolix.bean;

public class CheckPlugData {
    private String appVersion;
    private String plugVersion;
    private String isNeed;
    private String newVersion;
    private String plugUrl;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPlugVersion() {
        return plugVersion;
    }

    public void setPlugVersion(String plugVersion) {
        this.plugVersion = plugVersion;
    }

    public String getIsNeed() {
        return isNeed;
    }

    public void setIsNeed(String isNeed) {
        this.isNeed = isNeed;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getPlugUrl() {
        return plugUrl;
    }

    public void setPlugUrl(String plugUrl) {
        this.plugUrl = plugUrl;
    }
}
