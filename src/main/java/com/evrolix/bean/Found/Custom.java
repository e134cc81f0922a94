/*
 * A user's preference record: the id is read-only, while recommend and shoppingModel have setters,
 * so either preference can be changed on the object while the id stays fixed.
 */
package com.evrolix.bean.Found;

/**
 * 用户习惯设置
 */
public class Custom {
    private String id;
    private String recommend; //"2" 不显示推荐
    private String shoppingModel;

    public String getId() {
        return id;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getShoppingModel() {
        return shoppingModel;
    }

    public void setShoppingModel(String shoppingModel) {
        this.shoppingModel = shoppingModel;
    }
}
