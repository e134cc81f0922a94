/*
 * One goods item: name, string price with a currency id, details, main image, the collect and
 * isToDaiGou flags, and its specifications and image list.
 */
package com.evrolix.bean.Found;

import java.util.List;

/**
 * 商品库商品
 */
public class FoundGoodsInfo {
    private String id;
    private String goodsName;
    /**
     * The price is a string, so arithmetic needs parsing; each SpecificationInfo also carries its
     * own goodsPrice.
     */
    private String goodsPrice;
    private String currencyId;
    private String details;
    private String imageUrl;
    /**
     * isToDaiGou is the only field with a setter, so it is the one value a caller can change on an
     * item.
     */
    private String isToDaiGou; //"2" 表示去代购
    private String isCollect;
    private List<SpecificationInfo> specification;
    private List<SearchGoodsImageInfo> searchGoodsImage;

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getDetails() {
        return details;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsToDaiGou() {
        return isToDaiGou;
    }

    public void setIsToDaiGou(String isToDaiGou) {
        this.isToDaiGou = isToDaiGou;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public List<SpecificationInfo> getSpecification() {
        return specification;
    }

    public List<SearchGoodsImageInfo> getSearchGoodsImage() {
        return searchGoodsImage;
    }
}
