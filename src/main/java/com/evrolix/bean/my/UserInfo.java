/*
 * Holds a user's account data as fifteen Strings and one int type, plus a Custom settings object,
 * and can move between screens inside an Android Parcel. The Parcel constructor and writeToParcel
 * handle the same sixteen values in one fixed order, and userCustom is left out of both, so a copy
 * rebuilt from a Parcel has userCustom null. Some fields have setters and some only getters;
 * birthday can be set but not read back through this class, and type can be read but not set.
 */
package com.evrolix.bean.my;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrolix.bean.Found.Custom;

/**
 * 用户信息（登录后存于 MyApp.user，也作三方登录用户在页面间传递）
 */
public class UserInfo implements Parcelable {
    private String id;
    private String token;
    private int type; //101 为游客（未绑定手机号或微信）
    private String nickName;
    private String headImage;
    private String gender;
    private String phone;
    private String name;
    private String address;
    private String idcode;
    private String birthday;
    private String account;
    private String isNewUser; //"1" 为新用户
    private String qq;
    private String wx;
    private String wb;
    private Custom userCustom; //用户习惯设置，不随 Parcel 传递

    /**
     * Leaves every field at its default: null for the Strings and userCustom, 0 for type.
     */
    public UserInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with type read as an int in
     * third place; inserting or reordering a field on one side only shifts every later value into
     * the wrong field.
     */
    protected UserInfo(Parcel in) {
        id = in.readString();
        token = in.readString();
        type = in.readInt();
        nickName = in.readString();
        headImage = in.readString();
        gender = in.readString();
        phone = in.readString();
        name = in.readString();
        address = in.readString();
        idcode = in.readString();
        birthday = in.readString();
        account = in.readString();
        isNewUser = in.readString();
        qq = in.readString();
        wx = in.readString();
        wb = in.readString();
    }

    /**
     * Used by the platform to rebuild UserInfo from a Parcel, for instance when it is passed as an
     * Intent extra.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, token, type and then the remaining strings; this order is the contract with the
     * Parcel constructor, and flags go unused because no nested Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(token);
        dest.writeInt(type);
        dest.writeString(nickName);
        dest.writeString(headImage);
        dest.writeString(gender);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(idcode);
        dest.writeString(birthday);
        dest.writeString(account);
        dest.writeString(isNewUser);
        dest.writeString(qq);
        dest.writeString(wx);
        dest.writeString(wb);
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replaces the token in place, so every holder of this same object sees the new value at once.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdcode() {
        return idcode;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getWb() {
        return wb;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    public Custom getUserCustom() {
        return userCustom;
    }

    /**
     * The only way userCustom gets a value, since neither Parcel method touches it.
     */
    public void setUserCustom(Custom userCustom) {
        this.userCustom = userCustom;
    }
}
