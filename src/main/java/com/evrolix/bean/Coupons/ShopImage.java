/*
 * Image id and URL pair, both read-only strings.
 */
package com.evrolix.bean.Coupons;

public class ShopImage {
    private String id;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
