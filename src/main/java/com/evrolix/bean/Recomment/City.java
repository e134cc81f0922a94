/*
 * Plain data holder for a city in the recommendation module, with an id, Chinese and English
 * names, an abbreviation, an image, a create time and a remark. Every value is a String except the
 * nested Country, and each getter returns exactly what its setter last stored, or null if it was
 * never set.
 */
package com.evrolix.bean.Recomment;

/**
 *
 * 推荐模块城市
 */
public class City {
    private String abbreviations;
    private String cityImage;
    /**
     * The country is held both as this object and as countryId below; nothing here keeps the two
     * in step, so setting one leaves the other unchanged.
     */
    private Country country;
    private String countryId;
    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    private String createTime;
    private String enName;
    private String id;
    private String remark;
    private String zhName;

    public String getAbbreviations() {
        return abbreviations;
    }

    public void setAbbreviations(String abbreviations) {
        this.abbreviations = abbreviations;
    }


    public String getCityImage() {
        return cityImage;
    }

    public void setCityImage(String cityImage) {
        this.cityImage = cityImage;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getZhName() {
        return zhName;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }
}
