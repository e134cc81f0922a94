/*
 * Carries one news-comment record: an object type string, an error code and description, and six
 * optional payloads covering an article, goods, a shop, a comment, a square note and a square
 * comment. Each field is set and read on its own through its accessor pair. Nothing here checks
 * which payloads are filled, so any of them may be null.
 */
package com.evrolix.bean.my;

import com.evrolix.bean.Coupons.ShopDetailInfo;
import com.evrolix.bean.Recomment.ArticleInfo;
import com.evrolix.bean.Recomment.ClassifySimpleGoods;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.bean.Squre.NotesDetail;

public class NewsComment {
    /**
     * Held as free text, and no code here ties its value to which payload fields are populated.
     */
    private String objectType;
    private String errCode;
    private String errDesc;
    private ArticleInfo recommendArticle;
    private ClassifySimpleGoods goods;
    private ShopDetailInfo shopInfo;
    /**
     * commentInfo and squareComment share the Comment type but are stored separately, so setting
     * one leaves the other untouched.
     */
    private Comment commentInfo;
    private NotesDetail squareRelease;
    private Comment squareComment;

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public ArticleInfo getRecommendArticle() {
        return recommendArticle;
    }

    public void setRecommendArticle(ArticleInfo recommendArticle) {
        this.recommendArticle = recommendArticle;
    }

    public ClassifySimpleGoods getGoods() {
        return goods;
    }

    public void setGoods(ClassifySimpleGoods goods) {
        this.goods = goods;
    }

    public ShopDetailInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopDetailInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public Comment getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(Comment commentInfo) {
        this.commentInfo = commentInfo;
    }

    public NotesDetail getSquareRelease() {
        return squareRelease;
    }

    public void setSquareRelease(NotesDetail squareRelease) {
        this.squareRelease = squareRelease;
    }

    public Comment getSquareComment() {
        return squareComment;
    }

    public void setSquareComment(Comment squareComment) {
        this.squareComment = squareComment;
    }
}
