package com.evrolix.adapter;

/**
 * 发布页的标签适配器。发布页只声明了这个类型的字段，没有创建或调用它
 */
public class LabelAdapter {
}
