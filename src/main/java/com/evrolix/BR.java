package com.evrolix;

/**
 * Ids for data binding variables; _all (0) stands for every variable at once.
 */
public class BR {
    public static final int _all = 0;

    public static final int GoodsDetailModel = 1;

    public static final int GoodsInfo = 2;

    public static final int orderGoods = 3;

    public static final int orderInfo = 4;

    public static final int orderModel = 5;

    public static final int view = 6;

    public static final int viewModel = 7;
}
