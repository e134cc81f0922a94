/*
 * Plain data holder for one item listed under a recommended city, with its article name, image,
 * stick flag, remark, counts and the city and country it belongs to. Each setter stores its
 * argument as is and each getter returns it, so no field is checked or derived.
 */
package com.evrolix.bean.Recomment;

/**
 *
 * 排名城市推荐下的分类
 */
public class Classify {
    private String id;
    private String articleName;
    private String image;
    /**
     * Stored as text rather than a boolean; no allowed values are checked here.
     */
    private String isStick;
    private String remark;
    /**
     * This count and browse are Strings, so callers must parse them before any arithmetic and
     * handle null or non-numeric text.
     */
    private String thumbsUpCount;
    /**
     * This id and the city object are set separately, and nothing keeps them matching.
     */
    private String cityId;
    private String browse;
    private City city;
    private Country country;


    public String getBrowse() {
        return browse;
    }

    public void setBrowse(String browse) {
        this.browse = browse;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsStick() {
        return isStick;
    }

    public void setIsStick(String isStick) {
        this.isStick = isStick;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbsUpCount() {
        return thumbsUpCount;
    }

    public void setThumbsUpCount(String thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }


    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
