/*
 * Holds one search response: an error code and description, three goods lists with a count for
 * each, and a page count. Each getter returns exactly what its setter stored; nothing is computed,
 * so the counts are not tied to the sizes of the lists.
 */
package com.evrolix.bean.Search;

import java.util.List;

/**
 *
 * 搜索商品列表
 */
public class SearchGoodsList {
    private String errCode;
    private String errDesc;
    private List<SearchGoods> recommendGoodsList;
    private List<SearchGoods> squareGoodsList;
    /**
     * Kept as a String, unlike the int counts below, so callers must parse it and handle null.
     */
    private String pagecount;
    /**
     * The int counts default to 0 when never set, so a 0 cannot tell no results apart from a value
     * that was never filled in.
     */
    private int searchGoodsCount;    //搜索到的全部商品的数量
    private int squareGoodsCount;    //商品广场上商品的数量
    private int recommendGoodsCount; //推荐上商品的数量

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

    /**
     * Reads and writes the same recommendGoodsList field as getRecommendGoodsList and
     * setRecommendGoodsList, so a call through either pair replaces what the other pair sees.
     */
    public List<SearchGoods> getGoodsList() {
        return recommendGoodsList;
    }

    public void setGoodsList(List<SearchGoods> goodsList) {
        this.recommendGoodsList = goodsList;
    }

    public List<SearchGoods> getRecommendGoodsList() {
        return recommendGoodsList;
    }

    public void setRecommendGoodsList(List<SearchGoods> recommendGoodsList) {
        this.recommendGoodsList = recommendGoodsList;
    }

    public List<SearchGoods> getSquareGoodsList() {
        return squareGoodsList;
    }

    public void setSquareGoodsList(List<SearchGoods> squareGoodsList) {
        this.squareGoodsList = squareGoodsList;
    }

    public List<SearchGoods> getSearchGoodsList() {
        return searchGoodsList;
    }

    public void setSearchGoodsList(List<SearchGoods> searchGoodsList) {
        this.searchGoodsList = searchGoodsList;
    }

    /**
     * Declared here, below its accessors; it is the third list alongside the recommend and square
     * lists.
     */
    private List<SearchGoods> searchGoodsList;

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public int getSquareGoodsCount() {
        return squareGoodsCount;
    }

    public void setSquareGoodsCount(int squareGoodsCount) {
        this.squareGoodsCount = squareGoodsCount;
    }

    public int getRecommendGoodsCount() {
        return recommendGoodsCount;
    }

    public void setRecommendGoodsCount(int recommendGoodsCount) {
        this.recommendGoodsCount = recommendGoodsCount;
    }

    public int getSearchGoodsCount() {
        return searchGoodsCount;
    }

    public void setSearchGoodsCount(int searchGoodsCount) {
        this.searchGoodsCount = searchGoodsCount;
    }
}
