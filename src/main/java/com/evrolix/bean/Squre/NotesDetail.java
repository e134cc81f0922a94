/*
 * Data holder for a shopping note as shown in lists, with its title, detail text, cover image,
 * counts, flags, price and currency, author info and images. All values except scale and the
 * nested objects are Strings, including counts and flags, so callers must parse or compare text.
 * No method derives anything; each getter returns what its setter stored, or null if it was never
 * set.
 */
package com.evrolix.bean.Squre;

import com.evrolix.bean.Assist.CurrencyBasic;
import com.evrolix.bean.my.UserInfo;

import java.util.List;

/**
 * 推荐商品主页笔记列表项目
 */
public class NotesDetail {
    private String browseCount; //笔记被浏览数
    private String commentCount;//笔记评论数
    private String countryId;   //国家
    private String createTime;  //发布时间
    /**
     * currencyId, priceType and currencyRate are three separate fields; nothing here keeps them
     * consistent, so code that changes one must set the others itself.
     */
    private String currencyId;  // 货币id
    private String detail;      //购物笔记详情

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * The only public field in the class, so any code can assign it directly and bypass
     * setGoodsCount.
     */
    public  String goodsCount; //笔记商品数
    private String id;        //笔记id
    private String image;     //封面图
    /**
     * These flags hold digits as Strings, so checks must compare text such as "1".equals(...), and
     * a null flag matches neither value.
     */
    private String isDelete;   //0不删除状态   1删除状态
    private String isOwnRelease;//1表示自己的购物笔记 0表示别人的购物笔记
    private String isStick;    //1表示首页推荐
    /**
     * Two accessor pairs, getIsPraise/setIsPraise and getIspraise/setIspraise, read and write this
     * same field.
     */
    private String ispraise;   //1表示ta已点赞，0表示未点赞
    private String orderCount;  //笔记商品下单数
    private String praiseCount;   //笔记的点赞数
    /**
     * The total is text; no number format is enforced, so parsing may fail on null or non-numeric
     * input.
     */
    private String price;        //笔记总金额
    private String reason;       //删除原因
    private String reportCount; //商品被举报数
    /**
     * No value is checked here; any String, or null, is stored as given.
     */
    private String status;     //状态 0 发行中\n    1 已发行
    private String userId;
    private String buySite; //购买地址
    private String headline;    //标题
    private String priceType;  //货币id
    /**
     * Held as text like the counts, so it must be parsed before it is compared with zero.
     */
    private String notReadMessageNum;   //未读消息数量
    /**
     * The getter hands out the stored reference, so edits made through it change this note's
     * author info.
     */
    private UserInfo userBasicsInfo; //用户信息
    private CurrencyBasic currencyRate;

    /**
     * Starts at 0 and is the only float field; no method here computes it from the other values,
     * so it holds whatever setScale last stored.
     */
    private float scale = 0.00f;
    /**
     * Stored and returned by reference, and null until set.
     */
    private List<NotesImage> releaseImages;

    public String getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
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

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getIsOwnRelease() {
        return isOwnRelease;
    }

    public void setIsOwnRelease(String isOwnRelease) {
        this.isOwnRelease = isOwnRelease;
    }

    public String getIsStick() {
        return isStick;
    }

    public void setIsStick(String isStick) {
        this.isStick = isStick;
    }


    public String getIsPraise() {
        return ispraise;
    }

    /**
     * Writes the field shared with setIspraise, so whichever setter runs last wins.
     */
    public void setIsPraise(String isPraise) {
        this.ispraise = isPraise;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReportCount() {
        return reportCount;
    }

    public void setReportCount(String reportCount) {
        this.reportCount = reportCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<NotesImage> getReleaseImages() {
        return releaseImages;
    }

    public void setReleaseImages(List<NotesImage> releaseImages) {
        this.releaseImages = releaseImages;
    }

    public String getBuySite() {
        return buySite;
    }

    public void setBuySite(String buySite) {
        this.buySite = buySite;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public UserInfo getUserBasicsInfo() {
        return userBasicsInfo;
    }

    public void setUserBasicsInfo(UserInfo userBasicsInfo) {
        this.userBasicsInfo = userBasicsInfo;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public CurrencyBasic getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(CurrencyBasic currencyRate) {
        this.currencyRate = currencyRate;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getNotReadMessageNum() {
        return notReadMessageNum;
    }

    public void setNotReadMessageNum(String notReadMessageNum) {
        this.notReadMessageNum = notReadMessageNum;
    }
}
