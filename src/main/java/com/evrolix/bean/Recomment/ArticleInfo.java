package com.evrolix.bean.Recomment;

/**
 * 文章信息，与文章列表项 Classify 相同
 */
public class ArticleInfo extends Classify {
}
