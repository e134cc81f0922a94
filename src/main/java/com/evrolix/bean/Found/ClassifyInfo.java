/*
 * A category with a read-only id and label name; selected is the only settable field, a per-item
 * flag.
 */
package com.evrolix.bean.Found;

/**
 * 商品库分类
 */
public class ClassifyInfo {
    private String id;
    private String labelName;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
