/*
 * Data holder for one goods entry in a recommendation detail, carrying its name, price,
 * introduction, counts, images and the id of its classification. It implements Parcelable so an
 * instance can be passed between Android components: writeToParcel flattens ten String fields and
 * then the image list in a fixed order, and the protected constructor, reached through CREATOR,
 * reads them back in that same order. Any field added or moved must change in both places at the
 * same position.
 */
package com.evrolix.bean.Recomment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 推荐详情--商品名称
 */
public class ClassifySimpleGoods implements Parcelable {
    private String classifyId;
    private String commentCount;
    private String createTime;
    private String goodsName;
    private String goodsPirce;
    private String id;
    private String introduction;
    private String remark;
    private String initialImage;//首次购买时的图片

    /**
     * Builds an empty object with every field null, to be filled through the setters.
     */
    public ClassifySimpleGoods() {
    }

    /**
     * Reads must follow writeToParcel exactly: ten Strings, classifyId through thumbsUpCount, then
     * the typed image list; reading one out of place shifts every later field.
     */
    protected ClassifySimpleGoods(Parcel in) {
        classifyId = in.readString();
        commentCount = in.readString();
        createTime = in.readString();
        goodsName = in.readString();
        goodsPirce = in.readString();
        id = in.readString();
        introduction = in.readString();
        remark = in.readString();
        initialImage = in.readString();
        thumbsUpCount = in.readString();
        // GoodsImage.CREATOR rebuilds each image; if a null list was written, this gives null
        // rather than an empty list.
        recommendGoodsImage = in.createTypedArrayList(GoodsImage.CREATOR);
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<ClassifySimpleGoods> CREATOR = new Creator<ClassifySimpleGoods>() {
        @Override
        public ClassifySimpleGoods createFromParcel(Parcel in) {
            return new ClassifySimpleGoods(in);
        }

        @Override
        public ClassifySimpleGoods[] newArray(int size) {
            return new ClassifySimpleGoods[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(classifyId);
        parcel.writeString(commentCount);
        parcel.writeString(createTime);
        parcel.writeString(goodsName);
        parcel.writeString(goodsPirce);
        parcel.writeString(id);
        parcel.writeString(introduction);
        parcel.writeString(remark);
        parcel.writeString(initialImage);
        // thumbsUpCount is declared further down the class but must stay in tenth place here to
        // match the constructor.
        parcel.writeString(thumbsUpCount);
        parcel.writeTypedList(recommendGoodsImage);
    }

    public String getThumbsUpCount() {
        return thumbsUpCount;
    }

    public void setThumbsUpCount(String thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }

    private String thumbsUpCount;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }


    /**
     * Typed as ArrayList: the setter only accepts an ArrayList and the parcel constructor builds
     * one, while the getter hands it out as a plain List.
     */
    private ArrayList<GoodsImage> recommendGoodsImage;

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPirce() {
        return goodsPirce;
    }

    public void setGoodsPirce(String goodsPirce) {
        this.goodsPirce = goodsPirce;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<GoodsImage> getRecommendGoodsImage() {
        return recommendGoodsImage;
    }

    public void setRecommendGoodsImage(ArrayList<GoodsImage> recommendGoodsImage) {
        this.recommendGoodsImage = recommendGoodsImage;
    }

    public String getInitialImage() {
        return initialImage;
    }

    public void setInitialImage(String initialImage) {
        this.initialImage = initialImage;
    }
}
