/*
 * One specification of a goods item, with its own name, string price and image list.
 */
package com.evrolix.bean.Found;

import java.util.List;

/**
 * 商品规格
 */
public class SpecificationInfo {
    private String id;
    private String name;
    private String goodsPrice;
    private List<SearchGoodsImageInfo> searchGoodsImage;
    /**
     * selected is the only settable field and is kept per item, so a list that allows one choice
     * must clear the other items itself.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public List<SearchGoodsImageInfo> getSearchGoodsImage() {
        return searchGoodsImage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
