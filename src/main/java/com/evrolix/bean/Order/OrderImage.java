/*
 * Image id and URL pair, both read-only strings.
 */
package com.evrolix.bean.Order;

public class OrderImage {
    private String imageId;
    private String imageUrl;

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
