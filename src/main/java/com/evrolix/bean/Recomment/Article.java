/*
 * Carries one article on top of CommCallback: its ArticleInfo, an AuthorInfo, a comment count kept
 * as a String, and an ArrayList of ClassifySimpleGoods, each getter returning its field unchanged.
 */
package com.evrolix.bean.Recomment;

import com.evrolix.bean.Login.CommCallback;

import java.util.ArrayList;

/**
 * 文章详情及其商品
 */
public class Article extends CommCallback {
    private ArticleInfo recommendArticle;
    private AuthorInfo authorInfo;
    private String commentCount;
    private ArrayList<ClassifySimpleGoods> goodsList;

    public ArticleInfo getRecommendArticle() {
        return recommendArticle;
    }

    public AuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public ArrayList<ClassifySimpleGoods> getGoodsList() {
        return goodsList;
    }
}
