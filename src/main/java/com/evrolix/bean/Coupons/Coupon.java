/*
 * Data holder for a coupon made of eighteen string fields and a list of shops, with getters and
 * setters and Parcelable support. writeToParcel writes the eighteen strings in a fixed order, and
 * the protected Parcel constructor reads them back in that same order. shopArray is not written to
 * or read from the parcel, so it is null on a Coupon rebuilt through CREATOR. Since the only
 * constructor takes a Parcel, code outside the package or subclasses gets instances through
 * CREATOR.
 */
package com.evrolix.bean.Coupons;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Coupon implements Parcelable{

    private String getStatus;
    private String couponId;
    private String title;
    private String pmtcode;
    private String shop_name;
    private String logo;
    private String image;
    private String introduce;
    private String discount;
    private String start_date;
    private String end_date;
    private String city_id;
    private String is_unique;
    private String remark;
    private List<ShopDetailInfo> shopArray;
    private String receiveCount;
    private String activity_rule;
    private String all_shop;
    private String synopsis;

    /**
     * Used by Parcel to rebuild coupons and arrays of them. createFromParcel simply delegates to
     * the protected constructor below.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
    public String getAll_shop() {
        return all_shop;
    }

    public void setAll_shop(String all_shop) {
        this.all_shop = all_shop;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Reads must follow the exact order of writeToParcel. Swapping two lines, or adding a field on
     * only one side, shifts every later value into the wrong field without any error.
     */
    protected Coupon(Parcel in) {
        getStatus = in.readString();
        title=in.readString();
        pmtcode=in.readString();
        shop_name= in.readString() ;
        logo= in.readString() ;
        image =in.readString() ;
        introduce=in.readString() ;
        discount=in.readString() ;
        start_date=in.readString() ;
        end_date=in.readString() ;
        city_id=in.readString() ;
        is_unique=in.readString() ;
        remark=in.readString() ;
        activity_rule=in.readString() ;
        // couponId is the fifteenth string in the parcel, not the second, so its position here has
        // to match the writer.
        couponId=in.readString();
        receiveCount=in.readString();
        all_shop=in.readString();
        synopsis=in.readString();
    }

    /**
     * Returns the same CREATOR object as the static field.
     */
    public static Creator<Coupon> getCREATOR() {
        return CREATOR;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getGetStatus() {
        return getStatus;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPmtcode() {
        return pmtcode;
    }

    public void setPmtcode(String pmtcode) {
        this.pmtcode = pmtcode;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * The get/setStart_data and get/setEnd_data pairs read and write the start_date and end_date
     * fields.
     */
    public String getStart_data() {
        return start_date;
    }

    public void setStart_data(String start_data) {
        this.start_date = start_data;
    }

    public String getEnd_data() {
        return end_date;
    }

    public void setEnd_data(String end_data) {
        this.end_date = end_data;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getIs_unique() {
        return is_unique;
    }

    public void setIs_unique(String is_unique) {
        this.is_unique = is_unique;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ShopDetailInfo> getShopArray() {
        return shopArray;
    }

    public void setShopArray(List<ShopDetailInfo> shopArray) {
        this.shopArray = shopArray;
    }

    public String getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(String receiveCount) {
        this.receiveCount = receiveCount;
    }

    public String getActivity_rule() {
        return activity_rule;
    }

    public void setActivity_rule(String activity_rule) {
        this.activity_rule = activity_rule;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getStatus);
        parcel.writeString(title);
        parcel.writeString(pmtcode);
        parcel.writeString(shop_name) ;
        parcel.writeString(logo) ;
        parcel.writeString(image);
        parcel.writeString(introduce) ;
        parcel.writeString(discount);
        parcel.writeString(start_date);
        parcel.writeString(end_date);
        parcel.writeString(city_id);
        parcel.writeString(is_unique);
        parcel.writeString(remark);
        parcel.writeString(activity_rule);
        parcel.writeString(couponId);
        parcel.writeString(receiveCount);
        parcel.writeString(all_shop);
        parcel.writeString(synopsis);
    }
}
