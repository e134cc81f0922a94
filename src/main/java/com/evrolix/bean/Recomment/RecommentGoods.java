package com.evrolix.bean.Recomment;

/**
 * 推荐商品详情（GetGoodsInfo 的返回）
 */
public class RecommentGoods extends ClassifyDetailGoods {
}
