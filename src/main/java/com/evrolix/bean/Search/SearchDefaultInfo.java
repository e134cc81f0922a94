package com.evrolix.bean.Search;

/**
 * Holds a single objectInfo String, read through getObjectInfo.
 */
public class SearchDefaultInfo {
    private String objectInfo;

    public String getObjectInfo() {
        return objectInfo;
    }
}
