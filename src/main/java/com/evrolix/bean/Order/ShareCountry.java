/*
 * A selectable destination country: the id and country name can be set, while the English name,
 * image and type are read-only strings.
 */
package com.evrolix.bean.Order;

/**
 * 可选的目的地国家
 */
public class ShareCountry {
    private String id;
    private String country;
    private String english;
    private String image;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEnglish() {
        return english;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
