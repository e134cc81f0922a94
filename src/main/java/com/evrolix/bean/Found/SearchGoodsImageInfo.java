/*
 * Image id and URL pair, used by FoundGoodsInfo and SpecificationInfo alike.
 */
package com.evrolix.bean.Found;

public class SearchGoodsImageInfo {
    private String id;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
