/*
 * One label with an id and a labelName, both Strings read through getters.
 */
package com.evrolix.bean.Recomment;

/**
 * 文章标签
 */
public class Label {
    private String id;
    private String labelName;

    public String getId() {
        return id;
    }

    public String getLabelName() {
        return labelName;
    }
}
