/*
 * Data holder for one shop, made of eighteen string fields and a list of ShopImage, with getters
 * and setters and Parcelable support. The strings are written and read in one fixed order.
 * shopImages is left out of the parcel, so it is null after a round trip. Coordinates are kept as
 * strings, so callers must parse them before doing any arithmetic. The only constructor takes a
 * Parcel, so other code outside the package builds instances through CREATOR.
 */
package com.evrolix.bean.Coupons;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopDetailInfo implements  Parcelable{

    private String id;
    private String cityId;
    private String shopName;
    private String shopPinyin;
    private String shopIntroduction;
    private String shopNature;
    private String shopImage;
    private String isTopLevel;
    private String showSeqno;
    private String shopLink;
    private String shopVoucherLink;
    private String businesshourse;
    private String transport;
    private String partnersId;
    private String longitude;
    private String latitude;
    private String shopAddress;
    private List<ShopImage> shopImages;
    private String isFavorite;

    /**
     * Parcel uses this to rebuild shops. createFromParcel delegates to the protected constructor,
     * and newArray allocates an empty array of the requested size.
     */
    public static final Creator<ShopDetailInfo> CREATOR = new Creator<ShopDetailInfo>() {
        @Override
        public ShopDetailInfo createFromParcel(Parcel in) {
            return new ShopDetailInfo(in);
        }

        @Override
        public ShopDetailInfo[] newArray(int size) {
            return new ShopDetailInfo[size];
        }
    };

    /**
     * Reads the eighteen strings in the order writeToParcel wrote them, from id through
     * isFavorite. Any change to one side must be made on the other in the same position, or later
     * fields receive shifted values.
     */
    protected ShopDetailInfo(Parcel in) {
        id = in.readString();
        cityId = in.readString();
        shopName = in.readString();
        shopPinyin = in.readString();
        shopIntroduction = in.readString();
        shopNature = in.readString();
        shopImage = in.readString();
        isTopLevel = in.readString();
        showSeqno = in.readString();
        shopLink = in.readString();
        shopVoucherLink = in.readString();
        // businesshourse is the twelfth string, between shopVoucherLink and transport, in both the
        // read and the write order.
        businesshourse = in.readString();
        transport = in.readString();
        partnersId = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        shopAddress = in.readString();
        isFavorite = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopPinyin() {
        return shopPinyin;
    }

    public void setShopPinyin(String shopPinyin) {
        this.shopPinyin = shopPinyin;
    }

    public String getShopIntroduction() {
        return shopIntroduction;
    }

    public void setShopIntroduction(String shopIntroduction) {
        this.shopIntroduction = shopIntroduction;
    }

    public String getShopNature() {
        return shopNature;
    }

    public void setShopNature(String shopNature) {
        this.shopNature = shopNature;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getIsTopLevel() {
        return isTopLevel;
    }

    public void setIsTopLevel(String isTopLevel) {
        this.isTopLevel = isTopLevel;
    }

    public String getShowSeqno() {
        return showSeqno;
    }

    public void setShowSeqno(String showSeqno) {
        this.showSeqno = showSeqno;
    }

    public String getShopLink() {
        return shopLink;
    }

    public void setShopLink(String shopLink) {
        this.shopLink = shopLink;
    }

    public String getShopVoucherLink() {
        return shopVoucherLink;
    }

    public void setShopVoucherLink(String shopVoucherLink) {
        this.shopVoucherLink = shopVoucherLink;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public String getPartnersId() {
        return partnersId;
    }

    public void setPartnersId(String partnersId) {
        this.partnersId = partnersId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public List<ShopImage> getShopImages() {
        return shopImages;
    }

    public void setShopImages(List<ShopImage> shopImages) {
        this.shopImages = shopImages;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * getBusinessHourse and setBusinessHourse read and write the businesshourse field, despite the
     * difference in spelling.
     */
    public String getBusinessHourse() {
        return businesshourse;
    }

    public void setBusinessHourse(String businessHourse) {
        this.businesshourse = businessHourse;
    }

    /**
     * Returns 0 because only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(cityId);
        parcel.writeString(shopName);
        parcel.writeString(shopPinyin);
        parcel.writeString(shopIntroduction);
        parcel.writeString(shopNature);
        parcel.writeString(shopImage);
        parcel.writeString(isTopLevel);
        parcel.writeString(showSeqno);
        parcel.writeString(shopLink);
        parcel.writeString(shopVoucherLink);
        parcel.writeString(businesshourse);
        parcel.writeString(transport);
        parcel.writeString(partnersId);
        parcel.writeString(longitude);
        parcel.writeString(latitude);
        parcel.writeString(shopAddress);
        parcel.writeString(isFavorite);
    }
}
